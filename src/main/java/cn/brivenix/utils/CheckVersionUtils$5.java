package cn.brivenix.utils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

class CheckVersionUtils$5 implements RationaleListener {
    final CheckVersionUtils outer;

    CheckVersionUtils$5(CheckVersionUtils outer) {
        this.outer = outer;
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        AndPermission.rationaleDialog(this.outer.activity, rationale).show();
    }
}

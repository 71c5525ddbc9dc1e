package cn.brivenix.utils;

import android.Manifest;
import android.view.View;
import android.widget.RelativeLayout;

class CheckVersionUtils$2 implements View.OnClickListener {
    final CheckVersionUtils outer;
    final RelativeLayout finalRl_must;

    CheckVersionUtils$2(CheckVersionUtils outer, RelativeLayout finalRl_must) {
        this.outer = outer;
        this.finalRl_must = finalRl_must;
    }

    @Override
    public void onClick(View v) {
        finalRl_must.setEnabled(false);
        this.outer.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);//权限申请
    }
}

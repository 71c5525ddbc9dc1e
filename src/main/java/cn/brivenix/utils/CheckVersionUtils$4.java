package cn.brivenix.utils;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

class CheckVersionUtils$4 implements View.OnClickListener {
    final CheckVersionUtils outer;
    final TextView finalTv_update;
    final TextView finalTvWait;

    CheckVersionUtils$4(CheckVersionUtils outer, TextView finalTv_update, TextView finalTvWait) {
        this.outer = outer;
        this.finalTv_update = finalTv_update;
        this.finalTvWait = finalTvWait;
    }

    @Override
    public void onClick(View v) {
        this.finalTv_update.setEnabled(false);
        this.finalTvWait.setEnabled(false);
        this.outer.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);//权限申请
    }
}

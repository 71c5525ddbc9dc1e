package cn.brivenix.utils;

import android.view.View;
import android.widget.PopupWindow;

class CheckVersionUtils$3 implements View.OnClickListener {
    final CheckVersionUtils outer;
    final PopupWindow finalPop;

    CheckVersionUtils$3(CheckVersionUtils outer, PopupWindow finalPop) {
        this.outer = outer;
        this.finalPop = finalPop;
    }

    @Override
    public void onClick(View v) {
        this.finalPop.dismiss();
    }
}

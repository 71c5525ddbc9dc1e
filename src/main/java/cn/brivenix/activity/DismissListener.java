/*
 * Restores the main activity's window alpha to 1 whenever the popup closes, undoing any dimming;
 * activity must be assigned before that happens.
 */
package cn.brivenix.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 功能描述:PopupWindow消失回调控制背景色
 */
public class DismissListener implements PopupWindow.OnDismissListener {

    public MainActivity activity;

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}

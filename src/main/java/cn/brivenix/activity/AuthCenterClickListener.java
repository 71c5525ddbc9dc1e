/*
 * Opens AuthCenterActivity from the main activity and then dismisses the popup; both public fields
 * must be assigned before any click.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 功能描述:弹框权限认证点击监听器
 */
public class AuthCenterClickListener implements View.OnClickListener {
    public MainActivity activity;
    public PopupWindow popupWindow;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,AuthCenterActivity.class);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}

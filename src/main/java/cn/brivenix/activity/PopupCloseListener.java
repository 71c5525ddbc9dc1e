/*
 * Dismisses the assigned popup when its close control is clicked; popupWindow must be set before
 * any click.
 */
package cn.brivenix.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 功能描述:关闭按钮监听器
 */
public class PopupCloseListener implements View.OnClickListener {
    public PopupWindow popupWindow;
    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}

package cn.brivenix.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.brivenix.activity.AuthCenterActivity;

/**
 * Fragment base with the full-screen popup the fragments use.
 */
public class BaseFragment extends Fragment {

    /** Set by a popup's "authenticate now" button; closing that popup then opens AuthCenterActivity. */
    public boolean isAuthentication;

    /** A focusable popup that fills the screen and ignores outside touches. */
    protected PopupWindow popUpWin(View contentView, int gravity) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(() -> {
            if (isAuthentication) {
                isAuthentication = false;
                startActivity(new Intent(getContext(), AuthCenterActivity.class));
            }
        });
        popupWindow.showAtLocation(contentView, gravity, 0, 0);
        return popupWindow;
    }
}

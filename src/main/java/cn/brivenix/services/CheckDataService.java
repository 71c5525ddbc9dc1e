package cn.brivenix.services;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivenix.R;
import cn.brivenix.activity.AuthCenterClickListener;
import cn.brivenix.activity.DismissListener;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.PopupCloseListener;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.upload.PhotoService;

import java.io.File;

/**
 * 侧滑栏的用户信息和认证过期提示. Built with MainActivity before its views are bound, so it only
 * keeps the activity here.
 */
public class CheckDataService {

    private final MainActivity activity;

    public CheckDataService(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Logged in: the customer's saved avatar (or the default one), name, phone and whether all four
     * verifications have passed. Logged out: the default avatar and only the login prompt.
     */
    public void updateUserInfo(ImageView avatar, ImageView loginNormal, TextView name, TextView tel, TextView authState) {
        LoginByPhoneVo.Body cust = BaseService.getInstance().custInfo;
        int infoVisibility = cust != null ? View.VISIBLE : View.GONE;
        name.setVisibility(infoVisibility);
        tel.setVisibility(infoVisibility);
        authState.setVisibility(infoVisibility);
        loginNormal.setVisibility(cust != null ? View.GONE : View.VISIBLE);
        File avatarFile = PhotoService.avatarFile(activity);
        if (avatarFile != null && avatarFile.exists()) {
            avatar.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getPath()));
        } else {
            avatar.setImageResource(R.drawable.home_avatar);
        }
        if (cust != null) {
            name.setText(cust.custName);
            tel.setText(cust.phoneNo);
            boolean passed = cust.certificationStatus == 2 && cust.cardBindStatus == 2
                    && cust.mobileStatus == 2 && cust.zfbStatus == 2;
            authState.setText(passed ? "已认证" : "未认证");
        }
    }

    /** The same as updateUserInfo, called with the views in MainActivity.onStart's order. */
    public void resetUserInfo(TextView authState, ImageView avatar, TextView tel, TextView name, ImageView loginNormal) {
        updateUserInfo(avatar, loginNormal, name, tel, authState);
    }

    /**
     * The expired-verification popup: the window is dimmed until it closes, its button opens
     * AuthCenterActivity and its close icon only closes it.
     */
    public void showOverduePopup(String title, String content) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        View view = View.inflate(activity, R.layout.popup_overdue, null);
        ((TextView) view.findViewById(R.id.tv_overdue_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_overdue_content)).setText(content);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        AuthCenterClickListener authListener = new AuthCenterClickListener();
        authListener.activity = activity;
        authListener.popupWindow = pop;
        view.findViewById(R.id.tv_overdue_auth).setOnClickListener(authListener);
        PopupCloseListener closeListener = new PopupCloseListener();
        closeListener.popupWindow = pop;
        view.findViewById(R.id.iv_overdue_close).setOnClickListener(closeListener);
        DismissListener dismissListener = new DismissListener();
        dismissListener.activity = activity;
        pop.setOnDismissListener(dismissListener);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}

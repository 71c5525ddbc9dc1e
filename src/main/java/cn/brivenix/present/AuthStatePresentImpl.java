/*
 * Fetches one verification step's detail record from the server, hands it to the view, and asks
 * for runtime permissions on the view's behalf. loadAuthDetail sends a GetAuthDetailParam with an
 * empty GetAuthDetailVo preset in its data slot, and the callback passes data.data to the view.
 * Permission answers come back to this object. When request code 2 is granted, the carrier web
 * page opens at the address held in BaseService. When a permission is permanently denied, the
 * settings dialog appears.
 */
package cn.brivenix.present;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.brivenix.activity.AuthInfoWebViewActivity;
import cn.brivenix.activity.iview.IAuthStateView;
import cn.brivenix.data.param.GetAuthDetailParam;
import cn.brivenix.data.vo.GetAuthDetailVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 认证详情: loads one step's record for AuthStateActivity.
 */
public class AuthStatePresentImpl implements IAuthStatePresent, PermissionListener {

    Activity activity;
    IAuthStateView view;

    public AuthStatePresentImpl(Activity activity, IAuthStateView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadAuthDetail(String type) {
        GetAuthDetailParam param = new GetAuthDetailParam();
        param.type = type;
        param.data = new GetAuthDetailVo();
        new NetReq(activity).request(param, new NetReq.NetCall<GetAuthDetailParam>() {
            @Override
            public void back(GetAuthDetailParam data) {
                view.onAuthDetailLoaded(data.data);
            }
        });
    }

    @Override
    public void requestPermission(int requestCode, String... permissions) {
        AndPermission.with(activity).requestCode(requestCode).permission(permissions).callback(this).start();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        if (requestCode == 2) {
            // 运营商重新认证: the page's result goes back through AuthStateActivity to the center
            Intent intent = new Intent(activity, AuthInfoWebViewActivity.class);
            // txzUrl is set only by the bare flow request in GetAuthCenterPresentImpl, and until
            // that request has run it is null.
            intent.putExtra("url", BaseService.getInstance().txzUrl);
            activity.startActivityForResult(intent, 6);
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            // 300 is the request code the settings screen reports back with.
            AndPermission.defaultSettingDialog(activity, 300).show();
        }
    }
}

/*
 * Drives the verification center's server calls for its view. requestData picks the reply type
 * from the param's operate. A bare request creates a verification order and stores its number and
 * carrier page address in BaseService. SELECT loads the customer's four verification states and
 * shows them. Any other operate is followed by a SELECT on the stored order number, so the view
 * ends up refreshed. checkToken reloads the customer and recounts the passed steps, and permission
 * answers arrive through the PermissionListener methods.
 */
package cn.brivenix.present;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.brivenix.activity.ManualAuthenticationActivity;
import cn.brivenix.activity.iview.IAuthCenterView;
import cn.brivenix.data.param.GetCustInfoByTokenParam;
import cn.brivenix.data.param.ProcessBizFlowParam;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.data.vo.CreateAuthOrderVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.CommonService;
import cn.brivenix.services.https.NetReq;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 认证中心: talks to the server for AuthCenterActivity and reports the states to its view.
 */
public class GetAuthCenterPresentImpl implements IGetAuthCenterPresent, PermissionListener {

    Activity activity;
    IAuthCenterView view;

    public GetAuthCenterPresentImpl(Activity activity, IAuthCenterView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void requestData(final ProcessBizFlowParam param) {
        // The callback casts data.data using the same operate test, so each branch here must
        // preset the matching type or that cast fails.
        if (param.operate == null) {
            param.data = new CreateAuthOrderVo();
        } else if (ProcessBizFlowParam.SELECT.equals(param.operate)) {
            param.data = new LoginByPhoneVo();
        } else {
            param.data = new BaseVo();
        }
        new NetReq(activity).request(param, new NetReq.NetCall<ProcessBizFlowParam>() {
            @Override
            public void back(ProcessBizFlowParam data) {
                if (data.operate == null) {
                    CreateAuthOrderVo.Body body = ((CreateAuthOrderVo) data.data).body;
                    // orderId and txzUrl are read later: orderId by the follow-up SELECT below,
                    // and txzUrl by the carrier page that AuthStatePresentImpl opens.
                    BaseService.getInstance().orderId = body.bizNo;
                    BaseService.getInstance().txzUrl = body.bizURL;
                } else if (ProcessBizFlowParam.SELECT.equals(data.operate)) {
                    LoginByPhoneVo.Body body = ((LoginByPhoneVo) data.data).body;
                    view.showAuthStatus(body.certificationStatus, body.cardBindStatus, body.mobileStatus, body.zfbStatus);
                } else {
                    // 运营商任务已处理，重新查询状态
                    ProcessBizFlowParam query = new ProcessBizFlowParam();
                    query.bizNo = BaseService.getInstance().orderId;
                    query.operate = ProcessBizFlowParam.SELECT;
                    // This recursion goes only one level deep, because a SELECT request takes the
                    // second branch in its callback and never reaches this one.
                    requestData(query);
                }
            }
        });
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        AndPermission.with(activity).requestCode(requestCode).permission(permissions).callback(this).start();
    }

    @Override
    public void checkToken() {
        GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
        param.data = new LoginByPhoneVo();
        new NetReq(activity).request(param, new NetReq.NetCall<GetCustInfoByTokenParam>() {
            @Override
            public void back(GetCustInfoByTokenParam data) {
                // Replaces the session's customer so later screens read fresh states;
                // updateAuthCount then sets authCount from the same body, e.g. states 2, 2, 1, 0
                // give 2.
                BaseService.getInstance().custInfo = data.data.body;
                CommonService.updateAuthCount(data.data.body);
            }
        });
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        if (requestCode == 2) {
            activity.startActivity(new Intent(activity, ManualAuthenticationActivity.class));
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            AndPermission.defaultSettingDialog(activity, 300).show();
        }
    }
}

/*
 * Carries a login response back to LoginActivity. back casts the result to LoginByPhoneParam and
 * passes its body to the activity's handler as a message with what 1.
 */
package cn.brivenix.activity;

import android.os.Message;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.LoginByPhoneParam;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.https.NetReq;

/**登录请求的回调，把返回的数据交给界面的Handler*/
class LoginCallback extends NetReq.NetCall {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(BaseParam result) {
        dispatchLoginResult((LoginByPhoneParam) result);
    }

    public void dispatchLoginResult(LoginByPhoneParam loginByPhoneParam) {
        LoginByPhoneVo.Body bodyVo = loginByPhoneParam.data.body;
        Message msg = new Message();
        msg.what = 1;
        msg.obj = bodyVo;
        // Calling dispatchMessage directly runs the handler's login steps synchronously, on
        // whatever thread calls back.
        activity.handler.dispatchMessage(msg);
    }
}

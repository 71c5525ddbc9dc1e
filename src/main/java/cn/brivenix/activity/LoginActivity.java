/*
 * Runs the phone-and-password login screen. A login tap reads and trims both inputs, queues
 * presence and format checks, starts push and reads its client id. If the checks pass, it sends an
 * encrypted login request through NetReq with a LoginCallback. That callback hands the response
 * body to the handler built in onCreate, which stores the body and token in the BaseService
 * singleton, saves the token to preferences and opens MainActivity. BaseService's flag is read and
 * reset both there and by the back key, so the two paths share that state.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.LoginByPhoneParam;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.CommonService;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.push.Push;
import cn.brivenix.utils.PatternMatch;

import java.util.concurrent.ArrayBlockingQueue;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.user_account)
    ImageView userAccount;
    @Bind(R.id.user_account_et)
    EditText userAccountEt;
    @Bind(R.id.user_account_ll)
    LinearLayout userAccountLl;
    @Bind(R.id.user_password)
    ImageView userPassword;
    @Bind(R.id.user_password_et)
    EditText userPasswordEt;
    @Bind(R.id.user_password_ll)
    LinearLayout userPasswordLl;
    @Bind(R.id.user_login_tv)
    TextView userLoginTv;
    @Bind(R.id.login_ll)
    LinearLayout loginLl;
    @Bind(R.id.line1)
    TextView line1;
    @Bind(R.id.register_tv)
    TextView registerTv;
    @Bind(R.id.forget_password_tv)
    TextView forgetPasswordTv;

    private final int loginType = 1;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView, since the generated binder looks up every
        // annotated view in the layout just inflated.
        ButterKnife.bind(this);
        // dispatchMessage is overridden instead of handleMessage, and LoginCallback calls it
        // directly. The work below therefore runs at once on the caller's thread rather than being
        // queued to this handler's looper.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    // Only what == 1 is acted on, matching the value LoginCallback sets; any other
                    // message is ignored.
                    case 1:
                        LoginByPhoneVo.Body bodyVo = (LoginByPhoneVo.Body) msg.obj;
                        BaseService.getInstance().custInfo = bodyVo;
                        CommonService.updateAuthCount(bodyVo);
                        BaseService.getInstance().token = bodyVo.token;
                        BaseService.getInstance().loggedIn = true;
                        // The token goes to a private preferences file named token under the key
                        // token. apply writes it in the background, while the in-memory copy set
                        // above is available at once.
                        getSharedPreferences("token", MODE_PRIVATE).edit().putString("token", bodyVo.token).apply();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Clearing the flag after a successful login means a later back press on
                        // this screen takes the plain finish branch instead of reopening
                        // MainActivity.
                        if (BaseService.getInstance().flag == 1) {
                            BaseService.getInstance().flag = 0;
                        }
                        break;
                }
            }
        };
    }

    @OnClick({R.id.user_login_tv, R.id.register_tv, R.id.forget_password_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_login_tv:
                String userPsw = userPasswordEt.getText().toString().trim();
                String userAcc = userAccountEt.getText().toString().trim();

                // A fresh queue per click, so checks from an earlier attempt never carry over;
                // four slots hold the four enqueueField calls below.
                pendingQueue = new ArrayBlockingQueue<>(4);
                enqueueField("请输入手机号码", userAcc);
                enqueueField("请输入密码", userPsw);

                /**获取clientid*/
                String clinetId = Push.getClientId(this);
                // The client id is read before Push.start is called on this tap, and that value is
                // what the request carries as clientid.
                Push.start(this);

                boolean isPhoneNoRight = PatternMatch.getInstance().isMobile(userAcc);
                boolean isPsw = PatternMatch.getInstance().isPassword(userPsw);
                // ArrayBlockingQueue is first-in-first-out, so the two empty-field entries come
                // out ahead of these two format entries.
                enqueueField("你输入的手机号码有误", isPhoneNoRight);
                enqueueField("你输入的密码格式有误", isPsw);
                if (validateFields()) {
                    LoginByPhoneParam loginByPhoneParam = new LoginByPhoneParam();
                    loginByPhoneParam.data = new LoginByPhoneVo();
                    loginByPhoneParam.phoneNo = userAcc;
                    loginByPhoneParam.clientid = clinetId;
                    // The password field carries the encrypted value, derived from both the phone
                    // number and the typed password, rather than the typed text.
                    loginByPhoneParam.password = Encrpty.encrypt(loginByPhoneParam.phoneNo, userPsw);
                    sendRequest(loginByPhoneParam, loginType);
                }
                break;
            case R.id.register_tv:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password_tv:
                Intent forget_password_intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(forget_password_intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Flag 1 means MainActivity should be reopened on back. It is started, the flag is
            // cleared and this screen closes, and returning false leaves the event unconsumed.
            // Otherwise the screen just closes and the event is consumed.
            if (BaseService.getInstance().flag == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                BaseService.getInstance().flag = 0;
                finish();
                return false;
            } else {
                finish();
                return true;
            }
        } else {
            // Keys other than back get the default activity handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    private <T extends BaseParam> void sendRequest(T param, int type) {
        NetReq netReq = new NetReq(this);
        // A new NetReq is made for each request. The LoginCallback keeps a reference to this
        // activity so the response can reach its handler.
        netReq.request(param, new LoginCallback(this));
    }
}

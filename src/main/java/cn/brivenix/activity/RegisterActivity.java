/*
 * Runs phone-number registration: the user asks for a verification code, enters it with two
 * passwords, and on success is logged in and sent to MainActivity. onViewClicked validates input
 * and builds a request, and sendRequest hands it to NetReq. NetReq's callbacks then drive
 * countdownHandler, which runs the 60-second resend countdown and, for message 2, stores the login
 * session. countdownSeconds is shared by the handler and the send-code click, so it also acts as
 * the flag that a countdown is running.
 */
package cn.brivenix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.RegisterAppCusterParam;
import cn.brivenix.data.param.VerificationCode;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.CommonService;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.push.Push;
import cn.brivenix.utils.Logs;
import cn.brivenix.utils.PatternMatch;

import java.util.concurrent.ArrayBlockingQueue;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.user_account)
    ImageView userAccount;
    @Bind(R.id.user_account_et)
    EditText userAccountEt;
    @Bind(R.id.user_account_ll)
    LinearLayout userAccountLl;
    @Bind(R.id.security_code_ll)
    LinearLayout securityCodeLl;
    @Bind(R.id.user_password)
    ImageView userPassword;
    @Bind(R.id.repeat_password)
    ImageView repeatPassword;
    @Bind(R.id.repeat_password_ll)
    LinearLayout repeatPasswordLl;
    @Bind(R.id.protocol)
    ImageView protocol;
    @Bind(R.id.protocol_tv)
    TextView protocolTv;
    @Bind(R.id.protocol_l1)
    LinearLayout protocolL1;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.register_ll)
    LinearLayout registerLl;
    @Bind(R.id.security_code_im)
    ImageView securityCodeIm;
    @Bind(R.id.security_code_et)
    EditText securityCodeEt;
    @Bind(R.id.security_code)
    TextView securityCode;
    @Bind(R.id.user_password_et)
    EditText userPasswordEt;
    @Bind(R.id.repeat_password_et)
    EditText repeatPasswordEt;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.line2)
    TextView line2;
    @Bind(R.id.line3)
    TextView line3;
    @Bind(R.id.user_password_ll)
    LinearLayout userPasswordLl;
    @Bind(R.id.line4)
    TextView line4;
    @Bind(R.id.line5)
    TextView line5;
    /**
     * Handles two message kinds: 1 is one countdown tick, and 2 carries the registration result
     * body. It is only created in onCreate.
     */
    Handler countdownHandler;
    /**
     * Compile-time constants, so they can serve as the case labels in sendRequest's switch.
     */
    private final int typeSendCode = 1;
    private final int typeRegister = 2;
    /**
     * Seconds left before a new code may be sent: 60 means idle, 1 to 59 means a countdown is
     * running, and 0 lasts only until the next tick resets it.
     */
    int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView so the binder finds the views in the inflated layout; every
        // bound field is null before this.
        ButterKnife.bind(this);
        TitleEt.setText("注册");
        // The no-argument Handler attaches to the current thread's looper, here the main thread,
        // so queued ticks run on the UI thread and may update views.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Each tick shows the current value, then decrements and schedules the next
                    // tick one second later. For example, 60 shows "60秒后重发" and leaves 59, and the
                    // tick at 1 leaves 0. The next tick then takes the else branch, resets to 60,
                    // restores the send-code label and posts nothing, which ends the chain.
                    if (countdownSeconds > 0) {
                        securityCode.setText(countdownSeconds + "秒后重发");
                        countdownSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        securityCode.setText("提示信息");
                        countdownSeconds = 60;
                        securityCode.setText("发送验证码");
                    }
                } else if (msg.what == 2) {
                    // The body becomes the app-wide session in BaseService, and its token is also
                    // written to the "token" preferences file so that it persists beyond this
                    // process.
                    LoginByPhoneVo.Body body = (LoginByPhoneVo.Body) msg.obj;


                    //保存
                    BaseService.getInstance().custInfo = body;
                    CommonService.updateAuthCount(body);
                    BaseService.getInstance().token = body.token;
                    BaseService.getInstance().loggedIn = true;
                    Logs.print("rtyyyyyy", "------" + body.custId);
                    SharedPreferences tokenSp = getSharedPreferences("token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = tokenSp.edit();
                    editor.putString("token", body.token);
                    editor.apply();



                    // Finishing after startActivity removes the register screen from the back
                    // stack, so Back from MainActivity does not return here.
                    Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(i);
                    RegisterActivity.this.finish();
                }
            }

        };
    }

    @OnClick({R.id._title_left, R.id.register, R.id.security_code, R.id.protocol_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.register:
                String repeatPass = repeatPasswordEt.getText().toString().trim();
                String userAccount = this.userAccountEt.getText().toString().trim();
                String securityCode = this.securityCodeEt.getText().toString().trim();
                String password = userPasswordEt.getText().toString().trim();
                // A fresh queue is made on each tap. The four empty-field checks are queued before
                // the five format checks, so validateFields receives them in that order, and the
                // capacity of nine fits exactly the nine entries queued.
                pendingQueue = new ArrayBlockingQueue<>(9);
                enqueueField("请输入手机号码", userAccount);
                enqueueField("请输入验证码", securityCode);
                enqueueField("请输入密码", password);
                enqueueField("请输入重复密码", repeatPass);
                boolean isMobile = PatternMatch.getInstance().isMobile(userAccount);
                boolean passwordBl = PatternMatch.getInstance().isPassword(password);
                boolean repeatPasswordBl = PatternMatch.getInstance().isPassword(repeatPass);
                enqueueField("你输入的手机号码有误", isMobile);
                // The code is checked for length only: "1234" and "12a4" both pass, "123" does
                // not.
                enqueueField("你输入的验证码格式有误", securityCode.length() == 4);
                enqueueField("你输入的密码格式有误", passwordBl);
                enqueueField("你输入重复密码格式有误", repeatPasswordBl);
                enqueueField("两次密码输入不一致", repeatPass.equals(password));

                if (validateFields()) {
                    String clinentId = Push.getClientId(RegisterActivity.this);
                    RegisterAppCusterParam param = new RegisterAppCusterParam();
                    param.data = new LoginByPhoneVo();
                    param.phoneNo = userAccount;
                    param.verificationCode = securityCode;
                    // The password is encrypted together with the phone number before it is set on
                    // param; the plain password is never stored on the request.
                    param.password = Encrpty.encrypt(param.phoneNo, password);
                    param.clientid = clinentId;
                    sendRequest(param, typeRegister);
                }
                break;
            case R.id.security_code:
                if (!isClickAllowed()) {
                    return;
                }
                // a countdown is still running
                if (countdownSeconds > 0 && countdownSeconds < 60) {
                    return;
                }
                // Only the phone field matters here; requesting a code does not need the code or
                // password fields.
                String account = userAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入手机号码");
                    return;
                }
                boolean accountBl = PatternMatch.getInstance().isMobile(account);
                if (!accountBl) {
                    Toast.makeText(this, "你输入的手机号码有误", Toast.LENGTH_LONG).show();
                    return;
                }
                VerificationCode baseParam = new VerificationCode();
                baseParam.phoneNo = account;
                baseParam.type = 1;
                baseParam.data = new BaseVo();
                sendRequest(baseParam, typeSendCode);
                break;

            case R.id.protocol_tv:
                Intent intent = new Intent(this, RateInquiryActivity.class);
                intent.putExtra("type", "user");
                startActivity(intent);
                break;
        }
    }


    /**
     * Builds a new NetReq bound to this activity, and type selects which callback handles the
     * reply; a type matching neither case sends nothing.
     */
    private void sendRequest(BaseParam param, int type) {
        NetReq netReq = new NetReq(RegisterActivity.this);
        switch (type) {
            case typeSendCode:
                netReq.request(param, new NetReq.NetCall<BaseParam>() {

                    @Override
                    public void back(BaseParam baseParam) {
                        // The countdown starts only from this callback, with the first tick one
                        // second later. Until that tick countdownSeconds is still 60, so the click
                        // guard does not yet block repeat requests.
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                break;
            case typeRegister:
                netReq.request(param, new NetReq.NetCall() {
                    @Override
                    public void back(BaseParam param) {
                        // The raw NetCall hands back a BaseParam; the cast assumes the reply is a
                        // RegisterAppCusterParam like the one sent.
                        dispatchLogin((RegisterAppCusterParam) param);
                    }

                    public void dispatchLogin(RegisterAppCusterParam baseParam) {
                        LoginByPhoneVo.Body body = baseParam.data.body;
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = body;
                        // dispatchMessage calls handleMessage immediately on the calling thread
                        // instead of queuing the message, so the session is stored and
                        // MainActivity started before back returns.
                        countdownHandler.dispatchMessage(msg);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so no tick touches its views after it is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Lets a user reset a forgotten password by phone number. A tap on the code text checks the number
 * and requests a code; on success a Handler counts down once a second, and the countdown value
 * also decides when another request may be sent. A tap on the modify row queues an empty check and
 * a format check for each input. Only when validateFields passes does it send the phone, code and
 * encrypted password. sendRequest reads status 0 as success, and a successful reset posts message
 * 2, which closes the screen a second later.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.ResetCustPasswordParam;
import cn.brivenix.data.param.VerificationCode;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.PatternMatch;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity {

    @Bind(R.id.user_account_et)
    EditText userAccountEt;
    @Bind(R.id.et_security_code)
    EditText etSecurityCode;
    @Bind(R.id.security_code)
    TextView securityCode;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_repeat_password)
    EditText etRepeatPassword;
    @Bind(R.id.rl_modify)
    RelativeLayout rlModify;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    /**
     * These two tags let the single callback in sendRequest know which reply type to cast to.
     */
    private final int sendCodeType = 1;
    private final int resetPasswordType = 2;
    Handler countdownHandler;
    /**
     * Holds 60 while idle, counts down to 0 while a code cooldown runs, then returns to 60.
     */
    int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);

        TitleEt.setText("忘记密码");
        // Created in onCreate on the main thread, so it handles messages on that thread and may
        // update securityCode directly.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Each tick shows the current value and then decrements it: 60 shows "60秒后重发"
                    // and leaves 59. The tick that finds 0 restores 60 and the send text, so a
                    // cycle lasts about 60 seconds.
                    if (countdownSeconds > 0) {
                        // 重发
                        securityCode.setText(countdownSeconds + "秒后重发");
                        // 减少时间
                        countdownSeconds--;

                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // 重置
                        securityCode.setText("提示信息");
                        countdownSeconds = 60;
                        securityCode.setText("发送验证码");
                    }
                } else if (msg.what == 2) {
                    // Message 2 is posted only after a successful reset, one second after its
                    // toast.
                    finish();
                }
            }
        };
    }

    @OnClick({R.id._title_left, R.id.security_code, R.id.rl_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.security_code:
                // A new request is allowed only when no cooldown is running. The value is 60 while
                // idle and 0 in the countdown's final second; 1 to 59 means a cooldown is still
                // ticking.
                if (isClickAllowed() && (countdownSeconds <= 0 || countdownSeconds >= 60)) {
                    String account = userAccountEt.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        showToast("请输入手机号码");
                        return;
                    }
                    boolean accountBl = PatternMatch.getInstance().isMobile(account);
                    if (!accountBl) {
                        Toast.makeText(this, "你输入的手机号码有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The phone number and type 2 go out as given; the reply comes back through
                    // sendRequest under sendCodeType.
                    VerificationCode codeParam = new VerificationCode();
                    codeParam.phoneNo = account;
                    codeParam.type = 2;
                    codeParam.data = new BaseVo();
                    sendRequest(codeParam, sendCodeType);
                }
                break;
            case R.id.rl_modify: //点击完成重新设置密码
                String userAccount = userAccountEt.getText().toString().trim();
                // This local string shadows the securityCode TextView field for the rest of this
                // case, so securityCode.length() below measures the typed code.
                String securityCode = etSecurityCode.getText().toString().trim();
                String newPassword = etNewPassword.getText().toString().trim();
                String repeatPassword = etRepeatPassword.getText().toString().trim();
                // A fresh queue on every tap keeps messages from an earlier tap from carrying
                // over; its nine slots match the nine enqueueField calls that follow.
                pendingQueue = new ArrayBlockingQueue<>(9);
                enqueueField("请输入手机号码", userAccount);
                enqueueField("请输入验证码", securityCode);
                enqueueField("请输入新的密码", newPassword);
                enqueueField("请输入重复密码", repeatPassword);
                // The pattern checks run even on empty fields. The empty-field messages are queued
                // first, so validateFields reports those before any format error.
                boolean isMobile = PatternMatch.getInstance().isMobile(userAccount);
                boolean newPasswordBl = PatternMatch.getInstance().isPassword(newPassword);
                boolean repeatPasswordBl = PatternMatch.getInstance().isPassword(repeatPassword);
                enqueueField("你输入新的密码和重复密码不一致,请重新输入", newPassword.equals(repeatPassword));
                enqueueField("你输入的手机号码有误", isMobile);
                // The code passes only at exactly four characters after trimming.
                enqueueField("你输入的验证码格式有误", securityCode.length() == 4);
                enqueueField("你输入新的密码格式有误", newPasswordBl);
                enqueueField("你输入重复密码格式有误", repeatPasswordBl);
                if (validateFields()) {
                    ResetCustPasswordParam param = new ResetCustPasswordParam();
                    param.phoneNo = userAccount;
                    param.password = newPassword;
                    param.verificationCode = securityCode;
                    param.data = new BaseVo();
                    // This replaces the plain password set above with Encrpty.encrypt of the phone
                    // number and new password, so the request carries that result rather than the
                    // typed text.
                    param.password = Encrpty.encrypt(param.phoneNo, newPassword);
                    sendRequest(param, resetPasswordType);
                }
                break;
        }
    }

    /**
     * Sends the param through a new NetReq and handles the reply in one callback that switches on
     * the type tag. Any status other than 0 counts as failure, and a toast is shown for either
     * outcome.
     */
    private <T extends BaseParam> void sendRequest(T param, int type) {
        NetReq netReq = new NetReq(this);

        netReq.request(param, new NetReq.NetCall() {
            @Override
            public void back(BaseParam param) {
                String title = "";
                if (type == sendCodeType) {
                    VerificationCode resultParam = (VerificationCode) param;
                    if (resultParam.data.status == 0) {
                        title = "验证码发送成功";
                        // Starts the countdown at once; each tick then reschedules the next one a
                        // second later.
                        countdownHandler.sendEmptyMessage(1);
                    } else {
                        title = "验证码发送失败";
                    }
                } else if (type == resetPasswordType) {
                    ResetCustPasswordParam resetParam = (ResetCustPasswordParam) param;
                    if (resetParam.data.status == 0) {
                        title = "密码设置成功，请查收！";
                        // The one-second delay lets the success toast appear before the handler
                        // finishes the activity.
                        countdownHandler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        title = "密码设置失败";
                    }
                }
                Toast.makeText(ForgetPasswordActivity.this, title, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so no tick touches its views after it is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

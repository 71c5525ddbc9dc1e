/*
 * Lets a logged-in customer change the login password and then sends them back to the login
 * screen. A tap on the modify row, when isClickAllowed() permits, reads the three fields and first
 * runs the inherited validateFields check over a queue of prompt and value pairs. It then checks
 * each field with PatternMatch and requires the new and repeated passwords to match. Finally it
 * encrypts both passwords with the customer's phone number and sends them through NetReq. Each
 * failure shows a toast and leaves the fields as typed.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.brivenix.data.param.ModifyCustPasswordParam;
import cn.brivenix.data.result.ModifyCustPasswordResult;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.Callback;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.PatternMatch;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Holds the password form, bound by ButterKnife; the only work happens in click handling, and the
 * network callback is the only place the screen ends itself after a change.
 */
public class ModifyPasswordActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.et_old_password)
    EditText etOldPassword;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_repeat_password)
    EditText etRepeatPassword;
    @Bind(R.id.rl_modify)
    RelativeLayout rlModify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        TitleEt.setText("修改登录密码");// 标题文字
    }

    /**
     * Routes both bound clicks: the back arrow simply finishes, the modify row submits.
     */
    @OnClick({R.id._title_left, R.id.rl_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.rl_modify:
                // Submission is skipped entirely when the inherited isClickAllowed() returns
                // false, so a rejected tap leaves no toast and sends no request.
                if (isClickAllowed()) {
                    submitPasswordChange();
                }
                break;
        }
    }

    /**
     * 提交新旧密码
     */
    private void submitPasswordChange() {
        // Values are trimmed, so leading and trailing spaces are dropped before every check and
        // before encryption; "  abc1  " is treated as "abc1".
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String repeatPassword = etRepeatPassword.getText().toString().trim();


        // A new queue is built on every submit with capacity 3, matching exactly the three
        // enqueueField calls below; their order decides which prompt goes with which value.
        pendingQueue = new ArrayBlockingQueue<>(3);
        enqueueField("请输入原密码", oldPassword);
        enqueueField("请输入新密码", newPassword);
        enqueueField("请输入重复密码", repeatPassword);

        // When the inherited check fails, the method stops before any format check or request.
        if (!validateFields()) {
            return;
        }

        boolean isOldOk = PatternMatch.getInstance().isPassword(oldPassword);
        boolean isNewOk = PatternMatch.getInstance().isPassword(newPassword);
        boolean isRepeatOk = PatternMatch.getInstance().isPassword(repeatPassword);

        // All three values must pass PatternMatch.isPassword before the new and repeated values
        // are compared; the old password is never compared with the new one.
        if (isOldOk && isNewOk && isRepeatOk) {

            if (newPassword.equals(repeatPassword)) {
                NetReq netReq = new NetReq(this);
                ModifyCustPasswordParam passwordParam = new ModifyCustPasswordParam();
                passwordParam.data = new BaseVo();
                // Both passwords go through Encrpty.encrypt with the phone number held in
                // BaseService custInfo, so custInfo must already be loaded when this screen is
                // used.
                passwordParam.oldPassword = Encrpty.encrypt(BaseService.getInstance().custInfo.phoneNo, oldPassword);
                passwordParam.newPassword = Encrpty.encrypt(BaseService.getInstance().custInfo.phoneNo, newPassword);

                netReq.request(passwordParam, new Callback<ModifyCustPasswordResult>() {
                    @Override
                    public void success(ModifyCustPasswordResult result) {
                        // Nothing happens unless the result is non-null, reports success and
                        // carries non-null data; any other reply shows no message.
                        if (result != null && result.isSuccess()) {
                            if (result.data != null) {
                                // The login screen is started, this screen is finished, the login
                                // state in BaseService is changed by changeLogin, and only then is
                                // the success toast shown.
                                Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                BaseService.getInstance().changeLogin();
                                Toast.makeText(ModifyPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(ModifyPasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only the first failing field is reported, checked in the order old, new, repeat.
            if (!isOldOk) {
                Toast.makeText(ModifyPasswordActivity.this, "你输入的原密码格式有误", Toast.LENGTH_SHORT).show();
            } else if (!isNewOk) {
                Toast.makeText(ModifyPasswordActivity.this, "你输入的新密码格式有误", Toast.LENGTH_SHORT).show();
            } else if (!isRepeatOk) {
                Toast.makeText(ModifyPasswordActivity.this, "你输入的重复密码格式有误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ModifyPasswordActivity.this, "你输入的密码格式有误", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

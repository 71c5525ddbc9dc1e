/*
 * Collects an Alipay account and password and checks both locally. It then submits them through
 * NetReq as a SubmitZfbCertifyParam, with the password encrypted by AESEncrpty. On success it
 * returns result code 8 with a "result" message extra to the activity that started it and
 * finishes. On failure it toasts the exception message and stays open. The cancel button returns
 * code 0 with no data.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.SubmitZfbCertifyParam;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.services.encrpty.AESEncrpty;
import cn.brivenix.services.https.NetReq;

/**
 * 支付宝认证
 */
public class AuthAlipayActivity extends BaseActivity{

    @Bind(R.id.id_alipay_account)
    EditText alipay_account;//账号
    @Bind(R.id.id_alipay_pwd)
    EditText alipay_pwd;//密码
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_alipay);
        ButterKnife.bind(this);

        TitleEt.setText("支付宝认证");
    }


    @OnClick({R.id.commit_data, R.id.cancel_operation})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.commit_data) {
            //获取支付宝账号
            String account = alipay_account.getText().toString();
            String pwd = alipay_pwd.getText().toString();
            // Both fields need at least seven characters and no space. The account is checked
            // first, so a bad account is reported even when the password is also bad. Example:
            // "abc 1234" is eight characters long but is rejected because of the space.
            if (account.length() >= 7 && !account.contains(" ")) {
                if (pwd.length() >= 7 && !pwd.contains(" ")) {
                    SubmitZfbCertifyParam param = new SubmitZfbCertifyParam();
                    BaseVo data = new BaseVo();
                    param.data = data;
                    param.loginName = account;
                    AESEncrpty encryptAES = new AESEncrpty();
                    // Only the password is encrypted; the account is sent exactly as typed, spaces
                    // excluded by the check above.
                    param.loginPwd =  encryptAES.encrypt(pwd);
                    NetReq netReq = new NetReq(this);
                    netReq.request(param, new NetReq.ResultCallback() {
                        @Override
                        public void getResult(BaseParam param) {
                            Intent intent = new Intent(getBaseContext(), AuthCenterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("result", "支付宝导入成功!");
                            intent.putExtras(bundle);
                            // AuthCenterActivity.onActivityResult acts only on RESULT_OK, so code
                            // 8 takes no branch there. The class set on the intent plays no part,
                            // because setResult only hands the intent back to the caller.
                            setResult(8, intent);
                            finish();
                        }

                        @Override
                        public void error(Exception e, BaseParam param) {
                            Toast.makeText(AuthAlipayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    alipay_pwd.requestFocus();
                    // On a rejected password the field is focused and stays a password field, so
                    // the typed text stays hidden.
                    alipay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Toast.makeText(this, "密码输入输入不合法", Toast.LENGTH_SHORT).show();
                }
            } else {
                alipay_account.requestFocus();
                Toast.makeText(this, "账户输入不合法", Toast.LENGTH_SHORT).show();
            }

        } else {
            // No extras are returned.
            setResult(RESULT_CANCELED, null);
            finish();
        }

    }
}

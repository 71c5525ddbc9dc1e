/*
 * Shows the customer's name and phone from BaseService.custInfo and lets the user submit a bank
 * card number through NetReq. The number is sent as a SubmitCardBindParam bound to that phone
 * number. On success the screen returns result code 7 with a "result" message extra and finishes;
 * on failure it toasts the exception message. custInfo must already be loaded when the screen
 * opens, since onCreate reads it directly.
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
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.SubmitCardBindParam;
import cn.brivenix.data.vo.SubmitCardBindVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;

public class AuthBankActivity extends BaseActivity {

    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.tel)
    TextView tel;
    @Bind(R.id.et_card_number)
    EditText etCardNumber;
    @Bind(R.id.rl_commit)
    RelativeLayout rlCommit;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_bank);
        ButterKnife.bind(this);
        TitleEt.setText("银行卡认证");

        // Reads custInfo fields without a null check, so this screen depends on the customer data
        // being set before it starts.
        name.setText(BaseService.getInstance().custInfo.custName);
        tel.setText(BaseService.getInstance().custInfo.phoneNo);
    }


    @OnClick({R.id._title_left, R.id.rl_commit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id._title_left) {
            // Returned with no data.
            setResult(RESULT_CANCELED, null);
            finish();
        } else {
            //银行卡
            String cardNumber = etCardNumber.getText().toString().replaceAll(" ", "");
            //判断卡号是否输入正确
            if (cardNumber.length() < 15) {
                Toast.makeText(this, "输入不合法请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                //提交
                //银行卡信息提交
                SubmitCardBindParam param = new SubmitCardBindParam();

                param.mobile = BaseService.getInstance().custInfo.phoneNo;
                // The number is read and stripped again from the field instead of reusing
                // cardNumber; both give the same string.
                param.cardNo = etCardNumber.getText().toString().replaceAll(" ", "");
                SubmitCardBindVo data = new SubmitCardBindVo();
                param.data = data;
                NetReq netReq = new NetReq(this);
                netReq.request(param, new NetReq.ResultCallback() {
                    @Override
                    public void getResult(BaseParam param) {
                        //成功后
                        Intent intent = new Intent(getBaseContext(), AuthCenterActivity.class);
                        intent.putExtra("result", "成功添加银行卡");
                        // Code 7 is not RESULT_OK, so AuthCenterActivity.onActivityResult takes no
                        // branch for it. The intent's target class is unused because setResult
                        // only returns the intent to the caller.
                        setResult(7, intent);
                        finish();
                    }

                    @Override
                    public void error(Exception e, BaseParam param) {
                        Toast.makeText(AuthBankActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}

/*
 * Result screen after a successful payment. The "id" extra picks the repayment ("1") or renewal
 * ("2") texts, and "paymoney" is shown as the amount paid. Both the OK row and the back key leave
 * through returnHome, which opens MainActivity as the root of a fresh task. The phone row opens
 * the dialer and the online row opens OnlineService.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.services.OnlineService;

public class RepaySuccessActivity extends BaseActivity {
    @Bind(R.id.rl_tel)
    RelativeLayout llTel;
    @Bind(R.id.rl_online)
    RelativeLayout llOnline;
    @Bind(R.id.rl_ok)
    RelativeLayout rlOk;
    @Bind(R.id.payment_money)
    TextView paymentMoney;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.detial)
    TextView detial;
    @Bind(R.id.detial_txt)
    TextView detialTxt;
    private String flowType;
    private float amount = 0.00f;
    String payMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_success);
        ButterKnife.bind(this);
        flowType = getIntent().getStringExtra("id");
        // Any other id leaves the layout's own title and texts in place.
        if( flowType.equals("1") ) {
            TitleEt.setText("还款成功");
            detial.setText("支付成功,您的还款申请已提交");
            detialTxt.setText("完成还款");
        }else if( flowType.equals("2")){
            TitleEt.setText("续借成功");
            detial.setText("支付成功,您的续借申请已提交");
            detialTxt.setText("完成续借");
        }
        payMoney = getIntent().getStringExtra("paymoney");
        paymentMoney.setText("支付金额" + payMoney + "元");
    }


    /**
     * 跳转到home页面
     */
    private void returnHome() {
        Intent intent = new Intent(RepaySuccessActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK works only together with NEW_TASK. Together they remove every
        // activity in the task, so back from MainActivity cannot return here or to the payment
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super; the task clearing in returnHome is what removes
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.rl_ok, R.id.rl_tel, R.id.rl_online, R.id.payment_money})
    public void onViewClicked(View view) {
        // payment_money is also bound to this method but matches no case, so tapping the amount
        // does nothing.
        switch (view.getId()) {
            case R.id.rl_ok:
                // 返回首页
                returnHome();
                break;
            case R.id.rl_tel:
                // 拨打电话
                String Phone = getResources().getString(R.string.phone_number);
                // ACTION_DIAL only opens the dialer with the number from R.string.phone_number
                // filled in; the user still places the call.
                Uri u = Uri.parse("tel:" + Phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, u);
                startActivity(intent);
                break;
            case R.id.rl_online:
                // 在线咨询
                new OnlineService().start(RepaySuccessActivity.this, null, null, null);
                break;
        }
    }
}

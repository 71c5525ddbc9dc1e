/*
 * Shows a loan's repayment breakdown (principal, a fixed zero fee, late fee and their total) from
 * int extras and lets the user choose between two payment channels, which are kept mutually
 * exclusive. Confirming posts a quick-payment request whose payType follows the checked box. A
 * successful response is handed to the channel's payment SDK wrapper together with a Handler. That
 * Handler receives the SDK result and, on a success code, opens RepaySuccessActivity with the
 * amount paid. The formatted principal and late-fee strings set in onCreate are reused for both
 * the request and the success screen.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.brivenix.R;
import cn.brivenix.data.param.QuickPayMentParam;
import cn.brivenix.data.vo.QuickPayMentBody;
import cn.brivenix.data.vo.QuickPayMentVo;
import cn.brivenix.sdk.fastpay.AliPay;
import cn.brivenix.sdk.fastpay.AuthResult;
import cn.brivenix.sdk.fastpay.BasePay;
import cn.brivenix.sdk.fastpay.Lian2Pay;
import cn.brivenix.sdk.fastpay.PayResult;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.HttpReq;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

import java.util.Map;

public class RepaymentActivity extends BaseActivity {


    /**
     * Bound fields are package-private rather than private because the view binder in the same
     * package assigns them directly.
     */
    @Bind(R.id.fixed_cycle)
    TextView fixedCycle;
    @Bind(R.id.commission)
    TextView commission;
    @Bind(R.id.payment_money)
    TextView paymentMoney;
    @Bind(R.id.pay_total_money)
    TextView payTotalMoney;
    @Bind(R.id.pay_lianlian)
    CheckBox payLianlian;
    @Bind(R.id.pay_Alipay)
    CheckBox payAlipay;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.pay_lianlian_rl)
    RelativeLayout payLianlianRl;
    @Bind(R.id.pay_Alipay_rl)
    RelativeLayout payAlipayRl;
    @Bind(R.id.sure_repayment)
    TextView sureRepayment;

    /**
     * 借款条的id
     */
    private String loanId;

    /**
     * 借款本金
     */
    String borrowMoneyText;

    /**
     * 手续费
     */
    private String commissionAmount;

    /**
     * 逾期费用
     */
    private String lateFeeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // every bound field is null until bind has run.
        setContentView(R.layout.activity_repayment);
        ButterKnife.bind(this);
        TitleEt.setText("还款");

        Intent intent = getIntent();
        //本金
        borrowMoneyText = MoneyDecimal.getInstance().format(intent.getIntExtra("borrowmoney", 0));
        // The fee is fixed at "0.00" and is not added to the total shown below or to the amount
        // sent with the payment request.
        commissionAmount = "0.00";
        lateFeeText = MoneyDecimal.getInstance().format(intent.getIntExtra("latefee", 0));
        // loanId is null when the extra is absent and is sent as-is in the request.
        loanId = intent.getStringExtra("loanid");

        //借款本金
        fixedCycle.setText(borrowMoneyText + " 元");
        //手续费
        commission.setText(commissionAmount + " 元");
        //逾期费用
        if (lateFeeText.equals("0")) {
            // Only an exact "0" from the formatter takes this branch; any other text is shown
            // followed by the unit.
            paymentMoney.setText("0.00 元");
        } else {
            paymentMoney.setText(lateFeeText + " 元");
        }
        //总额
        int sum = intent.getIntExtra("borrowmoney", 0) +
                intent.getIntExtra("latefee", 0);
        // The total is summed from the raw int extras before formatting, e.g. borrowmoney 1000 and
        // latefee 50 give 1050, which is then formatted.
        payTotalMoney.setText(MoneyDecimal.getInstance().format(sum) + " 元");

        // Alipay starts checked so one method is always selected; submit treats every state where
        // the Lianlian box is unchecked as Alipay.
        payAlipay.setChecked(true);
    }

    @OnClick({R.id._title_left, R.id.pay_lianlian_rl, R.id.pay_lianlian, R.id.pay_Alipay_rl,
            R.id.pay_Alipay, R.id.sure_repayment})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            //返回
            case R.id._title_left:
                finish();
                break;

            //连连控件布局，选择PayType
            case R.id.pay_lianlian_rl:
                // Both the row and the checkbox call selectExclusive with the same argument order,
                // so either tap selects that channel.
                selectExclusive(payLianlian, payAlipay);
                break;

            //连连
            case R.id.pay_lianlian:
                selectExclusive(payLianlian, payAlipay);
                break;

            //支付宝布局，选择PayType
            case R.id.pay_Alipay_rl:
                selectExclusive(payAlipay, payLianlian);
                break;

            //支付宝
            case R.id.pay_Alipay:
                selectExclusive(payAlipay, payLianlian);
                break;

            //立即还款
            case R.id.sure_repayment:
                // isClickAllowed from the base class gates the submit, so a rejected tap sends
                // nothing.
                if (isClickAllowed()) {
                    if (payLianlian.isChecked()) {
                        // Channel code 2 is sent when Lianlian is checked and 1 otherwise;
                        // onSuccess checks the same box again to choose the SDK.
                        submitRepayment(2);
                    } else {
                        submitRepayment(1);
                    }
                }
                break;
        }
    }

    /**
     * 支付唯一化
     *
     * @param cb1 被选中
     * @param cb2 未选中
     */
    private void selectExclusive(CheckBox cb1, CheckBox cb2) {
        // After either branch cb1 is checked and cb2 is unchecked. A CheckBox toggles itself
        // before its click handler runs, so tapping the already-checked box unchecks it and the
        // else branch checks it again; a tap never leaves both boxes empty.
        if (cb1.isChecked()) {
            cb2.setChecked(false);
        } else if (!cb1.isChecked()) {
            cb1.setChecked(true);
            cb2.setChecked(false);
        }
    }

    private void submitRepayment(int id) {

        NetReq netReq = new NetReq(this);
        QuickPayMentParam param = new QuickPayMentParam();
        param.data = new QuickPayMentVo();
        // type is always "2" for this screen; only payType varies with the chosen channel.
        param.type = "2";

        if (id == 1) {
            param.payType = "1";
        } else {
            param.payType = "2";
        }

        param.customer_id = BaseService.getInstance().custInfo.custId;
        param.loanId = loanId;

        // 支付总费用
        String payMoney = MoneyDecimal.getInstance().add(borrowMoneyText, lateFeeText);

        param.payMoney = payMoney;
        param.latefee = MoneyDecimal.getInstance().convert(lateFeeText);


        netReq.request(param, new NetReq.Callback<QuickPayMentBody>() {
            @Override
            public void onFailure(HttpReq t) {
                // Status and message are joined with no separator in the toast.
                Toast.makeText(RepaymentActivity.this, t.status + t.msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(QuickPayMentBody t) {

                // The checkbox is read again when the response arrives, so the status code must
                // match the channel checked at that moment: "300" with Alipay, "200" with
                // Lianlian. Any other combination does nothing and shows no message.
                if (t.bodyStatus.equals("300") && !payLianlian.isChecked()) {
                    payByAliPay(t);
                    return;

                } else if (t.bodyStatus.equals("200") && payLianlian.isChecked()) {
                    //连连
                    payByLian2(t);
                    return;

                }
            }

            @Override
            public void onError(HttpReq t) {
                Toast.makeText(RepaymentActivity.this, "请退出后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payByLian2(QuickPayMentBody body) {
        // The handler given to PayInfo is the one whose messages lianPayHandler decodes, so the
        // result format it expects has to match what Lian2Pay posts.
        BasePay pay = new Lian2Pay();
        BasePay.PayInfo order = new BasePay.PayInfo();
        order.setActivity(RepaymentActivity.this);
        order.setHandler(lianPayHandler);
        order.setPayBody(body);
        pay.pay(order);
    }


    final void payByAliPay(QuickPayMentBody body) {
        BasePay pay = new AliPay();
        BasePay.PayInfo order = new BasePay.PayInfo();
        order.setActivity(RepaymentActivity.this);
        // aliPayHandler reads message.obj as a Map, so it has to be paired with AliPay, not
        // Lian2Pay.
        order.setHandler(aliPayHandler);
        order.setPayBody(body);
        pay.pay(order);
    }


    /**
     * Expects message.obj to be a JSON string whose ret_code "0000" means paid. On success the
     * principal plus the late fee is passed as paymoney to the success screen.
     */
    private Handler lianPayHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // The cast runs for every message, so obj must be a String or null whatever the value
            // of what.
            String strRet = (String) message.obj;

            switch (message.what) {
                case 1:
                    JSONObject objContent = JSON.parseObject(strRet);
                    String retCode = objContent.getString("ret_code");
                    String retMsg = objContent.getString("ret_msg");
                    objContent.getString("money_order");

                    // The message is shown for every result but success.
                    if (!"0000".equals(retCode)) {
                        Toast.makeText(RepaymentActivity.this, retMsg, Toast.LENGTH_LONG).show();
                    }

                    if ("0000".equals(retCode)) {
                        Intent intent = new Intent(RepaymentActivity.this, RepaySuccessActivity.class);
                        // The amount is recomputed with the same addition used for the request, so
                        // it matches the payMoney that was sent.
                        intent.putExtra("paymoney", MoneyDecimal.getInstance().add(borrowMoneyText, lateFeeText));
                        intent.putExtra("id", "1");
                        startActivity(intent);
                    } else if ("2008".equals(retCode)) {
                    }
                    break;
                // Messages with what 2 are consumed without any effect.
                case 2:
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Message what 1 carries a payment result Map and what 2 an auth result Map. "9000" opens the
     * success screen and "6001" shows a cancellation toast; any other status closes the payment
     * with no feedback.
     */
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what)

            {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(RepaymentActivity.this, RepaySuccessActivity.class);
                        intent.putExtra("paymoney", MoneyDecimal.getInstance().add(borrowMoneyText, lateFeeText));
                        intent.putExtra("id", "1");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(RepaymentActivity.this, "用户中途取消支付操作", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    AuthResult result = new AuthResult((Map<String, String>) message.obj, true);
                    String resultInfo = result.getResultStatus();
                    String resultCode = result.getResultCode();
                    if (TextUtils.equals(resultInfo, "9000") && TextUtils.equals(resultCode, "200")) {       }
                    break;
                default:
                    break;
            }
        }
    };

}

/*
 * Renewal screen: it shows today's application time, a term ending six days later, and the
 * borrowed amount and late fee passed in by Intent. It then asks the server for rates and fills in
 * the service fee and the total due. loadConfig's reply computes the fees from the whole-yuan
 * part of reqMoney and sets the rate fields and payMoney, and submitting is refused until it has
 * filled the fee label. On confirm, submitRepayment posts an order for the checked channel and
 * hands the server's QuickPayMentBody to AliPay or Lian2Pay. The matching Handler then turns the
 * result code into a toast or a jump to RepaySuccessActivity.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.ConfigParam;
import cn.brivenix.data.param.QuickPayMentParam;
import cn.brivenix.data.vo.ConfigVo;
import cn.brivenix.data.vo.QuickPayMentBody;
import cn.brivenix.data.vo.QuickPayMentVo;
import cn.brivenix.sdk.fastpay.AliPay;
import cn.brivenix.sdk.fastpay.BasePay;
import cn.brivenix.sdk.fastpay.Lian2Pay;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RenewActivity extends BaseActivity {
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id.application_date)
    TextView applicationDate;
    @Bind(R.id.boorrow_date)
    TextView boorrowDate;
    @Bind(R.id.borrow_money)
    TextView borrowMoney;
    @Bind(R.id.handlefee)
    TextView handlefee;
    @Bind(R.id.payment_money)
    TextView paymentMoney;
    @Bind(R.id.should_money)
    TextView shouldMoney;
    @Bind(R.id.pay_lianlian)
    CheckBox payLianlian;
    @Bind(R.id.pay_Alipay)
    CheckBox payAlipay;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.pay_lianlian_rl)
    RelativeLayout payLianlianRl;
    @Bind(R.id.pay_Alipay_rl)
    RelativeLayout payAlipayRl;
    @Bind(R.id.sure_repayment)
    RelativeLayout sureRepayment;

    /**
     * Order id from the "loanid" extra, sent back in the payment request; it is null if the extra
     * is absent.
     */
    private String loanId;
    /**
     * 换算后的管理费比率
     */
    float magFeeAmount;
    /**
     * 利息
     */
    float interestAmount;
    /**
     * 管理费
     */
    float manageFeeAmount;
    /**
     * 利率
     */
    float interestRate;
    /**
     * 管理费比例
     */
    float magFee;

    /**
     * 应付转为元的利息
     */
    String lateFee;
    /**
     * 申请借款元为单位的借款金额
     */
    String reqMoney;
    /**
     * 应付款
     */
    String payMoney;

    /**
     * Reacts to Lian2Pay result codes; a Handler built with no Looper binds to the thread that
     * constructs the activity, so handleMessage runs there. On SUCCESS it opens
     * RepaySuccessActivity with flow id "2", which selects the renewal texts there, and with the
     * payMoney computed by loadConfig's reply. It then finishes, so back cannot return here; the
     * other codes only show a toast.
     */
    private Handler lianPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BasePay.PayInfo.SUCCESS:
                    showToast("支付成功");
                    //支付成功
                    Intent intent = new Intent(RenewActivity.this, RepaySuccessActivity.class);
                    intent.putExtra("id", "2");
                    intent.putExtra("paymoney", payMoney);
                    startActivity(intent);
                    finish();
                    break;
                case BasePay.PayInfo.FAIL:
                    //支付失败
                    showToast("支付失败");
                    break;
                case BasePay.PayInfo.CANCEL:
                    showToast("支付取消");
                    break;
                case BasePay.PayInfo.EXCEPTION:
                    showToast("支付异常");
                    break;
            }
        }
    };
    /**
     * Same routing as lianPayHandler, for AliPay results; only the CANCEL toast differs, asking
     * the user to complete the repayment later.
     */
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BasePay.PayInfo.SUCCESS:
                    showToast("支付成功");
                    //支付成功
                    Intent intent = new Intent(RenewActivity.this, RepaySuccessActivity.class);
                    intent.putExtra("id", "2");
                    intent.putExtra("paymoney", payMoney);
                    startActivity(intent);
                    finish();
                    break;
                case BasePay.PayInfo.FAIL:
                    //支付失败
                    showToast("支付失败");
                    break;
                case BasePay.PayInfo.CANCEL:
                    showToast("支付取消,请稍后完成还款");
                    break;
                case BasePay.PayInfo.EXCEPTION:
                    showToast("支付异常");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        // Must follow setContentView and come before any bound field is touched, because the views
        // are looked up in the inflated layout through RenewActivity$$ViewBinder.
        ButterKnife.bind(this);
        TitleEt.setText("续借");
        initViews();
    }

    private void initViews() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDate = formatter.format(curDate);
        applicationDate.setText(currentDate);

        // Both labels come from the same curDate instant. Calendar.add rolls over month and year,
        // so a start on the 28th of a 30-day month ends on the 4th of the next.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String startDate = simpleDateFormat.format(curDate);
        calendar.setTime(curDate);
        calendar.add(calendar.DATE, 6);
        String endDate = simpleDateFormat.format(calendar.getTime());
        boorrowDate.setText(startDate + "至" + endDate);

        //获取传递过来的订单ID，借款金额,应还费用
        Intent intent = getIntent();
        // Amounts arrive as integer fen, and a missing extra gives 0. reqMoney and lateFee must be
        // set before loadConfig runs, because loadConfig's reply parses both strings to compute the
        // fees.
        reqMoney = MoneyDecimal.getInstance().fenToYuan(intent.getIntExtra("reqmoney", 0));
        borrowMoney.setText(reqMoney + "元");

        //转化为元的利息
        lateFee = MoneyDecimal.getInstance().fenToYuan(intent.getIntExtra("latefee", 0));
        loanId = intent.getStringExtra("loanid");
        // A lateFee string of exactly "0" is displayed as "0.00 元" so the label keeps two
        // decimals; any other value is shown as fenToYuan returned it.
        if(lateFee.equals("0")){
            paymentMoney.setText("0.00 元");
        }else{
            paymentMoney.setText(lateFee + " 元");
        }
        // AliPay is the default channel, so submitRepayment receives 1 unless the user selects the
        // other box.
        payAlipay.setChecked(true);
        loadConfig();
    }

    /**
     * 配置网络请求
     */
    private void loadConfig() {
        // Requests the rate configuration with an empty ConfigVo; the reply fills
        // handlefee, shouldMoney and payMoney. Until then payMoney stays null.
        NetReq netReq = new NetReq(RenewActivity.this);
        ConfigParam param = new ConfigParam();
        param.data = new ConfigVo();
        netReq.request(param, new NetReq.NetCall() {
            @Override public void back(BaseParam baseParam) {
                applyConfig((ConfigParam) baseParam);
            }
            public void applyConfig(ConfigParam configParam) {
                ConfigVo.Body body = configParam.data.body;
                //利率
                interestRate = MoneyDecimal.getInstance().toRate((float) body.interestDay);
                //管理费比率
                magFee = body.magFeeDay;
                //换算后的管理费比率
                magFeeAmount = MoneyDecimal.getInstance().toRate(magFee);
                //借贷金额, e.g. "1000.50" becomes 1000
                int reqAmount = Integer.parseInt(reqMoney.substring(0, reqMoney.indexOf(".")));
                //应付利息
                float normalFee = Float.parseFloat(lateFee);
                //利息
                interestAmount = MoneyDecimal.getInstance().multiply(reqAmount, interestRate);
                //管理费
                manageFeeAmount = MoneyDecimal.getInstance().multiply(reqAmount, magFeeAmount);
                // Each amount is rounded to whole fen before summing, e.g. 1.234 yuan gives Math.round(123.4)
                // = 123, so the total equals the sum of the displayed parts.
                int magInt = Math.round(manageFeeAmount * 100) + Math.round(interestAmount * 100);
                String reqFeeAmountInt = MoneyDecimal.getInstance().fenToYuan(magInt);
                handlefee.setText(reqFeeAmountInt + " 元");
                // Total in fen is management + interest + late fee; for example 123 + 456 + 1000 gives 1579,
                // which fenToYuan converts back to yuan for payMoney.
                int finalaAmountInt = magInt + Math.round(normalFee * 100);
                payMoney = MoneyDecimal.getInstance().fenToYuan(finalaAmountInt);
                shouldMoney.setText("=" + payMoney + " 元");
            }
        });
    }

    @OnClick({R.id._title_left, R.id.pay_lianlian_rl, R.id.pay_lianlian, R.id.pay_Alipay_rl, R.id.pay_Alipay, R.id.sure_repayment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            // The row and its CheckBox both call toggleChannel with the same pair, so tapping
            // either one selects that channel.
            case R.id.pay_lianlian_rl:
                toggleChannel(payLianlian, payAlipay);
                break;
            case R.id.pay_lianlian:
                toggleChannel(payLianlian, payAlipay);
                break;
            case R.id.pay_Alipay_rl:
                toggleChannel(payAlipay, payLianlian);
                break;
            case R.id.pay_Alipay:
                toggleChannel(payAlipay, payLianlian);
                break;
            case R.id.sure_repayment:
                // A fee label reading exactly "0.00 元" is taken to mean the config reply has not
                // arrived; a fee that really computes to zero is refused here as well.
                if (handlefee.getText().toString().equals("0.00 元")) {
                    showToast("数据请求失败，请检查网络");
                } else {
                    // Submission happens only when isClickAllowed() returns true. A checked
                    // Lian2Pay box sends 2, and anything else sends 1.
                    if (isClickAllowed()) {
                        if (payLianlian.isChecked()) {
                            submitRepayment(2);
                        } else {
                            submitRepayment(1);
                        }
                    }
                }
                break;
        }
    }

    //选择支付方式
    private void toggleChannel(CheckBox cb1, CheckBox cb2) {
        // A CheckBox has already toggled itself when its click arrives, while a row click toggles
        // nothing. If cb1 is now checked, the other box is cleared; if the click unchecked it, cb1
        // is checked again. After every call cb1 is the only one checked, so one channel always
        // stays selected.
        if (cb1.isChecked()) {
            cb2.setChecked(false);
        } else {
            if (!cb1.isChecked()) {
                cb1.setChecked(true);
                cb2.setChecked(false);
            }
        }
    }

    /**
     * 提交订单
     */
    private void submitRepayment(int id) {
        NetReq netReq = new NetReq(RenewActivity.this);
        QuickPayMentParam param = new QuickPayMentParam();
        param.data = new QuickPayMentVo();
        // type is always "1" here. payType carries the channel, "1" for AliPay and "2" for
        // Lian2Pay, matching the id passed in.
        param.type = "1";
        if (id == 1) {
            param.payType = "1";
        } else {
            param.payType = "2";
        }
        // Requires BaseService's custInfo to be loaded. payMoney and lateFee are yuan strings,
        // reformatted by formatMoney before they are sent.
        param.customer_id = BaseService.getInstance().custInfo.custId;
        param.loanId = loanId;
        param.payMoney = MoneyDecimal.getInstance().formatMoney(payMoney);
        param.latefee = MoneyDecimal.getInstance().formatMoney(lateFee);

        netReq.request(param, new NetReq.NetCall() {
            @Override
            public void back(BaseParam baseParam) {
                back((QuickPayMentParam) baseParam);
            }

            private void back(QuickPayMentParam baseParam) {
                QuickPayMentBody respData = baseParam.data.body;
                int resultCode = respData.resultCode;
                String message = respData.message;
                // A non-zero resultCode stops here and shows the server's message as a toast; with
                // "" + a null message prints as "null" instead of throwing.
                if (resultCode != 0) {
                    showToast("" + message);
                    return;
                }
                // id is the channel chosen at submit time, so the SDK used always matches the
                // payType that was sent.
                if (id == 1) {
                    payByAlipay(respData);
                } else {
                    payByLianlian(respData);
                }
            }
        });
    }

    /**
     * Gives the server's order body to Lian2Pay together with this activity and lianPayHandler,
     * whose switch reacts to the result codes.
     */
    private void payByLianlian(QuickPayMentBody data) {
        BasePay pay = new Lian2Pay();
        BasePay.PayInfo order = new BasePay.PayInfo();
        order.setActivity(RenewActivity.this);
        order.setHandler(lianPayHandler);
        order.setPayBody(data);
        pay.pay(order);
    }

    /**
     * AliPay counterpart of payByLianlian, wired to aliPayHandler instead.
     */
    final void payByAlipay(QuickPayMentBody data) {
        BasePay pay = new AliPay();
        BasePay.PayInfo order = new BasePay.PayInfo();
        order.setActivity(RenewActivity.this);
        order.setHandler(aliPayHandler);
        order.setPayBody(data);
        pay.pay(order);
    }


}

/*
 * Lets the user pick a loan amount on a slider ruler and shows its costs before moving on to the
 * contract. onCreate starts a config request and, without waiting for it, reads the customer's
 * credit from BaseService and sets up the ruler. The config reply and every ruler move both call
 * refreshDisplay. It recomputes interest, management fee, arrival amount and handle fee from
 * loanAmount and the two day values. The next button passes loanAmount times 100 and the handle
 * fee to ContractActivity.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.ConfigParam;
import cn.brivenix.data.vo.ConfigVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.CaculateMoney;
import cn.brivenix.utils.MoneyDecimal;
import cn.brivenix.view.SliderRuler;

public class LoanNextActivity extends BaseActivity{
    @Bind(R.id.weight_ruler)
    SliderRuler weightRuler;
    @Bind(R.id.textView)
    TextView textView;
    // 滑尺上的梯度图片
    private Drawable highGradationDrawable;
    private Drawable shortGradationDrawable;
    private Drawable highlightGradationDrawable;

    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id.interest_tv)
    TextView interestTv;
    @Bind(R.id.interest_txt)
    TextView interestTxt;
    @Bind(R.id.magfee_btn)
    ImageView magfeeBtn;
    @Bind(R.id.magfee_tv)
    TextView magfeeTv;
    @Bind(R.id.magfee_txt)
    TextView magfeeTxt;
    @Bind(R.id.arrival_money)
    TextView arrivalMoney;
    @Bind(R.id.loannext)
    Button loannext;
    @Bind(R.id.bank_card)
    TextView bankCard;
    @Bind(R.id.mannage_detial)
    RelativeLayout mannageDetial;
    @Bind(R.id.loanamount)
    TextView loanamount;


    /**
     * These hold the custInfo credit values after division by 10000, not the raw amounts.
     */
    private int authedCredit;
    private int usedCredit;
    private int availableCredit;

    private String bankName;
    private String cardNumber;

    private NetReq netReq = new NetReq(this);

    MoneyDecimal moneyCalculator = new MoneyDecimal();


    //金额
    int loanAmount;
    float dailyInterest;
    /**
     * interestDay and magFeeDay stay 0 until the config reply arrives, so a refreshDisplay before
     * then computes with zero.
     */
    int interestDay;
    float dailyMagFee;
    int magFeeDay;
    private int handleFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loannext);
        ButterKnife.bind(this);
        TitleEt.setText("我要借款");
        // loadConfig only starts the request; initData runs straight after, and the reply lands
        // later on its callback.
        loadConfig();
        initData();

    }

    /**
     * 加载初始化数据
     */
    private void initData() {
        highGradationDrawable = getResources().getDrawable(R.drawable.gradations_high);
        shortGradationDrawable = getResources().getDrawable(R.drawable.gradations_short);
        highlightGradationDrawable = getResources().getDrawable(R.drawable.gradations_highlight );
        //设置可借额度
        authedCredit = BaseService.getInstance().custInfo.authedCredit / 10000;//获取审批通过的额度
        usedCredit = BaseService.getInstance().custInfo.usedCredit/ 10000;//获取已使用额度
        availableCredit = authedCredit - usedCredit;

        setupRuler();

    }


    private void loadConfig(){
        ConfigParam param = new ConfigParam();
        param.data = new ConfigVo();
        netReq.request(param, new NetReq.NetCall(){

            @Override
            public void back(BaseParam param) {
                // Takes both day values from the reply body, turns them into rates, then refreshes
                // the display so the current amount picks up the new values.
                ConfigParam configParam = (ConfigParam)param;
                ConfigVo.Body body = configParam.data.body;
                interestDay = body.interestDay;
                magFeeDay = body.magFeeDay;
                dailyInterest = moneyCalculator.toRate(interestDay);
                interestTv.setText("借款利息");
                dailyMagFee = moneyCalculator.toRate(magFeeDay);
                magfeeTv.setText("管理费");

                refreshDisplay();
            }
        });
    }

    /**
     * 按借款金额刷新利息、管理费、到账金额和银行卡信息
     */
    final void refreshDisplay()
    {
        CaculateMoney caculateMoney = new CaculateMoney();
        interestTxt.setText(caculateMoney.format(caculateMoney.calculateInterest(loanAmount,interestDay))+"元");
        magfeeTxt.setText(caculateMoney.format(caculateMoney.calculateMagFee(loanAmount,magFeeDay))+"元");
        arrivalMoney.setText(caculateMoney.format(caculateMoney.calculateArrivalMoney(loanAmount,interestDay,magFeeDay))+"元");

        // The handle fee is computed on loanAmount times 100, the same scaled value later sent as
        // reqMoney; an amount of 20 becomes 2000.
        handleFee = moneyCalculator.calculateHandleFee(loanAmount*100,interestDay,magFeeDay);

        //银行卡信息
        bankName = BaseService.getInstance().custInfo.bankName;
        cardNumber = BaseService.getInstance().custInfo.cardNumber;
        // Keeps the last four characters of the card number, so cardNumber must be non-null and at
        // least four characters long or substring throws.
        String strsub = cardNumber.substring(cardNumber.length() - 4);
        bankCard.setText(bankName+" （"+strsub+"）");
    }

    /**
     * 设置滑动条的参数
     */
    private void setupRuler() {
        // The ruler always gets availableCredit plus 2; only the last argument changes, 15 when at
        // least 15 is available and 1 otherwise. Authed 300000 and used 200000 give 30 minus 20 =
        // 10, so the call passes 12 and 1.
        if (availableCredit >= 15) {
            weightRuler.setRulerParams(availableCredit+2, highGradationDrawable, shortGradationDrawable, highlightGradationDrawable, 50, 9, 2, 15);
        } else {
            weightRuler.setRulerParams(availableCredit+2, highGradationDrawable, shortGradationDrawable, highlightGradationDrawable, 50, 9, 2, 1);
        }
        weightRuler.setSliderChangedListener(new SliderRuler.SliderChangedListener() {
            @Override
            public void rulerOffsetAt(int offSet) {
                // The slider offset is taken as the amount itself and shown with the yuan suffix
                // before the fees are recomputed.
                loanAmount = offSet;
                loanamount.setText(offSet + "元");
                refreshDisplay();
            }
        });
    }


    @OnClick({R.id.loannext, R.id._title_left,R.id.magfee_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left: // 返回至借款主页
                onBackPressed();
                overridePendingTransition(R.anim.donot_move,R.anim.slide_out_from_right);
                break;
            case R.id.magfee_btn: //弹出费率说明
                Intent rateIntent = new Intent(this,RateInquiryActivity.class);
                startActivity(rateIntent);
                overridePendingTransition(R.anim.slide_in_from_right,R.anim.donot_move);
                break;
            case R.id.loannext: //点击跳转到借款合同签订页面
                Intent intent = new Intent(this,ContractActivity.class);
                // reqMoney is the same scaled amount the handle fee was computed on, so the two
                // extras stay consistent.
                intent.putExtra("reqMoney",loanAmount*100);
                intent.putExtra("handleFee",handleFee);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right,R.anim.donot_move);
                break;
        }
    }

}

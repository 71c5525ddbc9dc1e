/*
 * Shows the detail of one loan. onCreate builds a detail request from the intent's loan id and the
 * customer id held by BaseService, and loadDetail sends it through NetReq. The callback stores the
 * reply in loanDetail and calls showDetail to fill the views. showDetail formats the fees, dates
 * and amount, maps the status to a label, and sums the late-fee entries into lateFeeTotal, adding
 * that sum as an extra row of the late-fee list. The repay and renew buttons later read loanDetail
 * and lateFeeTotal, so they depend on showDetail having run first.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.adapter.BMDetailAdapter;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.GetLoanDetailParam;
import cn.brivenix.data.vo.GetLoanDetailVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

import java.util.List;

/**
 * 借款明细页面
 */
public class BMdetailActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id.tv_borrowing_state)
    TextView tvBorrowingState;
    @Bind(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @Bind(R.id.tv_application_time)
    TextView tvApplicationTime;
    @Bind(R.id.tv_lending_time)
    TextView tvLendingTime;
    @Bind(R.id.tv_fixed_period)
    TextView tvFixedPeriod;
    @Bind(R.id.what_sign)
    ImageView whatSign;
    @Bind(R.id.borrow_info_ll)
    LinearLayout borrowInfoLl;
    @Bind(R.id.tv_money_sum)
    TextView tvMoneySum;
    @Bind(R.id.borrow_info_Rl)
    RelativeLayout borrowInfoRl;
    @Bind(R.id.no_lisi_data)
    TextView noLisiData;
    @Bind(R.id.tv_late_fee)
    TextView tvLateFee;
    @Bind(R.id.line2)
    TextView line2;

    //切换
    @Bind(R.id.tv_immediate_repayment)
    TextView tvImmediateRepayment;
    @Bind(R.id.tv_renew)
    TextView tvRenew;
    @Bind(R.id.epayment_or_renew)
    LinearLayout epaymentOrRenew;
    @Bind(R.id.lv_late_fee)
    ListView lvLateFee;
    /**
     * Bound to lvLateFee only in showDetail, and only when there are late-fee entries.
     */
    private BMDetailAdapter adapter;


    /**
     * Layout params of lvLateFee, read in showDetail; their height is multiplied by the row count
     * there.
     */
    private LinearLayout.LayoutParams latefeeLayoutParams;
    /**
     * Request kind passed to loadDetail; 1 is the only value that sends a request.
     */
    private int type=1;
    /**
     * Null until the detail reply arrives; showDetail and the repay/renew clicks dereference it.
     */
    GetLoanDetailVo loanDetail = null;

    /**
     * Net late fee, where type-1 entries add and type-2 entries subtract. It is passed to the
     * repayment and renewal screens and stays 0 when there are no entries.
     */
    private int lateFeeTotal=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bmdetail);
        ButterKnife.bind(this);

        lvLateFee = (ListView) findViewById(R.id.lv_late_fee);


        // A missing extra leaves loanId null, and it is put into the request as is.
        String loanId = getIntent().getStringExtra("loanid");
        new NetReq(this);
        GetLoanDetailParam getLoanDetailParam = new GetLoanDetailParam();
        getLoanDetailParam.data= new GetLoanDetailVo();
        // BaseService's custInfo must already be set, otherwise this line throws.
        getLoanDetailParam.custId = BaseService.getInstance().custInfo.custId;
        getLoanDetailParam.loanId = loanId;
        loadDetail(getLoanDetailParam,type);
        adapter = new BMDetailAdapter(this,null);
    }


    /**
     * Sends the request only for type 1 and hands the reply to onDetailLoaded; type 2 and any
     * other value send nothing.
     */
    private void loadDetail(BaseParam param,int type) {
        NetReq netReq = new NetReq(this);
        switch (type){
            case 1:
                GetLoanDetailParam detailParam = (GetLoanDetailParam)param;
                netReq.request(detailParam, new cn.brivenix.services.https.NetReq.NetCall() {
                    @Override
                    public void back(BaseParam param) {
                        // The reply arrives as a BaseParam and is cast back to the request type
                        // that was sent.
                        onDetailLoaded((GetLoanDetailParam) param);
                    }

                    // 设置网络获取到的信息
                    public void onDetailLoaded(GetLoanDetailParam baseParam) {
                        loanDetail = baseParam.data;
                        showDetail();
                    }
                });
                break;
            case 2:
                break;
        }

    }

    /**
     * Fills every view from loanDetail.body, so it must run only once loanDetail is non-null.
     */
    final void showDetail() {
        latefeeLayoutParams = (LinearLayout.LayoutParams) lvLateFee.getLayoutParams();
        tvServiceCharge.setText(MoneyDecimal.getInstance().format(loanDetail.body.handleFee)+"元");
        // Keeps the first 16 characters of reqTime and the first 11 of startTime and endTime;
        // shorter strings make substring throw.
        tvApplicationTime.setText(loanDetail.body.reqTime.substring(0,16));
        tvLendingTime.setText(loanDetail.body.startTime.substring(0,11)+"至"+loanDetail.body.endTime.substring(0,11));

        String money = MoneyDecimal.getInstance().format(loanDetail.body.reqMoney);
        SpannableStringBuilder sp = new SpannableStringBuilder(money);
        // Renders the last two characters at 20dp. For a 7-character string the span covers
        // indices 5 and 6, and a string shorter than two characters makes setSpan throw.
        sp.setSpan(new AbsoluteSizeSpan(20, true), money.length() - 2, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMoneySum.setText(sp);
        // loanStatus and lateFlag together decide the label and whether the repay/renew bar is
        // shown.
        updateBorrowingState(loanDetail.body.loanStatus,loanDetail.body.lateFlag,tvBorrowingState);
        //逾期处理
        //逻辑→→需要求各项的和放在list的最后一条，思路：lateFeeTotal 做为和，item的type == 1为增加，item的type==2为减少
        //最后一条的内容类型为1，创建时间为 总额 ，金额为lateFeeTotal
        List<GetLoanDetailVo.Latefees> lateFees = loanDetail.body.latefees;
        // lateFees is the same list object as body.latefees, so the total row added below also
        // changes the loaded data.
        if(lateFees!=null && lateFees.size()>0 ) {
            GetLoanDetailVo.Latefees lastLate = new GetLoanDetailVo.Latefees();
            // Example: entries of type 1 money 30, type 1 money 20 and type 2 money 10 give
            // 30+20-10 = 40, and entries of any other type are skipped. The sum is added to
            // whatever lateFeeTotal already holds.
            for(int i = 0;i<loanDetail.body.latefees.size();i++){
                GetLoanDetailVo.Latefees late = loanDetail.body.latefees.get(i);
                if(late.type == 1){
                    lateFeeTotal = lateFeeTotal +late.money;
                }else if(late.type == 2){
                    lateFeeTotal = lateFeeTotal -late.money;
                }
            }
            lastLate.type = 1;
            lastLate.createTime = "总额";
            lastLate.money = lateFeeTotal;
            lateFees.add(lastLate);

            //获取listview 的高
            latefeeLayoutParams.height = latefeeLayoutParams.height*loanDetail.body.latefees.size();
            adapter = new BMDetailAdapter(this,lateFees);
            lvLateFee.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else{
            // With no entries, the list is hidden and the empty-state text is shown instead.
            lvLateFee.setVisibility(View.GONE);
            noLisiData. setVisibility(View.VISIBLE);
        }

        // Moves focus to the application-time text after the list has been filled.
        tvApplicationTime.setFocusable(true);
        tvApplicationTime.setFocusableInTouchMode(true);
        tvApplicationTime.requestFocus();
    }
    //已放款和已逾期由逾期标志区分
    private void updateBorrowingState(int type,int flag,TextView borrowingStateTv){
        // Statuses 3 and 6 are both settled by lateFlag: flag 0 gives 3 and flag 1 gives 6, while
        // any other flag keeps the server status. Only 3 and 6 reveal the repay/renew bar, and a
        // status outside 0–6 leaves the text and color as they were.
        if(type == 3 || type == 6) {
            if (flag == 0) {
                type = 3;
            } else if (flag == 1) {
                type = 6;
            }
        }
        // Statuses 2 and 4 show the same label and color.
        switch (type) {
            case 0:
                borrowingStateTv.setText("审核中");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.title_start));
                break;
            case 1:
                borrowingStateTv.setText("借款失败");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.item_title_name));
                break;
            case 2:
                borrowingStateTv.setText("放款中");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.color_19ad69));
                break;
            case 3:
                borrowingStateTv.setText("已放款");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.color_19ad69));
                epaymentOrRenew.setVisibility(View.VISIBLE);
                break;
            case 4:
                borrowingStateTv.setText("放款中");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.color_19ad69));
                break;
            case 5:
                borrowingStateTv.setText("正常结束");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.item_title_name));
                break;
            case 6:
                borrowingStateTv.setText("已逾期");
                borrowingStateTv.setTextColor(getResources().getColor(R.color.f65950));
                epaymentOrRenew.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Back closes the page and the sign opens the rate explanation. Repay and renew both forward
     * the loan fields and lateFeeTotal to the next screen.
     */
    @OnClick({R.id._title_left, R.id.what_sign, R.id.tv_immediate_repayment, R.id.tv_renew})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.what_sign:
                //利率询价说明
                Intent rateIntent = new Intent(BMdetailActivity.this,RateInquiryActivity.class);
                startActivity(rateIntent);
                break;
            case R.id.tv_immediate_repayment:
                //还款
                Intent intent = new Intent(this, RepaymentActivity.class);
                // The bar holding this button is made visible only in updateBorrowingState, which
                // is called from showDetail after loanDetail is set. loanId is turned into a
                // String with +"".
                intent.putExtra("borrowmoney",loanDetail.body.reqMoney);
                intent.putExtra("handlefee",loanDetail.body.handleFee);
                intent.putExtra("orderno",loanDetail.body.orderNo);
                intent.putExtra("loanid",loanDetail.body.loanId+"");
                intent.putExtra("latefee",lateFeeTotal);
                startActivity(intent);
                break;
            case R.id.tv_renew:
                //展期
                Intent renewIntent = new Intent(this, RenewActivity.class);
                // Carries the same values as the repayment intent, but uses the key reqmoney
                // rather than borrowmoney.
                renewIntent.putExtra("handlefee",loanDetail.body.handleFee);
                renewIntent.putExtra("reqmoney",loanDetail.body.reqMoney);
                renewIntent.putExtra("latefee",lateFeeTotal);
                renewIntent.putExtra("orderno",loanDetail.body.orderNo);
                renewIntent.putExtra("loanid",loanDetail.body.loanId+"");
                startActivity(renewIntent);
                break;
        }
    }
}

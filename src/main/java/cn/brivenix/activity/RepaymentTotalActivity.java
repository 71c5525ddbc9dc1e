/*
 * Loads the customer's outstanding repayment summary and shows it on one screen. onCreate sends
 * one request keyed by the customer id, and bindTotal fills the views from the response body:
 * total amount, nearest due date, loan count and overdue count. bindTotal then switches between
 * the loan list and an empty-state layout depending on whether any loans came back. The summary
 * values are also stored in fields, but only bindTotal reads them.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.adapter.RepaymentTotalAdapter;
import cn.brivenix.data.param.GetNeedPayLoansParam;
import cn.brivenix.data.vo.GetNeedPayLoansVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.HttpReq;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

public class RepaymentTotalActivity extends AppCompatActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.borrow_money)
    TextView borrowMoney;
    @Bind(R.id.delay_num)
    TextView delayNum;
    @Bind(R.id.borrow_num)
    TextView borrowNum;
    @Bind(R.id.repay_date)
    TextView repayDate;
    @Bind(R.id.lv_repay)
    ListView lvRepay;
    @Bind(R.id.rl_repay)
    RelativeLayout rlRepay;
    @Bind(R.id.iv_back_repay)
    ImageView ivBackRepay;
    @Bind(R.id.no_loan)
    ImageView noLoan;
    @Bind(R.id.no_loan_rl)
    RelativeLayout noLoanRl;
    @Bind(R.id.rl_repayment_total)
    RelativeLayout rlRepaymentTotal;

    private int sumMoney;
    private String recentPayDay;
    private int payBackNum;
    private int overDueNumber;
    private RepaymentTotalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_total);

        // Views are bound before the title is set and before the request is sent, so bindTotal can
        // use them whenever the callback fires.
        ButterKnife.bind(this);
        TitleEt.setText("还款");

        NetReq netReq = new NetReq(this);
        GetNeedPayLoansParam loansParam = new GetNeedPayLoansParam();
        loansParam.data = new GetNeedPayLoansVo();
        // custInfo must already be populated; a null custInfo throws here before any request is
        // made.
        loansParam.custId = BaseService.getInstance().custInfo.custId;

        netReq.request(loansParam, new NetReq.Callback<GetNeedPayLoansVo.Body>() {
            @Override
            public void onFailure(HttpReq t) {
                // Only code "500" produces a message; every other failure leaves the screen
                // unchanged.
                if ("500".equals(t.code)) {
                    Toast.makeText(RepaymentTotalActivity.this, "接口参数错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(GetNeedPayLoansVo.Body t) {
                bindTotal(t);
            }

            @Override
            public void onError(HttpReq t) {
                Toast.makeText(RepaymentTotalActivity.this, "请退出后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id._title_left, R.id.iv_back_repay, R.id.no_loan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.iv_back_repay:
                finish();
                break;
            // Tapping the empty-state image currently does nothing.
            case R.id.no_loan:

                break;
        }
    }

    public void bindTotal(GetNeedPayLoansVo.Body body) {
        sumMoney = body.sumMoney;
        recentPayDay = body.recentPayDay;
        payBackNum = body.payBackNum;
        overDueNumber = body.overDueNumber;

        String borrwMneyT = MoneyDecimal.getInstance().format(sumMoney);
        // A zero total is shown plainly; any other total gets its last two characters enlarged.
        if (borrwMneyT.equals("0")) {
            borrowMoney.setText(borrwMneyT);
        } else {
            SpannableStringBuilder sp = new SpannableStringBuilder(borrwMneyT);
            // The span covers the final two characters at 24dp (the true flag means
            // density-independent units), e.g. for a seven-character result indices 5 and 6.
            sp.setSpan(new AbsoluteSizeSpan(24, true), borrwMneyT.length() - 2, borrwMneyT.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            borrowMoney.setText(sp);
        }

        //借款条上的还款日期显示
        if (recentPayDay != null && recentPayDay.length() > 10) {
            repayDate.setText(recentPayDay.substring(5, 10));
        } else if (recentPayDay == null) {

            repayDate.setText("-");
        } else {
            repayDate.setText(recentPayDay);
        }

        //还款笔数
        borrowNum.setText(payBackNum + "");
        //逾期笔数
        delayNum.setText(overDueNumber + "");

        // loans must be non-null; a non-empty list shows the list views, and an empty one shows
        // the totals block and the no-loan layout instead.
        if (body.loans.size() > 0) {
            rlRepay.setVisibility(View.VISIBLE);
            rlRepaymentTotal.setVisibility(View.GONE);
            lvRepay.setVisibility(View.VISIBLE);
            noLoanRl.setVisibility(View.GONE);

        } else {
            rlRepaymentTotal.setVisibility(View.VISIBLE);
            rlRepay.setVisibility(View.GONE);
            lvRepay.setVisibility(View.GONE);
            noLoanRl.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every call and attached even when the list is hidden, so the
        // ListView always reflects the latest response.
        adapter = new RepaymentTotalAdapter(this, body.loans);
        lvRepay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}

package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.ApiServer;
import cn.brivenix.activity.BMdetailActivity;
import cn.brivenix.activity.LoanOrderActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.RenewActivity;
import cn.brivenix.activity.RepaySuccessActivity;
import cn.brivenix.activity.RepaymentActivity;
import cn.brivenix.activity.RepaymentTotalActivity;
import cn.brivenix.data.vo.GetLoanDetailVo;
import paystub.PayStub;

public class RepayTest extends AppTestBase {

    private ApiServer.Customer c;

    @After
    public void unpaid() {
        PayStub.paid = false;
    }

    /** A loan of the logged-in customer lent `daysAgo` days ago, due 7 days after. */
    private ApiServer.Loan loan(int fen, double daysAgo) {
        if (c == null) {
            c = loggedInCustomer("13900000010");
        }
        ApiServer.Loan l = new ApiServer.Loan();
        l.loanId = server.ids.incrementAndGet();
        l.orderNo = "O" + l.loanId;
        l.custId = c.custId;
        l.reqMoney = fen;
        l.handleFee = fen / 40;
        l.reqTime = l.startTime = server.now() - (long) (daysAgo * ApiServer.DAY);
        l.endTime = l.startTime + 7 * ApiServer.DAY;
        server.loans.add(l);
        c.usedCredit += fen;
        return l;
    }

    private BMdetailActivity detail(ApiServer.Loan l) {
        BMdetailActivity a = open(BMdetailActivity.class, new Intent().putExtra("loanid", l.loanId + ""));
        waitUntil(() -> text(a, R.id.tv_money_sum).length() > 0);
        return a;
    }

    /** A finger drawn upward over the list, from its bottom to its top, in steps. */
    private static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10 - (list.getHeight() - 20) * i / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ordersPageFiveAtATimeAndOpenTheDetail() {
        for (int i = 0; i < 7; i++) {
            loan(10000 * (i + 1), i == 0 ? 9 : 7 - i);
        }
        LoanOrderActivity a = open(LoanOrderActivity.class, null);
        RecyclerView rv = pullLoadMoreList(a);
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        // The first page fits the screen: only a drag up at its end reaches the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(rv.canScrollVertically(1));
        View list = a.findViewById(R.id.pullLoadMoreRecyclerView);
        dragUp(list);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        // A row that showed the late first loan in red shows a loan in time in the usual colour.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 6);
        TextView due = (TextView) holder.itemView.findViewById(R.id.repayment_datetxt);
        int usual = ((TextView) holder.itemView.findViewById(R.id.apply_datetxt)).getCurrentTextColor();
        assertNotEquals(usual, due.getCurrentTextColor());
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals(usual, due.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dragUp(list);
        assertEquals("没有更多订单了～", ShadowToast.getTextOfLatestToast());
        a.onRefresh();
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);

        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // newest first: the last loan, 700.00 yuan, lent today
        assertEquals("700.00元", ((TextView) row.findViewById(R.id.loan_limit)).getText().toString());
        assertEquals("已放款", ((TextView) row.findViewById(R.id.label_txt)).getText().toString());
        row.performClick();
        assertEquals(server.loans.get(6).loanId + "", waitForNext(a, BMdetailActivity.class).getStringExtra("loanid"));
    }

    @Test
    public void noOrdersShowTheEmptyView() {
        loggedInCustomer("13900000011");
        LoanOrderActivity a = open(LoanOrderActivity.class, null);
        waitUntil(() -> a.findViewById(R.id.order_no_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void lentLoanDetailRepays() {
        ApiServer.Loan l = loan(100000, 1);
        BMdetailActivity a = detail(l);
        assertEquals("已放款", text(a, R.id.tv_borrowing_state));
        assertEquals("1,000.00", text(a, R.id.tv_money_sum));
        assertEquals("25.00元", text(a, R.id.tv_service_charge));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_lisi_data).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.epayment_or_renew).getVisibility());
        a.findViewById(R.id.tv_immediate_repayment).performClick();
        Intent next = waitForNext(a, RepaymentActivity.class);
        assertEquals(100000, next.getIntExtra("borrowmoney", 0));
        assertEquals(0, next.getIntExtra("latefee", -1));
        assertEquals(l.loanId + "", next.getStringExtra("loanid"));
    }

    @Test
    public void overdueLoanDetailListsLateFeesAndRenews() {
        ApiServer.Loan l = loan(100000, 9.5);
        BMdetailActivity a = detail(l);
        assertEquals("已逾期", text(a, R.id.tv_borrowing_state));
        ListView fees = (ListView) a.findViewById(R.id.lv_late_fee);
        assertEquals(4, fees.getAdapter().getCount());
        assertEquals("总额", ((GetLoanDetailVo.Latefees) fees.getAdapter().getItem(3)).createTime);
        a.findViewById(R.id.tv_renew).performClick();
        Intent next = waitForNext(a, RenewActivity.class);
        assertEquals(3000, next.getIntExtra("latefee", 0));
        assertEquals(100000, next.getIntExtra("reqmoney", 0));
    }

    @Test
    public void summaryShowsLoansToRepayAndItsActionsLeave() {
        loan(50000, 1);
        ApiServer.Loan late = loan(100000, 8.5);
        RepaymentTotalActivity a = open(RepaymentTotalActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv_repay);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals("2", text(a, R.id.borrow_num));
        assertEquals("1", text(a, R.id.delay_num));
        assertEquals("1,520.00", text(a, R.id.borrow_money));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("1,020.00", ((TextView) row.findViewById(R.id.tv_req_money)).getText().toString());
        row.findViewById(R.id.tv_repay).performClick();
        Intent next = waitForNext(a, RepaymentActivity.class);
        assertEquals(late.loanId + "", next.getStringExtra("loanid"));
        assertEquals(2000, next.getIntExtra("latefee", 0));
        assertTrue(a.isFinishing());
        row.findViewById(R.id.tv_renew_money).performClick();
        assertEquals(100000, waitForNext(a, RenewActivity.class).getIntExtra("reqmoney", 0));
        row.findViewById(R.id.payment_money_ll).performClick();
        waitForNext(a, BMdetailActivity.class);
    }

    @Test
    public void summaryWithoutLoansShowsTheEmptyView() {
        loggedInCustomer("13900000012");
        RepaymentTotalActivity a = open(RepaymentTotalActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv_repay);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_loan_rl).getVisibility());
    }

    private RepaymentActivity repay(ApiServer.Loan l) {
        return open(RepaymentActivity.class, new Intent().putExtra("borrowmoney", l.reqMoney)
                .putExtra("latefee", 2000).putExtra("loanid", l.loanId + ""));
    }

    @Test
    public void repayReachesThePayStepUnpaid() {
        ApiServer.Loan l = loan(100000, 8.5);
        RepaymentActivity a = repay(l);
        assertEquals("1,020.00 元", text(a, R.id.pay_total_money));
        a.findViewById(R.id.sure_repayment).performClick();
        waitForToast("用户中途取消支付操作");
        RepaymentActivity b = repay(l);
        b.findViewById(R.id.pay_lianlian_rl).performClick();
        assertFalse(((CheckBox) b.findViewById(R.id.pay_Alipay)).isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        b.findViewById(R.id.sure_repayment).performClick();
        waitForToast("未支付");
        assertEquals(1, l.loanStatus);
    }

    @Test
    public void paidRepaymentReachesSuccessAndSettlesTheLoan() {
        ApiServer.Loan l = loan(100000, 8.5);
        PayStub.paid = true;
        RepaymentActivity a = repay(l);
        a.findViewById(R.id.sure_repayment).performClick();
        Intent next = waitForNext(a, RepaySuccessActivity.class);
        assertEquals("1", next.getStringExtra("id"));
        // The amount paid is the principal and the late fee.
        assertEquals("1020.00", next.getStringExtra("paymoney"));
        assertEquals(2, l.loanStatus);
        assertEquals(0, c.usedCredit);

        RepaymentActivity b = repay(loan(50000, 8.5));
        b.findViewById(R.id.pay_lianlian_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        b.findViewById(R.id.sure_repayment).performClick();
        assertEquals("520.00", waitForNext(b, RepaySuccessActivity.class).getStringExtra("paymoney"));
    }

    private RenewActivity renew(ApiServer.Loan l) {
        RenewActivity a = open(RenewActivity.class, new Intent().putExtra("reqmoney", l.reqMoney)
                .putExtra("latefee", 2000).putExtra("loanid", l.loanId + ""));
        waitUntil(() -> !"0.00 元".equals(text(a, R.id.handlefee)));
        return a;
    }

    @Test
    public void renewReachesThePayStepUnpaid() {
        ApiServer.Loan l = loan(100000, 8.5);
        RenewActivity a = renew(l);
        assertEquals("25.00 元", text(a, R.id.handlefee));
        assertEquals("=45.00 元", text(a, R.id.should_money));
        a.findViewById(R.id.sure_repayment).performClick();
        waitForToast("支付取消,请稍后完成还款");
        assertEquals(0, l.renewals);
    }

    @Test
    public void paidRenewalReachesSuccessAndMovesTheDueDate() {
        ApiServer.Loan l = loan(100000, 8.5);
        PayStub.paid = true;
        RenewActivity a = renew(l);
        a.findViewById(R.id.sure_repayment).performClick();
        Intent next = waitForNext(a, RepaySuccessActivity.class);
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("45.00", next.getStringExtra("paymoney"));
        assertEquals(1, l.renewals);
        assertTrue(l.endTime > server.now() + 6 * ApiServer.DAY);
    }

    @Test
    public void successScreenTextsAndOkGoHome() {
        RepaySuccessActivity a = open(RepaySuccessActivity.class, new Intent().putExtra("id", "1").putExtra("paymoney", "1000.00"));
        assertEquals("还款成功", text(a, R.id._title_et));
        assertEquals("支付金额1000.00元", text(a, R.id.payment_money));
        a.findViewById(R.id.rl_ok).performClick();
        Intent home = waitForNext(a, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        RepaySuccessActivity b = open(RepaySuccessActivity.class, new Intent().putExtra("id", "2").putExtra("paymoney", "45.00"));
        assertEquals("续借成功", text(b, R.id._title_et));
        assertEquals("完成续借", text(b, R.id.detial_txt));
    }
}

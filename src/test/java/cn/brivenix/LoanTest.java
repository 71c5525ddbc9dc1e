/*
 * Runs the loan application from MainActivity's loan button through contacts, images, the amount
 * ruler, contract, signature and success, then checks the loans and order list the server and app
 * hold. start builds a screen and drops queued starts, next waits for the screen an activity opens
 * and builds it, click clears the debounce first, and drag sends synthetic touches. Further tests
 * cover refusals for used-up credit, missing verification, empty contacts and empty signatures,
 * plus the rounding of the money helpers.
 */
package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import apistub.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.brivenix.activity.ContractActivity;
import cn.brivenix.activity.LoanImageActivity;
import cn.brivenix.activity.LoanNextActivity;
import cn.brivenix.activity.LoanOrderActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.MyLoanActivity;
import cn.brivenix.activity.SignActivity;
import cn.brivenix.activity.SuccessActivity;
import cn.brivenix.services.BaseService;
import cn.brivenix.utils.CaculateMoney;
import cn.brivenix.utils.MoneyDecimal;

public class LoanTest extends AppTestBase {

    private ApiServer.Customer verified(String phone) {
        // All four status fields are 2 and the card ends in 2233, which borrow expects to see
        // shown as the card's last four digits.
        ApiServer.Customer c = loggedInCustomer(phone);
        c.certificationStatus = c.cardBindStatus = c.mobileStatus = c.zfbStatus = 2;
        c.bankName = "工商银行";
        c.cardNumber = "6222020200112233";
        return c;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Every queued start is dropped, including any made during this screen's setup, so a later
        // wait sees only starts that follow.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    /** Waits for the screen that activity opens next, checks its class and starts it. */
    private <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda store the intent it polled; each poll consumes
        // whatever start is queued.
        waitUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return start(type, intent[0]);
    }

    private MainActivity mainClick() {
        // Each call builds a fresh main screen with no intent, and the screen the loan button
        // opens depends on the customer's state on the server.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.loan_btn);
        return main;
    }

    private static void drag(View view, float fromX, float toX) {
        // All four events share one timestamp; the view is dragged from fromX to toX, passing the
        // midpoint at a y of 30.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /** ButterKnife drops clicks until a runnable of the last click has run, which a test's end can discard. */
    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View view) {
        // The flag is reset before every click so consecutive clicks within one test are not
        // dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
    }

    /**
     * Both relationship fields are set by opening their popup and choosing relationship_parent
     * from the latest popup window.
     */
    private void fillContacts(MyLoanActivity my, String nameOne) {
        ((EditText) my.findViewById(R.id.contacts_one)).setText(nameOne);
        ((EditText) my.findViewById(R.id.phone_one)).setText("13900000001");
        ((EditText) my.findViewById(R.id.contacts_two)).setText("李四");
        ((EditText) my.findViewById(R.id.phone_two)).setText("13900000002");
        for (int id : new int[]{R.id.relationship_one, R.id.relationship_two}) {
            click(my, id);
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.relationship_parent));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** From the amount page: slides, reads the fee, signs and submits; returns the fee text. */
    private String borrow(LoanNextActivity loanNext, float slidePx) {
        // The interest text stays empty until the page has its data, so the slide waits for it.
        waitUntil(() -> text(loanNext, R.id.interest_tv).length() > 0);
        // Sliding left by 250 px is five gradations, 100 + 50 = 150 yuan, or 15000 fen; 500 px
        // gives 200 yuan.
        drag(loanNext.findViewById(R.id.weight_ruler), 300, 300 - slidePx);
        String fee = text(loanNext, R.id.magfee_txt);
        assertTrue(text(loanNext, R.id.bank_card).endsWith("（2233）"));
        click(loanNext, R.id.loannext);
        ContractActivity contract = next(loanNext, ContractActivity.class);
        click(contract, R.id.contract_btn);
        SignActivity sign = next(contract, SignActivity.class);
        // A stroke is drawn so the signature is not empty, unlike
        // emptySignatureIsRefusedAndSuccessReturnsHome.
        drag(sign.findViewById(R.id.signhb), 50, 200);
        click(sign, R.id.screenshot_btn);
        next(sign, SuccessActivity.class);
        return fee;
    }

    @Test
    public void verifiedCustomerAppliesTwiceWithFeesFollowingTheAmount() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ApiServer.Customer c = verified("13800000009");
        MyLoanActivity my = next(mainClick(), MyLoanActivity.class);
        fillContacts(my, "张三");
        click(my, R.id.loan_next);
        LoanImageActivity image = next(my, LoanImageActivity.class);
        assertEquals(2, c.contacts.size());
        // Back on the contacts and on again: the same two contacts are sent.
        click(my, R.id.loan_next);
        next(my, LoanImageActivity.class);
        assertEquals(2, c.contacts.size());
        click(image, R.id.loanimage_next);
        // The upload gives an absolute address, which the image host must not be put before.
        BaseService.getInstance().imageHost = "https://img.example";
        // The absolute address is kept as sent, so the saved signature image starts with the
        // upload's own host.
        String fee1 = borrow(next(image, LoanNextActivity.class), 250);
        assertTrue(server.loans.get(0).signImage, server.loans.get(0).signImage.startsWith("https://cdn.example/files/"));

        String fee2 = borrow(next(mainClick(), LoanNextActivity.class), 500);
        assertNotEquals(fee1, fee2);
        assertEquals(2, server.loans.size());
        // 50 px a gradation, 10 yuan a gradation, from 100 yuan; fees 5‰ and 20‰.
        assertEquals(15000, server.loans.get(0).reqMoney);
        // Worked fee for 150 yuan: 5‰ is 0.75 yuan (75 fen) and 20‰ is 3.00 yuan (300 fen), the
        // shown fee; used credit is 15000 + 20000 = 35000.
        assertEquals(20000, server.loans.get(1).reqMoney);
        assertEquals("3.00元", fee1);
        assertEquals(75 + 300, server.loans.get(0).handleFee);
        assertEquals(35000, c.usedCredit);

        // Both loans stand in the loan orders with their amounts, newest first.
        LoanOrderActivity orders = start(LoanOrderActivity.class, null);
        // The list is measured and laid out at 480 by 2000 so both rows have view holders; newest
        // first puts the 200 yuan loan at position 0.
        RecyclerView rv = pullLoadMoreList(orders);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        assertEquals("200.00元", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.loan_limit));
        assertEquals("150.00元", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.loan_limit));
    }

    @Test
    public void loanButtonRefusesWithoutCreditOrVerification() {
        ApiServer.Customer c = verified("13800000010");
        // Used credit equal to the authorised credit leaves nothing to lend, and the loan button
        // answers with a toast.
        c.usedCredit = c.authedCredit;
        mainClick();
        waitUntil(() -> "您的信用额度已全部用完".equals(ShadowToast.getTextOfLatestToast()));

        c.usedCredit = 0;
        // A mobile status of 1 instead of 2 opens a popup with the window dimmed to half opacity.
        c.mobileStatus = 1;
        MainActivity main = mainClick();
        waitUntil(() -> main.getWindow().getAttributes().alpha == 0.5f);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void emptyContactNameIsRefused() {
        verified("13800000011");
        MyLoanActivity my = start(MyLoanActivity.class, null);
        fillContacts(my, "");
        click(my, R.id.loan_next);
        // An empty first name sets an error on that field and no screen is started.
        assertEquals("请输入姓名", String.valueOf(((EditText) my.findViewById(R.id.contacts_one)).getError()));
        assertEquals(null, shadowOf(my).getNextStartedActivity());

        // A failed reply, or one without data, lets the user try again.
        server.register("toa.saveEmergencyContact", (s, customer, req) -> {
            throw new ApiServer.Fail(1, "联系人保存失败");
        });
        ((EditText) my.findViewById(R.id.contacts_one)).setText("张三");
        // A failure reply toasts its message, a reply without data toasts the generic retry text,
        // and either way the button is enabled again.
        click(my, R.id.loan_next);
        waitForToast("联系人保存失败");
        assertTrue(my.findViewById(R.id.loan_next).isEnabled());
        server.register("toa.saveEmergencyContact", (s, customer, req) -> null);
        click(my, R.id.loan_next);
        waitForToast("提交失败，请重试");
        assertTrue(my.findViewById(R.id.loan_next).isEnabled());
        assertEquals(null, shadowOf(my).getNextStartedActivity());
    }

    @Test
    public void emptySignatureIsRefusedAndSuccessReturnsHome() {
        SignActivity sign = start(SignActivity.class, new Intent().putExtra("reqMoney", 10000));
        // No stroke has been drawn, so the signature is refused.
        click(sign, R.id.screenshot_btn);
        assertEquals("签名内容不能为空", ShadowToast.getTextOfLatestToast());

        SuccessActivity success = start(SuccessActivity.class, null);
        // After 3 s of looper time the success screen opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feesAreRoundedPerPartLikeTheRenewal() {
        MoneyDecimal m = MoneyDecimal.getInstance();
        // 1500 yuan: 7.50 interest + 30.00 management fee; the fen part of the amount is dropped.
        assertEquals(3750, m.calculateHandleFee(150099, 5, 20));
        // 1500 yuan less 37.50 yuan in fees arrives as 1462.50 yuan, 146250 fen; format adds
        // grouping commas, convert removes them, and add accepts both forms.
        assertEquals(146250, new CaculateMoney().calculateArrivalMoney(1500, 5, 20));
        assertEquals("1,050.00", m.format(105000));
        assertEquals("1050.00", m.convert("1,050.00"));
        assertEquals("1015.50", m.add("1,000.00", "15.5"));
    }
}

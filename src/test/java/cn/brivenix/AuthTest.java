/*
 * Robolectric tests that walk a logged-in customer through the authentication center's four steps
 * (ID card, bank card, carrier and Alipay) against the local ApiServer that AppTestBase starts for
 * each test. The tests set the server customer's status fields first to unlock later steps, then
 * drive each step's screen and check the server record, BaseService's cached customer and the
 * center's labels. The helpers share one center controller, so openCenter must run before next,
 * detail or backToCenter. Every screen a helper opens comes from an intent the center recorded,
 * and each read consumes that intent.
 */
package cn.brivenix;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiServer;
import cn.brivenix.activity.AuthAlipayActivity;
import cn.brivenix.activity.AuthBankActivity;
import cn.brivenix.activity.AuthCenterActivity;
import cn.brivenix.activity.AuthInfoWebViewActivity;
import cn.brivenix.activity.AuthStateActivity;
import cn.brivenix.activity.ManualAuthenticationActivity;
import cn.brivenix.services.BaseService;

public class AuthTest extends AppTestBase {

    /**
     * The center shared by the helpers; laterStepIsBlockedUntilEarlierOnesPass swaps in a new one
     * partway through.
     */
    private ActivityController<AuthCenterActivity> center;

    private void openCenter() {
        center = Robolectric.buildActivity(AuthCenterActivity.class).setup();
        // A non-empty ID state label means the first status query has answered; reading the rows
        // earlier would see blank text.
        waitUntil(() -> text(center.get(), R.id.tv_idcard_state).length() > 0);
    }

    /** Back in the center after a step: it queries again and shows the step passed. */
    private void backToCenter(int stateId) {
        // Pausing and resuming the same controller replays what happens when a step's screen
        // closes, and keeps the center whose started intents the helpers read.
        center.pause().resume();
        waitUntil(() -> "已认证".equals(text(center.get(), stateId)));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the tap posted, so a started screen, popup or local toast is
        // already recorded when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Reads only intents the center started, and getNextStartedActivity removes the intent, so
        // a second call sees the following one or null.
        Intent intent = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the center's own intent, so any extras the center put on it
        // reach the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The passed step's detail screen, opened from its row in the center. */
    private AuthStateActivity detail(int rowId) {
        click(center.get(), rowId);
        AuthStateActivity a = next(AuthStateActivity.class);
        // The success panel turns visible once the detail screen's query has answered, so its
        // fields are filled before the caller reads them.
        waitUntil(() -> a.findViewById(R.id.auth_success).getVisibility() == View.VISIBLE);
        return a;
    }

    private static View popupView(int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // Goes from the newest window back, so the popup shown last wins over older windows with
        // the same id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no popup");
    }

    /** Takes the three photos and submits name and number. */
    private static void submitId(ManualAuthenticationActivity a, String idNo) {
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_id_no, idNo);
        // Each tap starts a capture screen; the test answers it with RESULT_OK and an 8x8 bitmap
        // in "data", in front, photo, back order.
        for (int id : new int[]{R.id.iv_front, R.id.iv_photo, R.id.iv_back}) {
            a.findViewById(id).performClick();
            Intent capture = shadowOf(a).getNextStartedActivity();
            shadowOf(a).receiveResult(capture, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        // Returns without waiting; each caller waits for the outcome it expects.
        a.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void idStepGoesThroughTheSdkAndShowsNameAndNumber() {
        loggedInCustomer("13800000001");
        // Grants these up front so any check for them in the ID flow finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        openCenter();
        assertEquals("未认证", text(center.get(), R.id.tv_idcard_state));
        click(center.get(), R.id.ll_authentication_id);
        ManualAuthenticationActivity id = next(ManualAuthenticationActivity.class);
        submitId(id, "110101199003071234");
        // On success the ID screen finishes and returns a "result" extra whose text holds the name
        // as id_name.
        waitUntil(id::isFinishing);
        assertTrue(shadowOf(id).getResultIntent().getStringExtra("result").contains("\"id_name\":\"张三\""));
        backToCenter(R.id.tv_idcard_state);
        // tv_sum counts passed steps: 1 here, and 4 in the Alipay test after three seeded steps
        // and one passed there.
        assertEquals("1", text(center.get(), R.id.tv_sum));
        AuthStateActivity d = detail(R.id.ll_authentication_id);
        assertEquals("张三", text(d, R.id.auth_result_item1_val));
        assertEquals("110101199003071234", text(d, R.id.auth_result_item2_val));
        // The birth date comes from digits 7 to 14 of the number: "110101199003071234" holds
        // 19900307, shown as 1990-03-07.
        assertEquals("1990-03-07", text(d, R.id.auth_commit_item5_val));
    }

    @Test
    public void badIdNumberFailsTheFrontCard() {
        loggedInCustomer("13800000001");
        ManualAuthenticationActivity a = Robolectric.buildActivity(ManualAuthenticationActivity.class).setup().get();
        submitId(a, "12345");
        // A five-digit number is refused: the toast appears, submit stays enabled for another try,
        // and the server status is still 0.
        waitUntil(() -> "身份证号码不合法".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        assertEquals(0, server.customersByPhone.get("13800000001").certificationStatus);
    }

    @Test
    public void bankCardIsBoundAndReachesTheCustomer() {
        // Status 2 on the ID step is what unlocks the bank step;
        // laterStepIsBlockedUntilEarlierOnesPass shows the popup when it is missing.
        loggedInCustomer("13800000002").certificationStatus = 2;
        openCenter();
        click(center.get(), R.id.ll_authentication_bank);
        AuthBankActivity bank = next(AuthBankActivity.class);
        // Typed with spaces; the asserts below expect the 19 digits stored without them.
        type(bank, R.id.et_card_number, "6222 0200 0000 0000 001");
        click(bank, R.id.rl_commit);
        waitUntil(bank::isFinishing);
        backToCenter(R.id.tv_bank_state);
        // custInfo is refreshed by a reply that can land after the label changes, so the bank name
        // needs its own wait.
        waitUntil(() -> "工商银行".equals(BaseService.getInstance().custInfo.bankName));
        assertEquals("6222020000000000001", BaseService.getInstance().custInfo.cardNumber);
        AuthStateActivity d = detail(R.id.ll_authentication_bank);
        assertEquals("6222020000000000001", text(d, R.id.bank_card_no));
        assertEquals("工商银行", text(d, R.id.bank_card_name));
    }

    @Test
    public void carrierPageResultIsSentAsUpdate() throws Exception {
        ApiServer.Customer c = loggedInCustomer("13800000003");
        c.certificationStatus = 2;
        c.cardBindStatus = 2;
        openCenter();
        // The carrier popup's upload button opens txzUrl, which arrives with the center's queries,
        // so the test waits for it before tapping.
        waitUntil(() -> BaseService.getInstance().txzUrl != null);
        click(center.get(), R.id.ll_authentication_phone);
        // The carrier row opens a popup rather than a screen; its upload button starts the web
        // screen.
        popupView(R.id.btn_uploa_info).performClick();
        Intent open = shadowOf(center.get()).getNextStartedActivity();
        AuthInfoWebViewActivity web = Robolectric.buildActivity(AuthInfoWebViewActivity.class, open).setup().get();
        WebView view = (WebView) web.findViewById(R.id.wv_auth_info);
        assertEquals(BaseService.getInstance().txzUrl, shadowOf(view).getLastLoadedUrl());

        // The customer fills the page's form; its answer leads to the result address.
        HttpURLConnection conn = (HttpURLConnection) new URL(BaseService.getInstance().txzUrl).openConnection();
        // The test posts the page's form itself, with the carrier name URL-encoded as UTF-8, and
        // reads the page that comes back.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("phone=13800000003&pwd=123456&carrier=" + URLEncoder.encode("中国移动", "UTF-8")).getBytes("UTF-8"));
        }
        String page;
        try (InputStream in = conn.getInputStream()) {
            page = new String(ApiServer.readAll(in), "UTF-8");
        }
        // The reply's brivenix: link is handed to the screen's WebViewClient; true means the
        // client took it over instead of loading it.
        Matcher m = Pattern.compile("href=\"(brivenix:[^\"]+)\"").matcher(page);
        assertTrue(m.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, m.group(1)));

        // The web screen was built on its own, so its result code and intent are handed to the
        // center by hand.
        shadowOf(center.get()).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Checked without waiting: the center shows this toast while handling the result.
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "已认证".equals(text(center.get(), R.id.tv_mobile_state)));
        AuthStateActivity d = detail(R.id.ll_authentication_phone);
        assertEquals("13800000003", text(d, R.id.auth_result_item2_val));
        assertEquals("中国移动", text(d, R.id.auth_result_item3_val));
    }

    @Test
    public void alipayAccountIsVerified() {
        ApiServer.Customer c = loggedInCustomer("13800000004");
        // The chained assignment sets all three earlier steps to passed.
        c.certificationStatus = c.cardBindStatus = c.mobileStatus = 2;
        openCenter();
        click(center.get(), R.id.ll_authentication_alipay);
        AuthAlipayActivity alipay = next(AuthAlipayActivity.class);
        type(alipay, R.id.id_alipay_account, "alice@example.com");
        type(alipay, R.id.id_alipay_pwd, "secret123");
        click(alipay, R.id.commit_data);
        waitUntil(alipay::isFinishing);
        backToCenter(R.id.tv_alipay_state);
        assertEquals("4", text(center.get(), R.id.tv_sum));
        assertEquals("alice@example.com", text(detail(R.id.ll_authentication_alipay), R.id.auth_result_item2_val));
    }

    @Test
    public void malformedFormsShowTheirMessages() {
        loggedInCustomer("13800000005");
        AuthBankActivity bank = Robolectric.buildActivity(AuthBankActivity.class).setup().get();
        // Too few digits are refused on the screen itself, so the toast is there right after the
        // tap, and no request is sent.
        type(bank, R.id.et_card_number, "6222 0200 0000");
        click(bank, R.id.rl_commit);
        assertEquals("输入不合法请重新输入", ShadowToast.getTextOfLatestToast());

        AuthAlipayActivity alipay = Robolectric.buildActivity(AuthAlipayActivity.class).setup().get();
        type(alipay, R.id.id_alipay_account, "abc 1234");
        click(alipay, R.id.commit_data);
        assertEquals("账户输入不合法", ShadowToast.getTextOfLatestToast());
        type(alipay, R.id.id_alipay_account, "alice@example.com");
        type(alipay, R.id.id_alipay_pwd, "123456");
        click(alipay, R.id.commit_data);
        assertEquals("密码输入输入不合法", ShadowToast.getTextOfLatestToast());
        // The rejected password stays hidden.
        assertTrue(((EditText) alipay.findViewById(R.id.id_alipay_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // zfbStatus still 0 shows neither refused form reached the server.
        assertEquals(0, server.customersByPhone.get("13800000005").zfbStatus);
    }

    @Test
    public void laterStepIsBlockedUntilEarlierOnesPass() {
        ApiServer.Customer c = loggedInCustomer("13800000006");
        openCenter();
        click(center.get(), R.id.ll_authentication_bank);
        assertEquals("请先完成实名认证", ((TextView) popupView(R.id.title_tip)).getText().toString());
        // The block popup starts no screen.
        assertNull(shadowOf(center.get()).getNextStartedActivity());

        // Status 1 on the server makes the ID label read 认证中, and a later step then answers with a
        // toast instead of opening.
        c.certificationStatus = 1;
        center.pause().resume();
        waitUntil(() -> "认证中".equals(text(center.get(), R.id.tv_idcard_state)));
        click(center.get(), R.id.ll_authentication_alipay);
        assertEquals("实名认证认证中!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(center.get()).getNextStartedActivity());

        // With no states come back, a tap does nothing.
        server.stop();
        // A new center is needed because the old one still holds the states it got before the
        // stop.
        center = Robolectric.buildActivity(AuthCenterActivity.class).setup();
        click(center.get(), R.id.ll_authentication_bank);
        assertNull(shadowOf(center.get()).getNextStartedActivity());
    }
}

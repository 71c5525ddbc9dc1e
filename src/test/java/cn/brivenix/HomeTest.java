/*
 * Robolectric tests for the main screen, its drawer, the home fragment, settings, the about screen
 * and the web pages, run against the local ApiServer. Logged out, the tests expect taps to lead to
 * LoginActivity. After loggedInCustomer has stored a token and custInfo, they seed server loans
 * and customer fields before building the screen, because the screen reads them when it starts.
 * The helpers tap and then idle the main looper, and describe the next started intent as a class
 * name, or as action plus data when the intent has no component. They also read the latest popup
 * window and fetch a URL's body. Replies that come from the server are waited on with waitUntil,
 * while purely local outcomes are asserted at once.
 */
package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;
import cn.brivenix.activity.AboutUsActivity;
import cn.brivenix.activity.AuthCenterActivity;
import cn.brivenix.activity.BMdetailActivity;
import cn.brivenix.activity.LoanOrderActivity;
import cn.brivenix.activity.LoginActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.MyLoanActivity;
import cn.brivenix.activity.MySetActivity;
import cn.brivenix.activity.RateInquiryActivity;
import cn.brivenix.activity.RepaymentTotalActivity;
import cn.brivenix.activity.SystemNotifyActivity;
import cn.brivenix.fragment.HomeFragment;
import cn.brivenix.services.BaseService;

public class HomeTest extends AppTestBase {

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        // Searches the whole decor view, so ids in the drawer and in the content are both found.
        click(a.getWindow().getDecorView(), id);
    }

    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Implicit intents come back as action and data, e.g. "android.intent.action.DIAL
        // tel:400-000-0000"; null means nothing was started, and each call consumes the intent.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
            // "\\A" matches only at the start of input, so next() returns the whole body as one
            // token.
            return in.useDelimiter("\\A").next();
        }
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeFiguresLoggedOutThenLoggedIn() {
        MainActivity out = main();
        int[] ids = {R.id.position_txt, R.id.quota_used, R.id.surplus_txt, R.id.describe_txt, R.id.repayment_num, R.id.repayment_date, R.id.repayment_size};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(out, id)).append(' ');
        }
        // Logged out, the home figures are a 1000.00 limit with nothing used, no repayment date
        // and 0 loans.
        assertEquals("1000.00 0.00元 0.00元 近日待还 0.00 暂无还款 0笔 ", shown.toString());

        ApiServer.Customer c = loggedInCustomer("13800000601");
        ApiServer.Loan loan = new ApiServer.Loan();
        loan.loanId = server.ids.incrementAndGet();
        loan.custId = c.custId;
        // reqMoney is in hundredths: 30000 shows as 300.00, and the remainder is 1000.00 - 300.00
        // = 700.00.
        loan.reqMoney = 30000;
        loan.startTime = server.now();
        loan.endTime = loan.startTime + 7 * ApiServer.DAY;
        server.loans.add(loan);
        // Set on both the server record and the cached custInfo, so the two agree whichever one
        // the screen reads.
        c.usedCredit = BaseService.getInstance().custInfo.usedCredit = 30000;
        MainActivity in = main();
        // "1笔" appears only once the loan list reply has landed.
        waitUntil(() -> text(in, R.id.repayment_size).equals("1笔"));
        shown.setLength(0);
        for (int id : ids) {
            shown.append(text(in, id)).append(' ');
        }
        assertEquals("1000.00 300.00元 700.00元 近日待还 300.00 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(loan.endTime)) + " 1笔 ", shown.toString());
        click(in, R.id.repayment_btn);
        Intent detail = shadowOf(in).getNextStartedActivity();
        assertEquals(BMdetailActivity.class.getName(), detail.getComponent().getClassName());
        // The repayment button carries the loan id as a string extra named "loanid".
        assertEquals(String.valueOf(loan.loanId), detail.getStringExtra("loanid"));
    }

    @Test
    public void tilesOpenTheirScreensLoggedInAndLoginLoggedOut() {
        MainActivity out = main();
        for (int id : new int[]{R.id.system_notify_sign, R.id.loan_order_rl, R.id.repayment_rl, R.id.loan_btn, R.id.repayment_btn,
                R.id.rl_set, R.id.iv_my_avatar, R.id.rl_authentication, R.id.login_normal}) {
            click(out, id);
            // Each tap's intent is consumed here, so every round checks only that tap.
            assertEquals(LoginActivity.class.getName(), next(out));
        }
        ApiServer.Customer c = loggedInCustomer("13800000602");
        // With all four steps passed, the loan button leads to MyLoanActivity instead of the
        // authentication popup.
        c.certificationStatus = c.cardBindStatus = c.mobileStatus = c.zfbStatus = 2;
        MainActivity in = main();
        // Rate inquiry and about us are in this list only; the logged-out round does not tap them.
        Object[][] tiles = {{R.id.system_notify_sign, SystemNotifyActivity.class}, {R.id.loan_order_rl, LoanOrderActivity.class},
                {R.id.repayment_rl, RepaymentTotalActivity.class}, {R.id.rl_set, MySetActivity.class},
                {R.id.rl_authentication, AuthCenterActivity.class}, {R.id.rl_rate_inquiry, RateInquiryActivity.class},
                {R.id.rl_about_us, AboutUsActivity.class}};
        for (Object[] tile : tiles) {
            click(in, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), next(in));
        }
        click(in, R.id.loan_btn);
        String[] loan = new String[1];
        // The loan button's target depends on a server reply; the array slot keeps the intent the
        // lambda consumed.
        waitUntil(() -> (loan[0] = next(in)) != null);
        assertEquals(MyLoanActivity.class.getName(), loan[0]);
    }

    private static void openDrawer(MainActivity a) {
        click(a, R.id.left_slidingbtn);
        // Nothing draws under Robolectric: the drawer's slide advances on computeScroll.
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.id_drawerlayout2);
        // At most 50 rounds of 20 ms on the looper clock before the assert gives up.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void drawerShowsLoginPromptThenTheCustomerWhenOpened() {
        MainActivity a = main();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_normal).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_realname_noramal).getVisibility());
        loggedInCustomer("13800000603");
        // Set after the screen was built; opening the drawer must show it, so the drawer reads
        // custInfo when it opens.
        BaseService.getInstance().custInfo.custName = "张三";
        openDrawer(a);
        assertEquals(View.GONE, a.findViewById(R.id.login_normal).getVisibility());
        // The steps are all unpassed, so the drawer says 未认证.
        assertEquals("张三 13800000603 未认证", text(a, R.id.tv_realname_noramal) + " " + text(a, R.id.tv_tel) + " " + text(a, R.id.tv_authentication_ing));
    }

    @Test
    public void overduePopupButtonOpensAuthCenter() {
        loggedInCustomer("13800000604");
        // oldStatus 1 makes the screen show the expired-Alipay popup, and that popup appears only
        // after the window gains focus.
        BaseService.getInstance().custInfo.oldStatus = 1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        MainActivity a = controller.get();
        View content = popup().getContentView();
        assertEquals("支付宝认证已过期", ((TextView) content.findViewById(R.id.tv_overdue_title)).getText().toString());
        // The screen dims to half alpha while the popup shows and returns to 1 once the popup's
        // button closes it.
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0);
        click(content, R.id.tv_overdue_auth);
        assertEquals(AuthCenterActivity.class.getName(), next(a));
        assertFalse(popup().isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void authenticateNowPopupLeadsToAuthCenter() {
        loggedInCustomer("13800000605");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.loan_btn);
        // With no step passed, the loan button shows the authenticate-now popup after the server
        // answers.
        waitUntil(() -> popup() != null && popup().isShowing());
        click(popup().getContentView(), R.id.tv_authentication_now);
        assertFalse(popup().isShowing());
        // Focus returns to the screen once the popup has gone.
        controller.windowFocusChanged(true);
        assertEquals(AuthCenterActivity.class.getName(), next(controller.get()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraIsCroppedAndShownAndContactUsDials() {
        loggedInCustomer("13800000606");
        // Mounted external storage gives the camera flow its DCIM file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Below R, starting the camera asks the media provider (absent here) to scan the file Uri.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
        MainActivity a = main();
        click(a, R.id.iv_my_avatar);
        // Item 0 is the camera: request 1 writes to DCIM/image.jpg, so its result carries no data,
        // and the crop that follows (request 2) reads that same file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 1", camera.intent.getAction() + " " + camera.requestCode);
        assertTrue(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("DCIM/image.jpg"));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertTrue(crop.intent.getData().toString().endsWith("DCIM/image.jpg"));
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.MAGENTA);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The cropped bitmap from the "data" extra is shown as the very same object.
        assertSame(cropped, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_my_avatar)).getDrawable()).getBitmap());
        // A second start reads the saved avatar back into the drawer.
        MainActivity again = main();
        openDrawer(again);
        Bitmap saved = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.iv_my_avatar)).getDrawable()).getBitmap();
        // NATIVE graphics keep real pixels, so the reloaded avatar shows its width of 150 and a
        // magenta pixel at its centre.
        assertEquals(150 + " " + Color.MAGENTA, saved.getWidth() + " " + saved.getPixel(75, 75));

        click(a, R.id.iv_my_avatar);
        // Item 1 picks from the gallery with request code 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " 0", gallery.intent.getAction() + " " + gallery.requestCode);

        click(a, R.id.rl_contact_us);
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", next(a));
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenOnlineServiceAndFaq() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes under the cache directory are shown as 2048 / 1024 = 2.00KB, then 0B once
            // cleared, and the file is gone.
            out.write(new byte[2048]);
        }
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        assertEquals("2.00KB", text(set, R.id.tv_cache_size));
        click(set, R.id.rl_clear_cache);
        assertEquals("0B", text(set, R.id.tv_cache_size));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(set, R.id.rl_feedback);
        // Feedback opens the server's online page in a browser; fetching it checks that the server
        // really serves it.
        String online = server.base() + "/mobile/online";
        assertEquals(Intent.ACTION_VIEW + " " + online, next(set));
        assertTrue(fetch(online).contains("在线客服"));
        click(set, R.id.rl_common_problem);
        // Common problems reuse the web screen with type "question", which the page table below
        // maps to the FAQ page.
        assertEquals("question", shadowOf(set).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void aboutAndWebPagesLoadTheirPages() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("借款: v1.00.01", text(about, R.id.tv_version_name));
        click(about, R.id.tv_user_agreement);
        assertEquals("user", shadowOf(about).getNextStartedActivity().getStringExtra("type"));
        // Each row holds the type extra, the expected title and the page path; a null type gives
        // the rate page.
        String[][] pages = {{"user", "用户注册协议", "register-protocol"}, {"question", "常见问题", "faq"}, {null, "费率查询", "rate"}};
        // The pages are the app's portal addresses; Robolectric's WebView fetches none.
        for (String[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateInquiryActivity.class).putExtra("type", page[0]);
            RateInquiryActivity web = Robolectric.buildActivity(RateInquiryActivity.class, intent).setup().get();
            assertEquals(page[1], text(web, R.id._title_et));
            String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals("https://agent.portal.example/mobile/" + page[2], url);
        }
    }

    @Test
    public void homeFragmentShowsServerBannersAndRoutesTaps() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, so its views and child fragments exist for the
        // lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ViewPager banner = (ViewPager) home.getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        waitUntil(() -> {
            for (int i = 0; i < banner.getChildCount(); i++) {
                // Each banner image must hold a decoded bitmap; an empty banner never passes.
                if (!(((ImageView) banner.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return banner.getChildCount() > 0;
        });
        // Two images on a loop: last, both, first.
        assertEquals(4, banner.getAdapter().getCount());
        // Item 0 is the copy of the last image, so item 1 is the first real one.
        assertEquals(1, banner.getCurrentItem());

        click(home.getView(), R.id.loan_order_rl);
        // Fragment taps start screens through the host activity, so the host's intents are read.
        assertEquals(LoginActivity.class.getName(), next(host));
        loggedInCustomer("13800000607");
        click(home.getView(), R.id.repayment_rl);
        assertEquals(RepaymentTotalActivity.class.getName(), next(host));
        click(home.getView(), R.id.loan_btn);
        waitUntil(() -> popup() != null && popup().isShowing());
        click(popup().getContentView(), R.id.tv_authentication_now);
        // Logged in with no steps passed, the loan button goes through the authenticate-now popup
        // to the auth center.
        assertEquals(AuthCenterActivity.class.getName(), next(host));
    }

    @Test
    public void homeFragmentTakesNoBannersAndTheFreshCredit() {
        ApiServer.Customer c = loggedInCustomer("13800000608");
        c.certificationStatus = c.cardBindStatus = c.mobileStatus = c.zfbStatus = 2;
        c.usedCredit = BaseService.getInstance().custInfo.usedCredit = c.authedCredit;
        // Replaces the server's banner reply with an empty list, so the fragment gets no images.
        server.register("toa.activityImgs", (s, customer, req) -> JSON.parseObject("{\"positions\":{\"appIndex\":[]}}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The credit shown is used up; since then a repayment has freed it on the server.
        c.usedCredit = 0;
        click(home.getView(), R.id.loan_btn);
        // custInfo still holds usedCredit equal to authedCredit, so reaching MyLoanActivity shows
        // the tap goes by a fresh server reply.
        waitUntil(() -> MyLoanActivity.class.getName().equals(next(host)));
    }
}

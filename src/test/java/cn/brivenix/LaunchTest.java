/*
 * Tests the launch route that starts at SplashActivity against the server from AppTestBase. Each
 * test sets server fields, shared preferences or permissions first, then calls splash and follows
 * the result through next, which consumes one started activity, or popup, which waits for the
 * latest popup window. The cases cover the first-run guide, login with a saved token, update
 * popups with their market, download and install paths, the 105 and 100 login statuses, and the
 * isUpdate preference.
 */
package cn.brivenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yanzhenjie.permission.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import cn.brivenix.activity.GuideActivity;
import cn.brivenix.activity.LoginActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.SplashActivity;
import cn.brivenix.services.BaseService;

public class LaunchTest extends AppTestBase {

    /**
     * Started activities, services, popups and granted permissions are all read through this
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity splash() {
        // setup takes the splash screen through create, start and resume, so its launch work
        // begins before the method returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Lets replies arrive and the clock run until an activity has been started; returns its class. */
    private String next() {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity removes the intent it returns, so two calls in a row yield two
        // successive screens.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private PopupWindow popup() {
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * The version is the one the optional update's note must contain; tests pass 1 where a wait
     * button is offered and 2 where closing the popup ends the app.
     */
    private void newVersion(int updateType) {
        server.appVersion = "1.00.02";
        server.updateType = updateType;
    }

    @Test
    public void firstRunShowsGuideThenLaunchesGoToMain() {
        splash();
        // No isShow preference is set here, so this launch goes to the guide; pressing its enter
        // button is what lets the second launch go straight to MainActivity.
        assertNotNull("push started", shadowOf(app).getNextStartedService());
        assertEquals(GuideActivity.class.getName(), next());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), next());
        splash();
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void savedTokenLogsInWithTheNewestTokenThenMain() {
        ApiServer.Customer c = customer("13800000001", "abc12345");
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", c.token).commit();
        // isShow is true so the saved-token launch reaches MainActivity without the guide.
        app.getSharedPreferences("isShow", Context.MODE_PRIVATE).edit().putBoolean("isShow", true).commit();
        // The handler gives the customer a new token on each login, so c.token holds the new one
        // and the asserts check that both BaseService and the token preference took it.
        server.register("toa.getCustInfoByToken", (s, cust, request) -> {
            ApiServer.require(cust).token = s.newToken();
            return s.custJson(cust);
        });
        splash();
        assertEquals(MainActivity.class.getName(), next());
        assertEquals(c.custId, BaseService.getInstance().custInfo.custId);
        assertEquals(c.token, BaseService.getInstance().token);
        assertEquals(c.token, app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void failedCheckStillGoesOn() {
        // With the server stopped the update check fails, and the launch still reaches the guide.
        server.stop();
        splash();
        assertEquals(GuideActivity.class.getName(), next());
    }

    @Test
    public void optionalUpdateShowsTheNoteAndWaitGoesOn() {
        newVersion(1);
        splash();
        View popup = popup().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.tv_update_content)).getText().toString().contains("1.00.02"));
        popup.findViewById(R.id.tv_wait).performClick();
        assertEquals(GuideActivity.class.getName(), next());
        // After idling, no second start is queued, so the wait click opens the guide only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the next screen opens once", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateOpensTheMarketWhenOneIsInstalled() {
        newVersion(1);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.brivenix"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.market";
        // Registering a resolver makes the package manager report one installed app for the market
        // intent, and the click must aim at that package with the same data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
        splash();
        popup().getContentView().findViewById(R.id.tv_update_now).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.market", started.getPackage());
        assertEquals(market.getData(), started.getData());
    }

    @Test
    public void downloadedUnsignedPackageIsRefusedAndTheAppGoesOn() throws Exception {
        newVersion(1);
        // With storage granted the download runs; the saved file matches the server's bytes, yet
        // the failure toast follows and the launch continues to the guide.
        shadowOf(app).grantPermissions(Permission.STORAGE);
        splash();
        popup().getContentView().findViewById(R.id.tv_update_now).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(server.files.get("brivenix.apk"),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "brivenix.apk").toPath()));
        assertEquals(GuideActivity.class.getName(), next());
    }

    @Test
    public void closingTheMandatoryPopupClosesTheApp() {
        newVersion(2);
        SplashActivity splash = splash();
        popup().dismiss();
        assertTrue(splash.isFinishing());
        // Five seconds of looper time pass without a queued start, so no delayed step opens a
        // screen after the splash has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A saved token whose login the server answers with 105, offering a new version. */
    private void loginAnswers105(int updateType) {
        ApiServer.Customer c = customer("13800000001", "abc12345");
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", c.token).commit();
        server.register("toa.getCustInfoByToken", (s, cust, request) -> {
            // The version is only raised inside the handler, so the update is offered once the
            // login has been tried.
            newVersion(updateType);
            throw new ApiServer.Fail(105, "请升级到新版本");
        });
        shadowOf(app).grantPermissions(Permission.STORAGE);
    }

    @Test
    public void status105RunsTheUpdateCheckAndDownloads() {
        loginAnswers105(1);
        splash();
        // The reply's message is toasted, and the started intent's data is the file URI of the
        // downloaded package in external storage.
        popup().getContentView().findViewById(R.id.tv_update).performClick();
        assertTrue(ShadowToast.showedToast("请升级到新版本"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "brivenix.apk")), install.getData());
    }

    @Test
    public void status100OpensLoginAndTheAppGoesOn() {
        // The server does not know this token; the order of the two started screens is not fixed,
        // so both are gathered before checking, and the saved token is cleared to an empty string.
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        splash();
        List<String> started = new ArrayList<>();
        started.add(next());
        started.add(next());
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
        assertTrue(started.toString(), started.contains(GuideActivity.class.getName()));
        assertEquals("", BaseService.getInstance().token);
    }

    @Test
    public void staleUpdateFlagHoldsBackOneLaunchOnly() {
        app.getSharedPreferences("isUpdate", Context.MODE_PRIVATE).edit().putBoolean("isUpdate", true).commit();
        // The first launch only shows the toast; the second goes on to the guide, so the flag
        // holds back a single launch.
        splash();
        assertEquals("正在更新,请稍后", ShadowToast.getTextOfLatestToast());
        splash();
        assertEquals(GuideActivity.class.getName(), next());
    }

    @Test
    public void failedMandatoryDownloadLetsTheButtonRetry() {
        loginAnswers105(2);
        // Without the package on the server the mandatory download fails; the button is enabled
        // again and isUpdate is reset to false.
        server.files.remove("brivenix.apk");
        splash();
        View button = popup().getContentView().findViewById(R.id.rl_must);
        button.performClick();
        waitForToast("下载失败，请重试");
        assertTrue(button.isEnabled());
        assertFalse(app.getSharedPreferences("isUpdate", Context.MODE_PRIVATE).getBoolean("isUpdate", true));
    }
}

package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.encrpty.Encrpty;

/**
 * Starts the API stand-in on loopback for each test, points the app at it, and starts each test
 * with an empty session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("brivenix.api", server.apiUrl());
        ReflectionHelpers.setStaticField(BaseService.class, "instance", null);
        BaseService.getInstance().context = RuntimeEnvironment.getApplication();
        // ButterKnife's click guard is static; a test that ends mid-guard must not block the next.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Lets replies still on their way land in this test rather than in the next one.
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = server.busy() ? 0 : quiet + 1;
        }
        server.stop();
    }

    /** Runs the main looper until cond holds, while replies arrive from the network threads. */
    protected void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The RecyclerView inside a's PullLoadMoreRecyclerView, beside the refresh spinner. */
    protected static RecyclerView pullLoadMoreList(Activity a) {
        ViewGroup swipe = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(0);
        return (RecyclerView) (swipe.getChildAt(0) instanceof RecyclerView ? swipe.getChildAt(0) : swipe.getChildAt(1));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the next screen a opens, checks its class and returns its intent. */
    protected Intent waitForNext(Activity a, Class<?> type) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A customer registered on the stand-in with the given password, not yet logged in. */
    protected ApiServer.Customer customer(String phone, String password) {
        return server.newCustomer(phone, Encrpty.encrypt(phone, password));
    }

    /** Registers a customer and saves its token as the app does after a login. */
    protected ApiServer.Customer loggedInCustomer(String phone) {
        ApiServer.Customer c = customer(phone, "abc12345");
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", c.token).commit();
        BaseService.getInstance().token = c.token;
        BaseService.getInstance().custInfo = com.alibaba.fastjson.JSON.parseObject(
                server.custJson(c).toJSONString(), cn.brivenix.data.vo.LoginByPhoneVo.Body.class);
        return c;
    }
}

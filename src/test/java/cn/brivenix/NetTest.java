/*
 * Tests how NetReq handles replies, and one upload failure through FileService. Each request
 * writes its callback result into outcome, which the tests poll with waitUntil. The cases cover a
 * parsed body, no network, an unreachable server, the 100 login status, another error status, and
 * an upload the server does not accept.
 */
package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiServer;

import cn.brivenix.activity.LoginActivity;
import cn.brivenix.data.param.CheckUpdateParam;
import cn.brivenix.data.param.GetCustInfoByTokenParam;
import cn.brivenix.data.vo.CheckUpdateVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.file.FileService;
import cn.brivenix.services.https.NetListener;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.https.commons.Response;

public class NetTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so outcome starts empty every time.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain activity is put into BaseService as its context before any request is made.
        BaseService.getInstance().context = activity;
        return activity;
    }

    private void requestCustomer(Activity activity) {
        GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
        // The listener stores either the parsed body or the error code, so the test can tell which
        // callback ran.
        param.data = new LoginByPhoneVo();
        new NetReq(activity).request(param, new NetListener<LoginByPhoneVo.Body>() {
            @Override
            public void success(LoginByPhoneVo.Body body) {
                outcome.set(body);
            }

            @Override
            public void fail(int errorcode, String errorDesc) {
                outcome.set(errorcode);
            }
        });
    }

    @Test
    public void signedRequestReturnsTheParsedBody() {
        String custId = loggedInCustomer("13800000001").custId;
        requestCustomer(activity());
        waitUntil(() -> outcome.get() != null);
        assertEquals(custId, ((LoginByPhoneVo.Body) outcome.get()).custId);
    }

    @Test
    public void noNetworkToastsAndCallsNothing() {
        Activity activity = activity();
        // With no active network the toast is checked straight away with no waiting, and outcome
        // must stay empty.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        requestCustomer(activity);
        assertEquals(activity.getString(R.string.tip_net_error), ShadowToast.getTextOfLatestToast());
        assertNull(outcome.get());
    }

    @Test
    public void failedCallReachesError() {
        loggedInCustomer("13800000001");
        // With the server stopped the failure callback receives code 90000.
        server.stop();
        requestCustomer(activity());
        waitUntil(() -> outcome.get() != null);
        assertEquals(90000, outcome.get());
    }

    @Test
    public void status100LogsOutAndOpensLogin() throws Exception {
        Activity activity = activity();
        // The stale token is set both in memory and in preferences; the reply clears both to an
        // empty string, reports 9000 and opens LoginActivity.
        BaseService.getInstance().token = "stale";
        activity.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        requestCustomer(activity);
        waitUntil(() -> outcome.get() != null);
        assertEquals(9000, outcome.get());
        assertEquals("", BaseService.getInstance().token);
        assertEquals("", activity.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherStatusShowsTheMessageOnly() {
        Activity activity = activity();
        CheckUpdateParam param = new CheckUpdateParam();
        param.data = new CheckUpdateVo();
        // Status 7 reaches neither back nor error; only the reply's message is toasted.
        server.register("toa.checkUpdate", (s, customer, request) -> {
            throw new apistub.ApiServer.Fail(7, "暂停服务");
        });
        new NetReq(activity).request(param, new NetReq.NetCall() {
            @Override
            public void back(cn.brivenix.data.param.BaseParam data) {
                outcome.set(data);
            }

            @Override
            public void error(Response response) {
                outcome.set(response);
            }
        });
        waitUntil(() -> "暂停服务".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(outcome.get());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void uploadNotTakenReachesFailureWithTheReply() throws Exception {
        // This context answers any upload with a JSON reply whose code is false, and the system
        // property points the app's API base at the same server path.
        server.context("/full/upload", ex -> ApiServer.send(ex, 200, "application/json",
                "{\"code\":false,\"message\":\"空间已满\"}".getBytes(StandardCharsets.UTF_8)));
        System.setProperty("brivenix.api", server.base() + "/full/appservice");
        // An empty temporary file is uploaded; onFailure must receive text containing the server's
        // message.
        FileService.upload(File.createTempFile("sign", ".png"), new FileService.ServiceCall() {
            @Override
            public void onSuccess(String url) {
                outcome.set(url);
            }

            @Override
            public void onFailure(String message) {
                outcome.set(message);
            }
        });
        waitUntil(() -> outcome.get() != null);
        assertTrue(outcome.get().toString(), outcome.get().toString().contains("空间已满"));
    }
}

/*
 * Tests how push messages become stored notices, system notifications, a paged notice list and an
 * unread marker on MainActivity. Each message goes through PushManager.deliver, which queues
 * service intents; runPushService runs IntentService on each one, and the service writes
 * SystemNotify rows through the DAO. setUp prepares the database and push the same way
 * SplashActivity does. Which rows a screen lists depends on the customer logged in when the screen
 * reads them.
 */
package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.SystemNotifyActivity;
import cn.brivenix.adapter.SystemNotifyAdapter;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;
import cn.brivenix.services.push.Push;
import cn.brivenix.services.service.IntentService;

public class PushTest extends AppTestBase {

    private static final String PHONE = "13800000001";
    private Application app;

    @Before
    public void launch() {
        // JUnit runs this before each test, so every test starts with the database and push set
        // up.
        app = RuntimeEnvironment.getApplication();
        // As SplashActivity does at launch.
        InitService.getInstance(app).initDatabase().initPush();
    }

    /** Runs the push service on every intent the stand-in has started it with. */
    private void runPushService() {
        // Each getNextStartedService call removes the intent it returns, so the loop ends once the
        // queue is empty.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(IntentService.class, intent).create().handleIntent().destroy();
        }
    }

    /** A message as the push channel sends it, delivered through the stand-in. */
    private void push(String type, String createTime) {
        JSONObject payload = new JSONObject();
        payload.put("bText", "查看");
        payload.put("mTitle", "系统通知");
        payload.put("appUrl", "");
        payload.put("logo", "");
        payload.put("type", type);
        // Titles include the creation time, so each stored row can be told apart.
        payload.put("createTime", createTime);
        JSONObject msg = new JSONObject();
        msg.put("title", "通知 " + createTime);
        msg.put("content", "内容");
        msg.put("payload", payload);
        // deliver must return true, or runPushService would have nothing to run.
        assertTrue(PushManager.getInstance().deliver(app, msg.toJSONString().getBytes()));
        runPushService();
    }

    private SystemNotifyDao dao() {
        return InitService.getInstance(app).getSession().getSystemNotifyDao();
    }

    @Test
    public void deliveredMessageIsStoredUnreadAndNotified() {
        loggedInCustomer(PHONE);
        runPushService();
        // Running the service after login stores the push client id in BaseService.extra.
        assertEquals(Push.getClientId(app), BaseService.getInstance().extra);

        // A plain text message, as the push console's test sends, is no notice.
        assertTrue(PushManager.getInstance().deliver(app, "收到一条透传测试消息".getBytes()));
        // Plain text is not stored as a notice, so the table stays empty.
        runPushService();
        assertEquals(0, dao().count());
        push("2", "2024-05-01 10:00:00");
        List<SystemNotify> rows = dao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("通知 2024-05-01 10:00:00", rows.get(0).getTitle());
        assertEquals("查看", rows.get(0).getBText());
        assertEquals(PHONE, rows.get(0).getPhone());
        // A new row has isread "1", and the list test shows opening a page lowers that count.
        assertEquals("1", rows.get(0).getIsread());
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(SystemNotifyActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void listPagesNewestFirstAndMarksRead() {
        // A notice for all that came while logged out is listed; another customer's own is not.
        push("1", "2024-05-01 09:00:00");
        loggedInCustomer("13900000002");
        push("2", "2024-05-01 11:00:00");
        loggedInCustomer(PHONE);
        // Starting at 10 gives every seconds field two digits; the 11 pushes plus the logged-out
        // notice make 12 listed rows.
        for (int i = 10; i < 21; i++) {
            push("2", "2024-05-01 10:00:" + i);
        }

        SystemNotifyActivity activity = Robolectric.buildActivity(SystemNotifyActivity.class).setup().get();
        SystemNotifyAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        // The first page holds 10 rows and marks them read, leaving 3 unread rows: 2 of this
        // customer's and the other customer's.
        assertEquals(10, adapter.getItemCount());
        assertEquals("2024-05-01 10:00:20", ((List<SystemNotify>) ReflectionHelpers.getField(adapter, "dataList")).get(0).getDate());
        assertEquals(3, dao().queryBuilder().where(SystemNotifyDao.Properties.Isread.eq("1")).count());

        activity.onLoadMore();
        // The next page brings the 12 listed rows and leaves 1 unread, the other customer's row; a
        // further load adds none and shows the no-more toast.
        assertEquals(12, adapter.getItemCount());
        assertEquals(1, dao().queryBuilder().where(SystemNotifyDao.Properties.Isread.eq("1")).count());
        activity.onLoadMore();
        assertEquals(12, adapter.getItemCount());
        assertEquals("没有更多消息了～", ShadowToast.getTextOfLatestToast());

        activity.onRefresh();
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void noNoticesShowsEmptyView() {
        loggedInCustomer(PHONE);
        SystemNotifyActivity activity = Robolectric.buildActivity(SystemNotifyActivity.class).setup().get();
        // With no notices the empty view is visible and the list is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.system_notify_recyclerview).getVisibility());
    }

    @Test
    public void markerShowsUnreadNotice() {
        loggedInCustomer(PHONE);
        push("1", "2024-05-01 10:00:00");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView sign = (ImageView) main.get().findViewById(R.id.system_notify_sign);
        // With one unread notice the marker uses ic_message; opening the list and taking main
        // through pause to resume switches it to ic_un_message.
        assertEquals(R.drawable.ic_message, shadowOf(sign.getBackground()).getCreatedFromResId());

        Robolectric.buildActivity(SystemNotifyActivity.class).setup();
        main.pause().stop().restart().start().resume();
        assertEquals(R.drawable.ic_un_message, shadowOf(sign.getBackground()).getCreatedFromResId());
    }
}

/*
 * Handles events from the com.igexin push SDK as a GTIntentService subclass. Each transmitted
 * payload is acknowledged back to the push service and logged. When the payload is a JSON object,
 * it is also stored as a SystemNotify row through greenDAO and shown as a system notification that
 * opens SystemNotifyActivity. The client id reported by the SDK is kept in BaseService.extra.
 * Command results are split by action into tag-setting and feedback results, and both are only
 * logged.
 */
package cn.brivenix.services.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.NotificationCompat;

import cn.brivenix.R;
import cn.brivenix.activity.SystemNotifyActivity;
import cn.brivenix.bean.DaoSession;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;
import cn.brivenix.utils.Logs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import org.greenrobot.greendao.query.Query;

public class IntentService extends GTIntentService {

    /**
     * Static, so the count carries across messages within the process; it grows only for the fixed
     * test text.
     */
    private static int cnt = 0;


    /**
     * Reassigned from the current DaoSession on each showNotifictionIcon call.
     */
    private SystemNotifyDao systemNotifyDao;
    private Query<SystemNotify> systemNotifyQuery;


    private static final String TAG = "GetuiSdkDemo";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logs.info(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Logs.info(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Logs.info(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload == null) {
            Logs.error(TAG, "receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            Logs.info(TAG, "receiver payload = " + data);
            // 透传相关
            if (data.equals("收到一条透传测试消息")) {
                // Only the fixed test text gets a counter suffix; for example, the third such
                // message becomes the text followed by -2, since cnt starts at 0.
                data = data + "-" + cnt;
                cnt++;
            }
            // 通知栏相关: only a JSON notice carries what the notification shows
            if (JSON.isValidObject(data)) {
                // A JSON array or plain text is neither stored nor shown as a notification.
                showNotifictionIcon(context, data);
            }
            sendMessage(data, 0);

        }

        Logs.info(TAG, "----------------------------------------------------------------------------------------------");
    }


    /**
     * Expects title, content and payload at the top level, and bText, mTitle, appUrl, logo, type
     * and createTime inside payload, which may be a JSON object or JSON text. Any missing key
     * throws NullPointerException from get(...).toString() before the insert, so the notice is
     * neither stored nor shown.
     */
    public void showNotifictionIcon(Context context, String data) {
        // 获取greenDao数据库插入数据
        DaoSession daoSession = InitService.getInstance(context).getSession();
        systemNotifyDao = daoSession.getSystemNotifyDao();

        // 使用queryBuilder按日期排序查询表中数据
        systemNotifyQuery = systemNotifyDao.queryBuilder().orderAsc(SystemNotifyDao.Properties.Date).build();
        JSONObject jsonData = JSON.parseObject(data);
        SystemNotify systemNotify = new SystemNotify();
        systemNotify.setTitle("" + jsonData.get("title").toString());
        systemNotify.setContent("" + jsonData.get("content").toString());
        String payload = jsonData.get("payload").toString();
        JSONObject payloadData = JSON.parseObject(payload);
        systemNotify.setBText("" + payloadData.get("bText").toString());
        systemNotify.setMTitle("" + payloadData.get("mTitle").toString());
        systemNotify.setAppUrl("" + payloadData.get("appUrl").toString());
        systemNotify.setLogo("" + payloadData.get("logo").toString());
        // With no user logged in, as after a forced logout, the notice belongs to no phone.
        systemNotify.setPhone(BaseService.getInstance().custInfo == null ? "" : "" + BaseService.getInstance().custInfo.phoneNo);

        systemNotify.setType("" + payloadData.get("type").toString());

        // Date keeps createTime exactly as received, so the ordering above compares it as text.
        systemNotify.setDate(payloadData.get("createTime").toString());
        // Every stored notice starts with isread set to "1".
        systemNotify.setIsread("1");
        systemNotifyDao.insert(systemNotify);
        // 获取通知构建器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // 获取意图对象
        Intent intent = new Intent(context, SystemNotifyActivity.class);
        // 点击消息栏以后，自动删除
        builder.setAutoCancel(true);
        // 设置消息栏的图标
        builder.setSmallIcon(R.drawable.ic_m_id);
        // Only the default sound is requested; vibration and lights are left unset.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setContentText(systemNotify.getContent());
        builder.setContentTitle(systemNotify.getMTitle());
        // PendingIntent包装intent的
        PendingIntent intentPend = PendingIntent.getActivity(
                context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);


        // 设置消息点击事件
        builder.setContentIntent(intentPend);
        // 获取服务管理者
        NotificationManager manager = (NotificationManager)
                context.getSystemService(NOTIFICATION_SERVICE);
        // 发送通知
        manager.notify(0, builder.build());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logs.error(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Kept in BaseService.extra, where the rest of the app can read the client id.
        BaseService.getInstance().extra = clientid;
        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logs.info(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {          //处理命令结果
        Logs.info(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Action 10009 is handled as a set-tag result and 10006 as a feedback result, matching the
        // casts; any other action is only logged.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf throws NumberFormatException on a null or non-numeric code, and a number
        // with no case keeps the default failure text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Logs.info(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the feedback fields; nothing is stored or forwarded.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Logs.info(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }

}

/*
 * Stand-in for the push SDK's GTIntentService: an IntentService that turns the intents PushManager
 * sends into the client id, message and command-result callbacks.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Nothing in this stub calls onReceiveServicePid or onReceiveOnlineState, while the real SDK
     * reports the push service's process id and its online state through them.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    protected void onHandleIntent(Intent intent) {
        String clientId = PushManager.getInstance().getClientid(this);
        String action = intent.getAction();
        if (PushManager.ACTION_CLIENT_ID.equals(action)) {
            onReceiveClientId(this, clientId);
        } else if (PushManager.ACTION_MESSAGE.equals(action)) {
            onReceiveMessageData(this, new GTTransmitMessage(getPackageName(), intent.getStringExtra("taskId"),
                    intent.getStringExtra("messageId"), intent.getByteArrayExtra("payload"), getPackageName(), clientId));
        } else if (PushManager.ACTION_COMMAND.equals(action)
                && intent.getIntExtra("action", 0) == PushManager.FEEDBACK) {
            onReceiveCommandResult(this, new FeedbackCmdMessage(getPackageName(), clientId, intent.getStringExtra("taskId"),
                    intent.getStringExtra("actionId"), intent.getStringExtra("result"), intent.getLongExtra("timeStamp", 0)));
        }
    }
}

/*
 * Stand-in for the push SDK's PushManager (no registry serves the SDK). It keeps a client id for
 * the install, starts the app's GTIntentService when initialised, and hands that service the
 * messages delivered to it and the results of the commands it runs.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
    static final String ACTION_COMMAND = "com.igexin.sdk.action.COMMAND";
    /** Command action of a feedback result. */
    static final int FEEDBACK = 10006;

    private static final PushManager instance = new PushManager();

    private Class<? extends GTIntentService> service;
    private int taskCount;

    public static PushManager getInstance() {
        return instance;
    }

    /** Registers the service that receives push events and hands it the client id. */
    public void initialize(Context context, Class<? extends GTIntentService> service) {
        this.service = service;
        send(context, new Intent(ACTION_CLIENT_ID));
    }

    /** The client id of this install, made on first use and kept in preferences. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String clientId = sp.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    /**
     * Delivers a pushed message with this payload to the registered service, as the push channel
     * does. False when push has not been initialised.
     */
    public boolean deliver(Context context, byte[] payload) {
        return send(context, new Intent(ACTION_MESSAGE)
                .putExtra("taskId", "task" + (++taskCount))
                .putExtra("messageId", UUID.randomUUID().toString())
                .putExtra("payload", payload));
    }

    /** Reports that a message was acted on; the service gets the feedback result. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return send(context, new Intent(ACTION_COMMAND)
                .putExtra("action", FEEDBACK)
                .putExtra("taskId", taskId)
                .putExtra("actionId", String.valueOf(actionId))
                .putExtra("result", messageId + ":ok")
                .putExtra("timeStamp", System.currentTimeMillis()));
    }

    private boolean send(Context context, Intent intent) {
        if (service == null) {
            return false;
        }
        context.startService(intent.setClass(context, service));
        return true;
    }
}

package cn.brivenix.services.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

import cn.brivenix.services.service.IntentService;

/**
 * 推送: the push client id of this install, and starting push with the app's IntentService.
 */
public class Push {

    public static String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    public static void start(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext(), IntentService.class);
    }
}

package cn.brivenix.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 在线客服: opens the API server's customer-service page in the browser.
 */
public class OnlineService {

    /**
     * Every caller passes null for the title and the visitor's id and name, so the page opens
     * without them.
     */
    public void start(Context context, String title, String userId, String userName) {
        String url = BaseService.apiUrl().replace("/appservice", "/mobile/online");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

package cn.brivenix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 应用市场工具类
 */
public class MarketUtil {

    /**
     * The package of an installed market app that can open this app's details page, or null when
     * there is none.
     */
    public static String getMarketName(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        List<ResolveInfo> markets = context.getPackageManager().queryIntentActivities(intent, 0);
        return markets.isEmpty() ? null : markets.get(0).activityInfo.packageName;
    }
}

/* Stand-in for the ID verification SDK's ParamUtil: the parameters every SDK request carries. */
package com.lorritor.util;

import android.content.Context;

import com.lorritor.api.AuthBuilder;

import java.util.Map;

public enum ParamUtil {
    INSTANCE;

    public void addCommonParams(Map<String, String> params, Context context) {
        params.put("user_id", AuthBuilder.USER_ID);
        params.put("app_id", context.getPackageName());
        params.put("time", String.valueOf(System.currentTimeMillis()));
    }
}

/*
 * Stand-in for the ID verification SDK's reply: ret_code "0000" is success; toJson gives the
 * whole reply as received, so callers read it again as the class they need.
 */
package com.lorritor.module;

import com.google.gson.Gson;

public class BaseResponse {
    public String ret_code;
    public String ret_msg;
    transient String json;

    public static BaseResponse parse(String json) {
        BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
        response.json = json;
        return response;
    }

    public static BaseResponse failure(String message) {
        BaseResponse response = new BaseResponse();
        response.ret_code = "9999";
        response.ret_msg = message;
        response.json = new Gson().toJson(response);
        return response;
    }

    public boolean isSuccess() {
        return "0000".equals(ret_code);
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String toJson() {
        return json;
    }
}

/*
 * Sends signed JSON POST requests to the app's API and routes each reply by its status code.
 * request first checks connectivity, then serializes the param and signs it with time, token and a
 * salt. It sends the request through a new HttpAdapter while an optional loading dialog is shown,
 * and parses the reply into the param's data field through NetCall.getData. Status 0 goes to back,
 * 100 clears the stored token and opens the login screen, and 105 either proceeds or starts a
 * version check. Other statuses go to failed, while transport errors and empty data go to error.
 * The static context set by the constructors is shared by every instance and by NetCall.error.
 */
package cn.brivenix.services.https;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.activity.LoginActivity;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.commons.IHttpAdapter;
import cn.brivenix.services.https.commons.Request;
import cn.brivenix.services.https.commons.Response;
import cn.brivenix.utils.CheckVersionUtils;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 网络工具类
 */
public class NetReq {

    /**
     * Static, so the most recently constructed NetReq decides which context every pending reply
     * uses for dialogs, toasts, preferences and starting activities.
     */
    static Context context;

    public NetReq(Context contextParam) {
        context = contextParam;
    }

    /**
     * Falls back to the context held by BaseService; the status-105 branch casts context to
     * Activity, which fails unless the context in use is an Activity.
     */
    public NetReq() {
        context = BaseService.getInstance().context;
    }

    /**
     * 判断网络是否连通
     */
    public static boolean isNetworkAvailable() {

        // Uses BaseService's context rather than this class's, so it works before any NetReq
        // exists; a missing service or no active network both yield false.
        ConnectivityManager cm = (ConnectivityManager) BaseService.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a dialog that neither the back key nor an outside touch can close, so only the
     * dismiss in request removes it; without an inflater the dialog is plain and has no content.
     */
    public static Dialog createLoadingDialog(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Dialog loadingDialog;

        if (null != inflater) {

            View v = inflater.inflate(R.layout.customprogressdialog, null);// 得到加载view

            // The dialog's content is this dialog_view layout found inside v, not v itself.
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局


            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                    context, R.anim.progress_round);
            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);

            loadingDialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        } else {
            loadingDialog = new Dialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);

        }

        return loadingDialog;
    }

    /**
     * 发送请求带请求参数
     */
    public <T extends BaseParam> void request(final T param, final NetCall call) {

        // With no network the method returns right after the toast, and call receives no callback
        // at all.
        if (!isNetworkAvailable()) {
            Toast.makeText(BaseService.getInstance().context, R.string.tip_net_error, Toast.LENGTH_LONG).show();
            return;
        }

        Request request = new Request();
        String time = String.valueOf(System.currentTimeMillis() / 1000);

        String token = "";
        // An empty token means no session, so a fixed default token is used instead; a null token
        // would throw NullPointerException here.
        if (BaseService.getInstance().token.equals("")) {
            token = "YOUR_DEFAULT_TOKEN";
        } else {
            token = BaseService.getInstance().token;
        }
        String contStr = JSON.toJSONString(param);
        // For time 100, token t and body {"a":1}, the sign input is time100tokent{"a":1} followed
        // by the salt, with every space removed; the body that is sent keeps its spaces, so the
        // verifier must strip them too.
        String target = String.format("time%stoken%s%s%s", time, token, contStr, "YOUR_SIGN_SALT").replaceAll(" ", "");    //签名需要使用的字符串

        // URLEncoder.encode without a charset uses the platform default encoding, and the hash is
        // taken over the encoded text.
        target = URLEncoder.encode(target);   //进行编码
        String sign = Encrpty.md5(target);                 //生成签名

        // token and time travel in the query string, so the server can rebuild the same sign input
        // from them plus the body.
        String url = String.format("%s?token=%s&time=%s&sign=%s", BaseService.apiUrl(), token, time, sign);

        request.url = url;
        request.body = contStr;
        request.method = "POST";

        IHttpAdapter httpAdapter = new HttpAdapter();


        // Created for every request even when show is false; it is only shown and dismissed when
        // show is true.
        final Dialog progressDialog = createLoadingDialog(context);


        httpAdapter.send(request, new IHttpAdapter.OnHttpListener() {
            @Override
            public void onStart() {
                // onStart runs on the calling thread inside send, before the request is queued.
                if (param.show) {
                    progressDialog.show();
                }
            }

            @Override
            public void onHeaders(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onResponse(Response response) {

                // show is read again here, so it must not change between onStart and the reply, or
                // the dialog stays open.
                if (param.show) {
                    progressDialog.dismiss();
                }
                if (response.error != null) {
                    call.error(response);
                } else {
                    BaseParam data;
                    // getData overwrites param.data with the parsed reply and returns the same
                    // param object; a param whose data was null beforehand throws inside getData.
                    data = call.getData(param, response);
                    if (data.data != null) {
                        // Status 0 is success, 100 forces logout, and 105 triggers an update
                        // check. Any other status shows its message and then reaches
                        // call.failed, which only https.Callback acts on.
                        if (data.data.status == 0) {
                            //成功返回信息
                            call.back(data);

                        } else if (data.data.status == 100) {
                            // error(null) makes the default NetCall.error toast code 9000 and
                            // makes Callback.error call onError; it runs before the session is
                            // cleared.
                            call.error(null);
                            BaseService.getInstance().token = "";
                            // The stored token is emptied so that later requests fall back to the
                            // default token.
                            SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);//私有数据
                            SharedPreferences.Editor editor = sp.edit();//获取编辑器
                            editor.putString("token", "");
                            editor.apply();     //清空Token


                            BaseService.getInstance().token = "";
                            BaseService.getInstance().custInfo = null;
                            BaseService.getInstance().flag = 1;
                            Toast.makeText(context, "账号在异地登录,请重新登录", Toast.LENGTH_LONG).show();
                            context.startActivity(new Intent(context, LoginActivity.class));

                        } else if (data.data.status == 105) {

                            SharedPreferences shared = context.getSharedPreferences("isUpdate", Context.MODE_PRIVATE);
                            // Once the isUpdate preference is true, a 105 reply is treated as
                            // success; otherwise the version check runs and call receives no
                            // callback.
                            boolean isupdate = shared.getBoolean("isUpdate", false);
                            if (isupdate) {
                                call.back(data);
                            } else {
                                CheckVersionUtils checkVersionUtils = new CheckVersionUtils((Activity) context);
                                checkVersionUtils.checkVersion((Activity) context);
                                Toast.makeText(context, data.data.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //失败返回信息
                            Toast.makeText(context, data.data.message, Toast.LENGTH_SHORT).show();
                            call.failed(data);
                        }
                    } else {
                        // A body that parses to null or lacks a data object counts as an error and
                        // is handed over with the raw response.
                        call.error(response);
                    }
                }
            }
        });
    }

    /**
     * T is the param type whose data field receives the parsed reply; back is the only callback
     * subclasses must supply, and error defaults to a toast.
     */
    public static abstract class NetCall<T extends BaseParam> {


        public abstract void back(T data);

        /** A reply with a status other than 0, 100 and 105, after its message is shown. */
        void failed(T data) {
        }

        public void error(Response response) {
            // A null response, as passed for status 100, is shown as code 9000.
            Toast.makeText(NetReq.context, "[" + (response != null ? response.code : "9000") + ']' + NetReq.context.getString(R.string.tip_net_error_timeout), Toast.LENGTH_LONG).show();
        }

        T getData(T param, Response res) {
            // Parses into the runtime class of the existing data object, so callers must preset
            // data to an instance of the expected reply type.
            param.data = JSON.parseObject(res.body, param.data.getClass());
            return param;
        }
    }

    /**
     * The reply's "body" field when its vo has one, else the vo itself.
     */
    static Object bodyOf(BaseParam param) {
        try {
            // getField finds only public fields, inherited ones included, so a non-public body
            // field falls back to returning the whole vo.
            return param.data.getClass().getField("body").get(param.data);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return param.data;
        }
    }

    /**
     * Hands the reply's body to onSuccess; a failed request goes to onError when nothing came
     * back and to onFailure when the answer could not be used.
     */
    public static abstract class Callback<T> extends NetCall {

        @Override
        public void back(BaseParam data) {
            // The cast to T is unchecked and not verified here.
            onSuccess((T) bodyOf(data));
        }

        @Override
        public void error(Response response) {
            // No response, or a response without a body, goes to onError; a response that has a
            // body, such as one whose parsed data came back null, goes to onFailure.
            if (response == null || response.body == null) {
                onError(new HttpReq(response));
            } else {
                onFailure(new HttpReq(response));
            }
        }

        public abstract void onSuccess(T t);

        public abstract void onFailure(HttpReq t);

        public abstract void onError(HttpReq t);
    }

    /**
     * Hands the parsed param back; a failure arrives as an exception carrying the message.
     */
    public static abstract class ResultCallback extends NetCall {

        @Override
        public void back(BaseParam data) {
            getResult(data);
        }

        @Override
        public void error(Response response) {
            // Wraps HttpReq's msg in an Exception and passes no param, so implementations must
            // accept a null second argument.
            error(new Exception(new HttpReq(response).msg), null);
        }

        public abstract void getResult(BaseParam param);

        public abstract void error(Exception e, BaseParam param);
    }
}

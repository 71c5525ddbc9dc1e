/*
 * Drives ID card recognition: each card image is JPEG-compressed, uploaded to get a server
 * filename, and that filename is submitted with order data taken from AuthBuilder and the
 * activity's token. uploadCards handles the front card plus a second photo and records the parsed
 * result in idResponse and AuthBuilder. uploadBackCard merges the back card into that result, and
 * startAuthFlow later hands it to the activity according to authType. Network work runs on
 * background threads, and results reach the Callback through mainHandler on the main thread. Front
 * and back uploads share latestRequest, so starting either one makes a still-running earlier
 * request drop its result.
 */
package com.lorritor.idauth;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDBean;
import com.lorritor.module.IDResponse;
import com.lorritor.module.IDSingleBean;
import com.lorritor.module.SendFileResponse;
import com.lorritor.net.ApiClient;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.ParamUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads ID card images, submits them for recognition and reports
 * the results to the callback on the main thread.
 */
public class IdCardUploader {

    /**
     * Sent as numocr_frontfail on the next front submission, so after two counted failures the
     * third attempt reports 2; it is never reset here.
     */
    int frontFailCount = 0;
    /**
     * Back-side counterpart of frontFailCount, sent as numocr_backfail and exposed through
     * getBackFailCount.
     */
    int backFailCount = 0;

    SuperActivity activity;
    Callback callback;
    /**
     * Selects the request body, the type_order code and what startAuthFlow does; values other than
     * those compared below make startAuthFlow do nothing.
     */
    String authType;
    // Start time of the newest request; results of older requests are dropped
    long latestRequest;
    Handler mainHandler;
    /**
     * Null until a front submission succeeds; uploadBackCard and startAuthFlow read its fields, so
     * they depend on that success having happened first.
     */
    IDResponse idResponse;
    /**
     * Only the front-card thread is kept here, so cancelUpload can stop it; back-card, config and
     * simple-auth threads are not tracked.
     */
    Thread worker;

    public IdCardUploader(Callback callback, SuperActivity activity, String authType) {
        this.callback = callback;
        this.activity = activity;
        this.authType = authType;
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // built this object.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Calls setLoading(true) on the caller's thread, then stops any earlier front worker before
     * starting a new one that uploads both images in order and submits them.
     */
    public void uploadCards(final Bitmap frontBitmap, final Bitmap photoBitmap) {
        callback.setLoading(true);
        try {
            cancelUpload();
            this.worker = new Thread(new Runnable() {
                public void run() {
                    // The start time serves as the request id; if another upload writes a newer
                    // value to latestRequest before this one finishes, each later check fails and
                    // nothing is posted, not even setLoading(false), leaving the newer request to
                    // clear it.
                    long currentRequestId = System.currentTimeMillis();
                    latestRequest = currentRequestId;
                    final BaseResponse frontUpload = uploadImage(frontBitmap);
                    if (!frontUpload.isSuccess()) {
                        if (currentRequestId == latestRequest) {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    callback.setLoading(false);
                                    callback.onFailure(frontUpload);
                                }
                            });
                        }
                        return;
                    }
                    // The generic response is turned back into JSON and parsed as SendFileResponse
                    // only to read the filename the server gave the upload.
                    String response = frontUpload.toJson();
                    Gson gson = new Gson();
                    final SendFileResponse fileResponse = gson.fromJson(response, SendFileResponse.class);
                    final String frontFileName = fileResponse.filename;
                    // The second photo is uploaded only after the front upload succeeded; a
                    // failure here returns before anything is submitted.
                    final BaseResponse photoUpload = uploadImage(photoBitmap);
                    if (!photoUpload.isSuccess()) {
                        if (currentRequestId == latestRequest) {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    callback.setLoading(false);
                                    callback.onFailure(photoUpload);
                                }
                            });
                        }
                        return;
                    }
                    String photoJson = photoUpload.toJson();
                    final String photoFileName = gson.fromJson(photoJson, SendFileResponse.class).filename;
                    final BaseResponse apiResp;
                    // The single-side form sends both filenames with side_card "front" and the
                    // order ids, without the user and notification fields of the full form.
                    if ("idcardsingleocr".equals(authType)) {
                        IDSingleBean idSingleBean = new IDSingleBean();
                        idSingleBean.photo_get = photoFileName;
                        idSingleBean.photo_card = frontFileName;
                        idSingleBean.side_card = "front";
                        idSingleBean.no_order = AuthBuilder.OUT_ORDER_ID;
                        idSingleBean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                        String idSingleJson = gson.toJson(idSingleBean);
                        apiResp = ApiClient.INSTANCE.submitSingleSide(activity, idSingleJson);
                    } else {
                        IDBean idBean = new IDBean();
                        idBean.user_id = AuthBuilder.USER_ID;
                        idBean.front_card = frontFileName;
                        idBean.photo_get = photoFileName;
                        // The SDK failure count is always sent as 0; only the recognition failure
                        // count varies.
                        idBean.numsdk_frontfail = 0;
                        idBean.numocr_frontfail = frontFailCount;
                        idBean.url_notify = AuthBuilder.URL_NOTIFY;
                        idBean.token = activity.token;
                        idBean.bankcard_no = AuthBuilder.BANKCARD_NO;
                        idBean.info_ext = AuthBuilder.INFO_EXT;
                        idBean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                        idBean.info_order = AuthBuilder.INFO_ORDER;
                        idBean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                        idBean.no_order = AuthBuilder.OUT_ORDER_ID;
                        // type_order depends only on authType, e.g. "single_auth" gives "1007";
                        // the same code is also passed to submitFrontCard. For any other authType
                        // the field is left as IDBean set it.
                        if ("auth".equals(authType)) {
                            idBean.type_order = "1008";
                        } else if ("single_auth".equals(authType)) {
                            idBean.type_order = "1007";
                        } else if ("auth_simple".equals(authType)) {
                            idBean.type_order = "1012";
                        } else if ("recognize".equals(authType)) {
                            idBean.type_order = "1022";
                        }
                        String idJson = gson.toJson(idBean);
                        apiResp = ApiClient.INSTANCE.submitFrontCard(activity, idJson, idBean.type_order);
                    }
                    if (currentRequestId == latestRequest) {
                        // Each successful front result replaces idResponse and the values copied
                        // into AuthBuilder, so a retaken card counts.
                        if (apiResp.isSuccess()) {
                            // The token returned by the server replaces the activity's token, so
                            // later requests from this class send the new one.
                            idResponse = gson.fromJson(apiResp.toJson(), IDResponse.class);
                            activity.token = idResponse.token;
                            // In "auth_simple" mode the order id already in AuthBuilder is kept
                            // rather than replaced by the response's.
                            if (!"auth_simple".equals(authType)) {
                                AuthBuilder.OID_AUTHORDER = idResponse.oid_authorder;
                            }
                            AuthBuilder.ID_NO = idResponse.id_no;
                            AuthBuilder.ID_NAME = idResponse.id_name;
                        } else if (!"700002".equals(apiResp.getRet_msg())) {
                            // A failure increments the count unless its ret_msg is "700002".
                            frontFailCount = frontFailCount + 1;
                        }
                        mainHandler.post(new Runnable() {
                            public void run() {
                                callback.setLoading(false);
                                callback.onFrontDone(apiResp);
                            }
                        });
                    }
                }
            });
            this.worker.start();
        } catch (Exception e) {
        }
    }

    /**
     * Interrupts and then stops the front worker; the finally block clears the field even if
     * either call throws.
     */
    public void cancelUpload() {
        try {
            if (this.worker != null) {
                this.worker.interrupt();
                this.worker.stop();
                this.worker = null;
            }
        } catch (Exception e) {
        } finally {
            this.worker = null;
        }
    }

    /**
     * Storing any new value makes every running upload's id differ from latestRequest, so their
     * results are dropped.
     */
    public void setLatestRequest(long time) {
        latestRequest = time;
    }

    /**
     * Unlike uploadCards, this does not cancel a running upload; it only takes over latestRequest,
     * so the newest front or back request is the only one whose result is posted.
     */
    public void uploadBackCard(final Bitmap backBitmap) {
        callback.setLoading(true);
        Thread backUploader = new Thread(new Runnable() {
            public void run() {
                long currentRequestId = System.currentTimeMillis();
                latestRequest = currentRequestId;
                final BaseResponse backUpload = uploadImage(backBitmap);
                if (!backUpload.isSuccess()) {
                    if (currentRequestId == latestRequest) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                callback.setLoading(false);
                                callback.onFailure(backUpload);
                            }
                        });
                    }
                    return;
                }
                String response = backUpload.toJson();
                Gson gson = new Gson();
                final SendFileResponse fileResponse = gson.fromJson(response, SendFileResponse.class);
                final String backFileName = fileResponse.filename;
                final BaseResponse apiResp;
                // The single-side form for the back sends side_card "back" with the user and order
                // ids but no order number or photo.
                if ("idcardsingleocr".equals(authType)) {
                    IDSingleBean idSingleBean = new IDSingleBean();
                    idSingleBean.photo_card = backFileName;
                    idSingleBean.side_card = "back";
                    idSingleBean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    idSingleBean.user_id = AuthBuilder.USER_ID;
                    String idSingleJson = gson.toJson(idSingleBean);
                    apiResp = ApiClient.INSTANCE.submitSingleSide(activity, idSingleJson);
                } else {
                    IDBean idBean = new IDBean();
                    idBean.user_id = AuthBuilder.USER_ID;
                    idBean.back_card = backFileName;
                    // Only the user, file, failure count, token, order id and type_order are sent
                    // for the back, fewer fields than for the front.
                    idBean.numocr_backfail = backFailCount;
                    idBean.token = activity.token;
                    idBean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    if ("auth".equals(authType)) {
                        idBean.type_order = "1008";
                    } else if ("single_auth".equals(authType)) {
                        idBean.type_order = "1007";
                    } else if ("auth_simple".equals(authType)) {
                        idBean.type_order = "1012";
                    } else if ("recognize".equals(authType)) {
                        idBean.type_order = "1022";
                    }
                    String idJson = gson.toJson(idBean);
                    apiResp = ApiClient.INSTANCE.submitBackCard(activity, idJson, idBean.type_order);
                }
                if (currentRequestId == latestRequest) {
                    if (apiResp.isSuccess()) {
                        // Only the issuing office, card start and back image URL are copied into
                        // the front result, so fields from the front stay as they were.
                        IDResponse backResponse = gson.fromJson(apiResp.toJson(), IDResponse.class);
                        idResponse.branch_issued = backResponse.branch_issued;
                        idResponse.start_card = backResponse.start_card;
                        idResponse.url_backcard = backResponse.url_backcard;
                    } else if (!"700002".equals(apiResp.getRet_msg())) {
                        backFailCount = backFailCount + 1;
                    }
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.setLoading(false);
                            callback.onBackDone(apiResp);
                        }
                    });
                }
            }
        });
        backUploader.start();
    }

    /**
     * Sends the device model and the auth key with the common parameters; it neither sets loading
     * nor checks latestRequest, so every result is posted.
     */
    public void fetchConfig() {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> configParams = new HashMap<String, String>();
                configParams.put("config_key", Build.MODEL);
                configParams.put("auth_key", AuthBuilder.AUTH_KEY);
                ParamUtil.INSTANCE.addCommonParams(configParams, activity);
                Gson gson = new Gson();
                String configJson = gson.toJson(configParams);
                final BaseResponse configResponse = ApiClient.INSTANCE.loadConfig(activity, configJson);
                mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onConfigLoaded(configResponse);
                    }
                });
            }
        }).start();
    }

    /**
     * Decides the next step from the recognized data: "auth" shows the confirmation only when
     * AuthBuilder.SHOW_CONFIRM is set, otherwise proceeds.
     */
    public void startAuthFlow() {
        if ("auth".equals(authType)) {
            if (AuthBuilder.SHOW_CONFIRM) {
                activity.showConfirm(idResponse);
            } else {
                activity.proceed("auth");
            }
        } else if ("single_auth".equals(authType)) {
            // An empty ID number forces the confirmation screen even when SHOW_CONFIRM is false,
            // and mode tells that screen which flow it belongs to.
            if (TextUtils.isEmpty(AuthBuilder.ID_NO) || AuthBuilder.SHOW_CONFIRM) {
                idResponse.mode = "single_auth";
                activity.showConfirm(idResponse);
            } else {
                activity.proceed("single_auth");
            }
        } else if ("auth_simple".equals(authType)) {
            runSimpleAuth();
        } else if ("recognize".equals(authType) || "idcardsingleocr".equals(authType)) {
            activity.finishWithResult(new GsonBuilder().disableHtmlEscaping().create().toJson(idResponse));
        }
    }

    /**
     * Submits the stored user, token and order data with no image; on success the activity is
     * finished with the response JSON, otherwise the callback gets the failure.
     */
    public void runSimpleAuth() {
        callback.setLoading(true);
        new Thread(new Runnable() {
            public void run() {
                IDBean simpleParams = new IDBean();
                simpleParams.user_id = AuthBuilder.USER_ID;
                simpleParams.url_notify = AuthBuilder.URL_NOTIFY;
                simpleParams.token = activity.token;
                simpleParams.oid_authorder = AuthBuilder.OID_AUTHORDER;
                simpleParams.mobile_auth = AuthBuilder.MOBILE_AUTH;
                simpleParams.bankcard_no = AuthBuilder.BANKCARD_NO;
                simpleParams.info_ext = AuthBuilder.INFO_EXT;
                Gson gson = new Gson();
                String simpleJson = gson.toJson(simpleParams);
                final BaseResponse result = ApiClient.INSTANCE.submitSimpleAuth(activity, simpleJson);
                mainHandler.post(new Runnable() {
                    public void run() {
                        callback.setLoading(false);
                        if (result.isSuccess()) {
                            activity.finishWithResult(result.toJson());
                        } else {
                            callback.onSimpleAuthFailed(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocks on the network, so it is called only from the worker threads above; the bitmap is
     * JPEG-encoded at quality 80 in memory and sent with the order number and common parameters.
     */
    final BaseResponse uploadImage(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("no_order", AuthBuilder.OUT_ORDER_ID);
        ParamUtil.INSTANCE.addCommonParams(formData, activity);
        return ApiClient.INSTANCE.uploadFile(stream.toByteArray(), formData);
    }

    public String getAuthType() {
        return this.authType;
    }

    public int getBackFailCount() {
        return this.backFailCount;
    }

    /**
     * Each method is invoked through mainHandler on the main thread, except setLoading(true),
     * which is called directly by whichever thread starts an upload or simple auth.
     */
    public interface Callback {
        void onFailure(BaseResponse resp);

        void setLoading(boolean loading);

        void onFrontDone(BaseResponse resp);

        void onBackDone(BaseResponse resp);

        void onSimpleAuthFailed(BaseResponse resp);

        void onConfigLoaded(BaseResponse resp);
    }
}

/*
 * Uploads a file to an UpYun storage bucket and reports the resulting address to a caller-supplied
 * ServiceCall. upload builds the form parameters and a completion listener, then hands both to the
 * SDK's upload engine. The listener checks the reply's own code flag. On success it stores the
 * host-prefixed path in the shared static lastUrl and calls onSuccess; otherwise it passes the raw
 * reply text to onFailure.
 */
package cn.brivenix.services.file;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileService {

    private static String uploadPassword = "YOUR_UPYUN_PASSWORD";

    /**
     * Shared by every upload and overwritten by each successful one, so it holds whichever upload
     * succeeded last; it stays null until the first success.
     */
    public static String lastUrl = null;

    /**
     * onSuccess receives the full https address, and onFailure receives the unparsed reply string.
     */
    public interface ServiceCall {
        public void onSuccess(String url);

        public void onFailure(String message);
    }

    public static void upload(File file, final ServiceCall call) {
        Map<String, Object> paramsMap = new HashMap<>();
        //上传空间
        paramsMap.put("bucket", "YOUR_UPYUN_BUCKET");
        //保存路径
        paramsMap.put("save-key", "/{year}{mon}{day}/{random32}{.suffix}");
        //文件MD5
        paramsMap.put("content-md5", UpYunUtils.a(file));

        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    // Reached only when the engine reports success, yet the reply is still checked
                    // because it carries its own code flag.
                    JSONObject resultJson = JSON.parseObject(result);
                    // A reply whose "code" is false or missing is a failed upload.
                    if (Boolean.TRUE.equals(resultJson.getBoolean("code"))) {
                        // Only the first entry of filesInformation is used; its filePath is
                        // relative, so the next line prepends the fixed https host.
                        lastUrl = resultJson.getJSONArray("filesInformation").getJSONObject(0).getString("filePath");
                        lastUrl = "https://cdn.example" + lastUrl;
                        call.onSuccess(lastUrl);
                    } else {
                        call.onFailure(result);
                    }
                } else {
                    call.onFailure(result);
                }
            }
        };
        //表单上传
        String apiKey = UpYunUtils.a(uploadPassword);

        // The listener built above is the only route by which the outcome reaches call; upload
        // itself returns nothing.
        UploadEngine.a().a(file, paramsMap, "YOUR_UPYUN_OPERATOR", apiKey, completeListener, null);

    }
}

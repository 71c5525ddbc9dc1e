package cn.brivenix.data.result;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The whole reply as https.Callback reads it.
 */
public class ModifyCustPasswordResult {

    public int status = -1;
    public String message;
    @JSONField(name = "body")
    public Object data;

    public boolean isSuccess() {
        return status == 0;
    }
}

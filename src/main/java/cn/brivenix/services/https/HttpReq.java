package cn.brivenix.services.https;

import cn.brivenix.R;
import cn.brivenix.services.https.commons.Response;

/**
 * A failed request as the callbacks read it: code and status are the answer's code ("9000" when
 * there was none), msg its text.
 */
public class HttpReq {
    public String code;
    public String status;
    public String msg;

    public HttpReq(Response response) {
        code = response != null ? String.valueOf(response.code) : "9000";
        status = code;
        msg = "[" + code + "]" + NetReq.context.getString(R.string.tip_net_error_timeout);
    }
}

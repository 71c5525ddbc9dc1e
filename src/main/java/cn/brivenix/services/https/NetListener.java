package cn.brivenix.services.https;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.services.https.commons.Response;

/**
 * Hands the reply's body to success, or the failure's code and text to fail.
 */
public abstract class NetListener<T> extends NetReq.NetCall {

    @Override
    public void back(BaseParam data) {
        success((T) NetReq.bodyOf(data));
    }

    @Override
    public void error(Response response) {
        HttpReq req = new HttpReq(response);
        fail(Integer.parseInt(req.code), req.msg);
    }

    public abstract void success(T t);

    public abstract void fail(int errorcode, String errorDesc);
}

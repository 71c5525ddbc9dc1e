package cn.brivenix.services.https;

import java.lang.reflect.ParameterizedType;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.services.https.commons.Response;

import com.alibaba.fastjson.JSON;

/**
 * Reads the whole reply as the result class T that the caller names (status, message, data). A
 * failed status, whose message NetReq shows, reaches success too through failed, so the caller's
 * isSuccess check sees it.
 */
public abstract class Callback<T> extends NetReq.NetCall {

    private T result;

    @Override
    BaseParam getData(BaseParam param, Response res) {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        result = JSON.parseObject(res.body, type);
        return super.getData(param, res);
    }

    @Override
    void failed(BaseParam data) {
        success(result);
    }

    @Override
    public void back(BaseParam data) {
        success(result);
    }

    public abstract void success(T result);
}

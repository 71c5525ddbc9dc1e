package cn.brivenix.services.https;

import java.lang.reflect.ParameterizedType;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.services.https.commons.Response;

import com.alibaba.fastjson.JSON;

/**
 * Reads the whole reply as the result class T that the caller names (status, message, data). A
 * failed status, which NetReq itself only shows as a toast, reaches success too, so the caller's
 * isSuccess check sees it.
 */
public abstract class Callback<T> extends NetReq.NetCall {

    private T result;

    @Override
    BaseParam getData(BaseParam param, Response res) {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        result = JSON.parseObject(res.body, type);
        BaseParam data = super.getData(param, res);
        if (data.data != null && data.data.status != 0 && data.data.status != 100 && data.data.status != 105) {
            success(result);
        }
        return data;
    }

    @Override
    public void back(BaseParam data) {
        success(result);
    }

    public abstract void success(T result);
}

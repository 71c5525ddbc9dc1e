package cn.brivenix.services.https;

import java.lang.reflect.ParameterizedType;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.services.https.commons.Response;

import com.alibaba.fastjson.JSON;

/**
 * Reads the whole reply as the result class T that the caller names (status, message, data).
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
    public void back(BaseParam data) {
        success(result);
    }

    public abstract void success(T result);
}

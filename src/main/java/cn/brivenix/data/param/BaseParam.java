/*
 * Base request: ver and companyId are written into the request JSON; the typed data object and
 * show are left out.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 请求参数基类
 */
public class BaseParam <T extends BaseVo> {

    public int ver = 1000;
    public Integer companyId = 14;

    @JSONField(serialize = false)
    public T data;

    @JSONField(serialize = false)
    public boolean show = true;
}

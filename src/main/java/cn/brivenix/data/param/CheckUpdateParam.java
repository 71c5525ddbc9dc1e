/*
 * Update-check request: adds the interface id, app name, the version set in v, and os to the base
 * fields.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.CheckUpdateVo;

/**
 * 检查软件更新接口的param类
 */
public class CheckUpdateParam extends BaseParam<CheckUpdateVo> {

    public final String interId = "toa.checkUpdate";

    /**
     * 软件名
     */
    public String name = "brivenix";

    /**
     * 版本号
     */
    public String v;

    /**
     * 操作系统
     */
    public String os = "android";
}

/*
 * Request for the rate configuration, answered with a ConfigVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.ConfigVo;

/**
 * 费率配置
 */
public class ConfigParam extends BaseParam<ConfigVo> {

    public final String interId = "toa.getConfig";
}

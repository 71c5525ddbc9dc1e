package cn.brivenix.data.param;

import cn.brivenix.data.vo.GetAuthDetailVo;

/**
 * 认证详情: type is cert, bank, carrier or zfb.
 */
public class GetAuthDetailParam extends BaseParam<GetAuthDetailVo> {

    public final String interId = "toa.getAuthDetail";

    public String type;
}

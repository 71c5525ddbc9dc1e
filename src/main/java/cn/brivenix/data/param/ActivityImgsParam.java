package cn.brivenix.data.param;

import cn.brivenix.data.vo.ImageVo;

/**
 * 活动图片: the images of each position on the home screen; the body only names the call.
 */
public class ActivityImgsParam extends BaseParam<ImageVo> {

    public final String interId = "toa.activityImgs";
}

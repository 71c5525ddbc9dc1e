package cn.brivenix.data.vo;

/**
 * 银行卡绑定结果
 */
public class SubmitCardBindVo extends BaseVo {
}

package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * 认证流程: without operate it creates the verification order (CreateAuthOrderVo); SELECT returns
 * the customer with the four states (LoginByPhoneVo); UPDATE and DROP settle the carrier task.
 */
public class ProcessBizFlowParam extends BaseParam<BaseVo> {

    public static final String SELECT = "select";
    public static final String UPDATE = "update";
    public static final String DROP = "drop";

    public final String interId = "toa.processBizFlow";

    /** 认证订单号 */
    public String bizNo;
    public String operate;
    /** 运营商导入任务号 */
    public String taskId;
}

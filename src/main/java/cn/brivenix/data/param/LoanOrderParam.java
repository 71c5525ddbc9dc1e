/*
 * Request for one page of the customer's loan orders, with pageNo choosing the page and pageSize
 * setting its length.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoanOrderVo;

/**
 * 借款订单分页
 */
public class LoanOrderParam extends BaseParam<LoanOrderVo> {

    public final String interId = "toa.getLoanOrders";
    public String custId;
    public int pageNo;
    public int pageSize;
}

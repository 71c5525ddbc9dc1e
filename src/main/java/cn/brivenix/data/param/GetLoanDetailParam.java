/*
 * Request for one loan's detail by customer and loan id, answered with GetLoanDetailVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.GetLoanDetailVo;

/**
 * 借款明细
 */
public class GetLoanDetailParam extends BaseParam<GetLoanDetailVo> {

    public final String interId = "toa.getLoanDetail";
    public String custId;
    public String loanId;
}

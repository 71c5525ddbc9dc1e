/*
 * Request for one customer's repayment summary, answered with GetNeedPayLoansVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.GetNeedPayLoansVo;

/**
 * 待还款借款汇总
 */
public class GetNeedPayLoansParam extends BaseParam<GetNeedPayLoansVo> {

    public final String interId = "toa.getNeedPayLoans";
    public String custId;
}

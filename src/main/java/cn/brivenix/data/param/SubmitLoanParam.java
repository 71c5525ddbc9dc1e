/*
 * Request that submits a loan application, answered with a plain BaseVo. Amounts are in whole fen,
 * so a reqMoney of 50000 asks for 500 yuan.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * 提交借款申请: 金额单位分
 */
public class SubmitLoanParam extends BaseParam<BaseVo> {

    public final String interId = "toa.submitLoan";

    public String custId;

    /**
     * 申请金额
     */
    public int reqMoney;

    /**
     * 手续费
     */
    public int handleFee;

    /**
     * 签名图片地址
     */
    public String signImage;

    /**
     * 推送clientid
     */
    public String clientid;
}

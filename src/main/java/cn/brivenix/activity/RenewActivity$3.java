/*
 * Handles the rate-config reply for RenewActivity. It converts the daily rates and computes
 * interest and management fee on the whole-yuan part of reqMoney, e.g. "1000.50" becomes 1000. It
 * then writes the rates, the fee label, payMoney and the total label back into the activity.
 * Because it reads reqMoney and lateFee, it relies on initViews having set both before loadConfig
 * sent the request.
 */
package cn.brivenix.activity;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.ConfigParam;
import cn.brivenix.data.vo.ConfigVo;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

class RenewActivity$3 extends NetReq.NetCall {

  RenewActivity$3(RenewActivity activity) {
    this.activity = activity;
  }

  final RenewActivity activity;

  @Override public void back(BaseParam baseParam) {
    applyConfig((ConfigParam) baseParam);
  }
  public void applyConfig(ConfigParam configParam) {
    ConfigVo respData = (ConfigVo) configParam.data;
    ConfigVo.Body body = respData.body;
    //利率
    activity.interestRate = MoneyDecimal.getInstance().toRate((float) body.interestDay);
    //管理费比率
    activity.magFee = body.magFeeDay;
    //换算后的管理费比率
    activity.magFeeAmount = MoneyDecimal.getInstance().toRate(activity.magFee);
    //借贷金额
    String reqAmountInt = activity.reqMoney.substring(0, activity.reqMoney.indexOf("."));
    //应付利息
    float normalFee = Float.parseFloat(activity.lateFee);
    //利息
    activity.interestAmount = MoneyDecimal.getInstance().multiply(Integer.parseInt(reqAmountInt), activity.interestRate);
    //管理费
    activity.manageFeeAmount = MoneyDecimal.getInstance().multiply(Integer.parseInt(reqAmountInt), activity.magFeeAmount);
    // Each amount is rounded to whole fen before summing, e.g. 1.234 yuan gives Math.round(123.4)
    // = 123, so the total equals the sum of the displayed parts.
    String reqManageFeeAmountFen = "" + Math.round(activity.manageFeeAmount * 100);
    String reqInterestAmountFen = "" + Math.round(activity.interestAmount * 100);
    String payAmountFen = "" + Math.round(normalFee * 100);

    int magInt = Integer.parseInt(reqManageFeeAmountFen) + Integer.parseInt(reqInterestAmountFen);
    String reqFeeAmountInt = MoneyDecimal.getInstance().fenToYuan(magInt);
    activity.handlefee.setText(reqFeeAmountInt + " 元");
    // Total in fen is management + interest + late fee; for example 123 + 456 + 1000 gives 1579,
    // which fenToYuan converts back to yuan for payMoney.
    int finalaAmountInt = magInt + Integer.parseInt(payAmountFen);
    activity.payMoney = MoneyDecimal.getInstance().fenToYuan(finalaAmountInt);
    activity.shouldMoney.setText("=" + activity.payMoney + " 元");
  }
}

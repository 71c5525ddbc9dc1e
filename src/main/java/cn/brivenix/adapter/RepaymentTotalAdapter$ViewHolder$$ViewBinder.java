/*
 * Fills each view field of a RepaymentTotalAdapter.ViewHolder from a row view, and clears the
 * fields again. bind looks up every field by its id through the Finder and casts it to the field's
 * type. unbind sets the same thirteen fields back to null. ButterKnife.bind, called in the
 * holder's constructor, finds this class by the holder's name and calls bind.
 */
package cn.brivenix.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.brivenix.R;

public class RepaymentTotalAdapter$ViewHolder$$ViewBinder<T extends RepaymentTotalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so every id
   * used here must exist in the row layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    // vLine1 is declared as a plain View, so the found view is assigned directly without castView.
    target.vLine1 = view;
    view = finder.findRequiredView(source, R.id.tv_req_money, "field 'tvReqMoney'");
    // castView checks the view against the field's declared type and names the same field in its
    // error if they do not match.
    target.tvReqMoney = finder.castView(view, R.id.tv_req_money, "field 'tvReqMoney'");
    view = finder.findRequiredView(source, R.id.tv_late_days, "field 'tvLateDays'");
    target.tvLateDays = finder.castView(view, R.id.tv_late_days, "field 'tvLateDays'");
    view = finder.findRequiredView(source, R.id.ll_date, "field 'llDate'");
    target.llDate = finder.castView(view, R.id.ll_date, "field 'llDate'");
    view = finder.findRequiredView(source, R.id.tv_remain_days, "field 'tvRemainDays'");
    target.tvRemainDays = finder.castView(view, R.id.tv_remain_days, "field 'tvRemainDays'");
    view = finder.findRequiredView(source, R.id.ll_remain_days, "field 'llRemainDays'");
    target.llRemainDays = finder.castView(view, R.id.ll_remain_days, "field 'llRemainDays'");
    view = finder.findRequiredView(source, R.id.tv_repay, "field 'tvRepay'");
    target.tvRepay = finder.castView(view, R.id.tv_repay, "field 'tvRepay'");
    view = finder.findRequiredView(source, R.id.tv_renew_money, "field 'tvRenewMoney'");
    target.tvRenewMoney = finder.castView(view, R.id.tv_renew_money, "field 'tvRenewMoney'");
    view = finder.findRequiredView(source, R.id.tv_repay_money, "field 'tvRepayMoney'");
    target.tvRepayMoney = finder.castView(view, R.id.tv_repay_money, "field 'tvRepayMoney'");
    view = finder.findRequiredView(source, R.id.tv_fee_money, "field 'tvFeeMoney'");
    target.tvFeeMoney = finder.castView(view, R.id.tv_fee_money, "field 'tvFeeMoney'");
    view = finder.findRequiredView(source, R.id.ll_late_days, "field 'llLateDays'");
    target.llLateDays = finder.castView(view, R.id.ll_late_days, "field 'llLateDays'");
    view = finder.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.vLine2 = finder.castView(view, R.id.v_line2, "field 'vLine2'");
    view = finder.findRequiredView(source, R.id.payment_money_ll, "field 'paymentMoneyLl'");
    target.paymentMoneyLl = finder.castView(view, R.id.payment_money_ll, "field 'paymentMoneyLl'");
  }

  /**
   * Clears only the holder's references; the views themselves and any listeners set on them are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.vLine1 = null;
    target.tvReqMoney = null;
    target.tvLateDays = null;
    target.llDate = null;
    target.tvRemainDays = null;
    target.llRemainDays = null;
    target.tvRepay = null;
    target.tvRenewMoney = null;
    target.tvRepayMoney = null;
    target.tvFeeMoney = null;
    target.llLateDays = null;
    target.vLine2 = null;
    target.paymentMoneyLl = null;
  }
}

/*
 * Wires RenewActivity's views for ButterKnife: bind looks up each id in source and casts it into
 * the matching field of target. For the six clickable ids it also attaches a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind clears the same thirteen
 * fields, so the activity no longer references its views. ButterKnife.bind(this) in
 * RenewActivity.onCreate runs bind, and setContentView must come first or every lookup fails.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class RenewActivity$$ViewBinder<T extends RenewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the inflated layout, and the quoted string
   * names the field in that error. castView then casts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.application_date, "field 'applicationDate'");
    target.applicationDate = finder.castView(view, R.id.application_date, "field 'applicationDate'");
    view = finder.findRequiredView(source, R.id.boorrow_date, "field 'boorrowDate'");
    target.boorrowDate = finder.castView(view, R.id.boorrow_date, "field 'boorrowDate'");
    view = finder.findRequiredView(source, R.id.borrow_money, "field 'borrowMoney'");
    target.borrowMoney = finder.castView(view, R.id.borrow_money, "field 'borrowMoney'");
    view = finder.findRequiredView(source, R.id.handlefee, "field 'handlefee'");
    target.handlefee = finder.castView(view, R.id.handlefee, "field 'handlefee'");
    view = finder.findRequiredView(source, R.id.payment_money, "field 'paymentMoney'");
    target.paymentMoney = finder.castView(view, R.id.payment_money, "field 'paymentMoney'");
    view = finder.findRequiredView(source, R.id.should_money, "field 'shouldMoney'");
    target.shouldMoney = finder.castView(view, R.id.should_money, "field 'shouldMoney'");
    // For the two CheckBoxes the listener runs after the box has toggled its own checked state,
    // which is what toggleChannel expects.
    view = finder.findRequiredView(source, R.id.pay_lianlian, "field 'payLianlian' and method 'onViewClicked'");
    target.payLianlian = finder.castView(view, R.id.pay_lianlian, "field 'payLianlian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_Alipay, "field 'payAlipay' and method 'onViewClicked'");
    target.payAlipay = finder.castView(view, R.id.pay_Alipay, "field 'payAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow shares the same forward; onViewClicked finishes the activity for this id.
    view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // TitleEt gets no listener; RenewActivity only sets its text to the screen title.
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
    view = finder.findRequiredView(source, R.id.pay_lianlian_rl, "field 'payLianlianRl' and method 'onViewClicked'");
    target.payLianlianRl = finder.castView(view, R.id.pay_lianlian_rl, "field 'payLianlianRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_Alipay_rl, "field 'payAlipayRl' and method 'onViewClicked'");
    target.payAlipayRl = finder.castView(view, R.id.pay_Alipay_rl, "field 'payAlipayRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Confirm button; onViewClicked checks the fee label and isClickAllowed before submitting.
    view = finder.findRequiredView(source, R.id.sure_repayment, "field 'sureRepayment' and method 'onViewClicked'");
    target.sureRepayment = finder.castView(view, R.id.sure_repayment, "field 'sureRepayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.applicationDate = null;
    target.boorrowDate = null;
    target.borrowMoney = null;
    target.handlefee = null;
    target.paymentMoney = null;
    target.shouldMoney = null;
    target.payLianlian = null;
    target.payAlipay = null;
    target.TitleLeft = null;
    target.TitleEt = null;
    target.payLianlianRl = null;
    target.payAlipayRl = null;
    target.sureRepayment = null;
  }
}

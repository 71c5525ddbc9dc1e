/*
 * Connects the repayment screen's fields to its layout. bind looks up each of eleven required
 * views by id, casts it to the field's declared type and assigns it on the target. Six of those
 * views also get a debounced click listener that passes the tapped view to target.onViewClicked,
 * where the id decides the action. unbind later sets the same eleven fields back to null. The
 * description string given with each id only names the field or method in the error ButterKnife
 * raises when a view is missing or has the wrong type.
 */
package cn.brivenix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class RepaymentActivity$$ViewBinder<T extends RepaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every id looked up here must exist in
    // the source layout; one missing id stops the whole bind at that point.
    view = finder.findRequiredView(source, R.id.fixed_cycle, "field 'fixedCycle'");
    target.fixedCycle = finder.castView(view, R.id.fixed_cycle, "field 'fixedCycle'");
    view = finder.findRequiredView(source, R.id.commission, "field 'commission'");
    target.commission = finder.castView(view, R.id.commission, "field 'commission'");
    view = finder.findRequiredView(source, R.id.payment_money, "field 'paymentMoney'");
    target.paymentMoney = finder.castView(view, R.id.payment_money, "field 'paymentMoney'");
    view = finder.findRequiredView(source, R.id.pay_total_money, "field 'payTotalMoney'");
    target.payTotalMoney = finder.castView(view, R.id.pay_total_money, "field 'payTotalMoney'");
    view = finder.findRequiredView(source, R.id.pay_lianlian, "field 'payLianlian' and method 'onViewClicked'");
    target.payLianlian = finder.castView(view, R.id.pay_lianlian, "field 'payLianlian'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_Alipay, "field 'payAlipay' and method 'onViewClicked'");
    target.payAlipay = finder.castView(view, R.id.pay_Alipay, "field 'payAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
    // The surrounding row layouts get the same handler as their checkboxes, so tapping anywhere on
    // a payment row selects that method.
    view = finder.findRequiredView(source, R.id.pay_lianlian_rl, "field 'payLianlianRl' and method 'onViewClicked'");
    target.payLianlianRl = finder.castView(view, R.id.pay_lianlian_rl, "field 'payLianlianRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_Alipay_rl, "field 'payAlipayRl' and method 'onViewClicked'");
    target.payAlipayRl = finder.castView(view, R.id.pay_Alipay_rl, "field 'payAlipayRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure_repayment, "field 'sureRepayment' and method 'onViewClicked'");
    target.sureRepayment = finder.castView(view, R.id.sure_repayment, "field 'sureRepayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners installed in bind remain on the
   * views and still refer to the target.
   */
  @Override public void unbind(T target) {
    target.fixedCycle = null;
    target.commission = null;
    target.paymentMoney = null;
    target.payTotalMoney = null;
    target.payLianlian = null;
    target.payAlipay = null;
    target.TitleLeft = null;
    target.TitleEt = null;
    target.payLianlianRl = null;
    target.payAlipayRl = null;
    target.sureRepayment = null;
  }
}

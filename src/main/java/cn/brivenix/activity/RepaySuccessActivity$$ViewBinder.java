/*
 * Wires RepaySuccessActivity's seven views for ButterKnife.bind: each id is looked up and cast
 * into its field. The four clickable ids get a debouncing listener that forwards to onViewClicked.
 * unbind nulls the fields again.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class RepaySuccessActivity$$ViewBinder<T extends RepaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the activity_repay_success layout must
    // contain all seven ids.
    view = finder.findRequiredView(source, R.id.rl_tel, "field 'llTel' and method 'onViewClicked'");
    target.llTel = finder.castView(view, R.id.rl_tel, "field 'llTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_online, "field 'llOnline' and method 'onViewClicked'");
    target.llOnline = finder.castView(view, R.id.rl_online, "field 'llOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ok, "field 'rlOk' and method 'onViewClicked'");
    target.rlOk = finder.castView(view, R.id.rl_ok, "field 'rlOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payment_money, "field 'paymentMoney' and method 'onViewClicked'");
    target.paymentMoney = finder.castView(view, R.id.payment_money, "field 'paymentMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
    view = finder.findRequiredView(source, R.id.detial, "field 'detial'");
    target.detial = finder.castView(view, R.id.detial, "field 'detial'");
    view = finder.findRequiredView(source, R.id.detial_txt, "field 'detialTxt'");
    target.detialTxt = finder.castView(view, R.id.detial_txt, "field 'detialTxt'");
  }

  /**
   * Only the activity's references are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.llTel = null;
    target.llOnline = null;
    target.rlOk = null;
    target.paymentMoney = null;
    target.TitleEt = null;
    target.detial = null;
    target.detialTxt = null;
  }
}

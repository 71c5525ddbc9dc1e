/*
 * Click listener that RepaySuccessActivity$$ViewBinder attaches to the payment_money label;
 * onViewClicked has no case for that id, so the forwarded click has no effect.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RepaySuccessActivity$$ViewBinder$4 extends DebouncingOnClickListener {

  RepaySuccessActivity$$ViewBinder$4(RepaySuccessActivity$$ViewBinder binder,
      RepaySuccessActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  final RepaySuccessActivity$$ViewBinder binder;

  final RepaySuccessActivity activity;

  @Override public void doClick(View p0) {
    activity.onViewClicked(p0);
  }
}

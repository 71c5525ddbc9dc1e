/*
 * Click listener that RepaySuccessActivity$$ViewBinder attaches to the rl_ok row; doClick passes
 * the view to onViewClicked, which sends the user home through returnHome.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RepaySuccessActivity$$ViewBinder$3 extends DebouncingOnClickListener {

  RepaySuccessActivity$$ViewBinder$3(RepaySuccessActivity$$ViewBinder binder,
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

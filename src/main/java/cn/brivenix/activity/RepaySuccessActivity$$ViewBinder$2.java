/*
 * Click listener that RepaySuccessActivity$$ViewBinder attaches to the rl_online row; doClick
 * passes the view to onViewClicked, which opens the online service.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RepaySuccessActivity$$ViewBinder$2 extends DebouncingOnClickListener {

  RepaySuccessActivity$$ViewBinder$2(RepaySuccessActivity$$ViewBinder binder,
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

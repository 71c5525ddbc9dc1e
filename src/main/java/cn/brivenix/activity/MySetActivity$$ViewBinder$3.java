/*
 * Click listener for the change-password row; it passes the tapped view to the activity's onViewClicked,
 * which opens ModifyPasswordActivity.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MySetActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final MySetActivity$$ViewBinder binder;
  final MySetActivity target;
  
  MySetActivity$$ViewBinder$3(MySetActivity$$ViewBinder binder, MySetActivity target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.onViewClicked(view);
  }
}

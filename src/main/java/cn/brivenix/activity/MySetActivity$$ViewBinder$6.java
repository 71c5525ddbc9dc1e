/*
 * Click listener for the title bar's back arrow; it passes the tapped view to the activity's
 * onViewClicked, which finishes the screen for that id.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MySetActivity$$ViewBinder$6 extends DebouncingOnClickListener {
  final MySetActivity$$ViewBinder binder;
  final MySetActivity target;
  
  MySetActivity$$ViewBinder$6(MySetActivity$$ViewBinder binder, MySetActivity target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.onViewClicked(view);
  }
}

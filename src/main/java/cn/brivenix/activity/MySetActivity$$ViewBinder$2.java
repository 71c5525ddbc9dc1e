/*
 * Click listener for the feedback row; it passes the tapped view to the activity's onViewClicked,
 * which opens the online service.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MySetActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final MySetActivity$$ViewBinder binder;
  final MySetActivity target;
  
  MySetActivity$$ViewBinder$2(MySetActivity$$ViewBinder binder, MySetActivity target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.onViewClicked(view);
  }
}

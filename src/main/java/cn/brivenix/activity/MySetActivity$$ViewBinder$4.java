/*
 * Click listener for the log-out row; it passes the tapped view to the activity's onViewClicked,
 * which clears the session and closes the screen.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MySetActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final MySetActivity$$ViewBinder binder;
  final MySetActivity target;
  
  MySetActivity$$ViewBinder$4(MySetActivity$$ViewBinder binder, MySetActivity target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.onViewClicked(view);
  }
}

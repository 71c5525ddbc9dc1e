/*
 * Click listener for the clear-cache row; it passes the tapped view to the activity's onViewClicked,
 * which clears the cache and shows the new size.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MySetActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final MySetActivity$$ViewBinder binder;
  final MySetActivity target;
  
  MySetActivity$$ViewBinder$1(MySetActivity$$ViewBinder binder, MySetActivity target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.onViewClicked(view);
  }
}

/*
 * Click listener for the clear-cache row; as $6 does, it passes the tapped view to the activity's onViewClicked,
 * which clears the cache and shows the new size.
 */
package cn.brivenix.activity;

class MySetActivity$$ViewBinder$1 extends MySetActivity$$ViewBinder$6 {
  MySetActivity$$ViewBinder$1(MySetActivity$$ViewBinder binder, MySetActivity target) {
    super(binder, target);
  }
}

/*
 * Click listener for the common-problem row; as $6 does, it passes the tapped view to the activity's onViewClicked,
 * which opens the FAQ page.
 */
package cn.brivenix.activity;

class MySetActivity$$ViewBinder$5 extends MySetActivity$$ViewBinder$6 {
  MySetActivity$$ViewBinder$5(MySetActivity$$ViewBinder binder, MySetActivity target) {
    super(binder, target);
  }
}

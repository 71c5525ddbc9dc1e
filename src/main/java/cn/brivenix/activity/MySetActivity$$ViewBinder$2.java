/*
 * Click listener for the feedback row; as $6 does, it passes the tapped view to the activity's onViewClicked,
 * which opens the online service.
 */
package cn.brivenix.activity;

class MySetActivity$$ViewBinder$2 extends MySetActivity$$ViewBinder$6 {
  MySetActivity$$ViewBinder$2(MySetActivity$$ViewBinder binder, MySetActivity target) {
    super(binder, target);
  }
}

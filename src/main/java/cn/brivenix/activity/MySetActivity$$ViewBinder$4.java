/*
 * Click listener for the log-out row; as $6 does, it passes the tapped view to the activity's onViewClicked,
 * which clears the session and closes the screen.
 */
package cn.brivenix.activity;

class MySetActivity$$ViewBinder$4 extends MySetActivity$$ViewBinder$6 {
  MySetActivity$$ViewBinder$4(MySetActivity$$ViewBinder binder, MySetActivity target) {
    super(binder, target);
  }
}

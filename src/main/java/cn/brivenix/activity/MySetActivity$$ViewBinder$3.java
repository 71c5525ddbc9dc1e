/*
 * Click listener for the change-password row; as $6 does, it passes the tapped view to the activity's onViewClicked,
 * which opens ModifyPasswordActivity.
 */
package cn.brivenix.activity;

class MySetActivity$$ViewBinder$3 extends MySetActivity$$ViewBinder$6 {
  MySetActivity$$ViewBinder$3(MySetActivity$$ViewBinder binder, MySetActivity target) {
    super(binder, target);
  }
}

/*
 * Wires MySetActivity's fields and clicks to its layout. bind looks up each view by id, casts it
 * to the field's type, stores it on the activity, and attaches a separate listener object to every
 * view that has an onViewClicked handler. unbind later drops those references. The activity's
 * ButterKnife.bind call has to run after setContentView, because the lookups search the inflated
 * layout.
 */
package cn.brivenix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.brivenix.R;

public class MySetActivity$$ViewBinder<T extends MySetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent, so removing a
    // view from the layout breaks binding instead of leaving a null field.
    View view = (View)finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = ((TextView)finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'"));
    view = (View)finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onViewClicked'");
    target.rlClearCache = ((RelativeLayout)finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'"));
    // Each clickable row gets its own listener instance that holds this binder and the target; the
    // back arrow's listener is the $6 class.
    view.setOnClickListener(new MySetActivity$$ViewBinder$1(this, target));
    view = (View)finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = ((RelativeLayout)finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'"));
    view.setOnClickListener(new MySetActivity$$ViewBinder$2(this, target));
    view = (View)finder.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onViewClicked'");
    target.rlModifyPassword = ((RelativeLayout)finder.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'"));
    view.setOnClickListener(new MySetActivity$$ViewBinder$3(this, target));
    view = (View)finder.findRequiredView(source, R.id.rl_log_out, "field 'rlLogOut' and method 'onViewClicked'");
    target.rlLogOut = ((RelativeLayout)finder.castView(view, R.id.rl_log_out, "field 'rlLogOut'"));
    view.setOnClickListener(new MySetActivity$$ViewBinder$4(this, target));
    view = (View)finder.findRequiredView(source, R.id.rl_common_problem, "field 'rlCommonProblem' and method 'onViewClicked'");
    target.rlCommonProblem = ((RelativeLayout)finder.castView(view, R.id.rl_common_problem, "field 'rlCommonProblem'"));
    view.setOnClickListener(new MySetActivity$$ViewBinder$5(this, target));
    view = (View)finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = ((ImageView)finder.castView(view, R.id._title_left, "field 'TitleLeft'"));
    view.setOnClickListener(new MySetActivity$$ViewBinder$6(this, target));
    // The title text view has no click handler, so only the field is set.
    view = (View)finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = ((TextView)finder.castView(view, R.id._title_et, "field 'TitleEt'"));
  }
  
  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released after unbinding, so the fields must not
    // be used afterwards.
    target.tvCacheSize = null;
    target.rlClearCache = null;
    target.rlFeedback = null;
    target.rlModifyPassword = null;
    target.rlLogOut = null;
    target.rlCommonProblem = null;
    target.TitleLeft = null;
    target.TitleEt = null;
  }
}

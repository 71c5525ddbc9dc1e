/*
 * Wires MySetActivity's fields and clicks to its layout. bind looks up each view by id, casts it
 * to the field's type, stores it on the activity, and attaches a separate listener object to every
 * view that has an onViewClicked handler. unbind later drops those references. The activity's
 * ButterKnife.bind call has to run after setContentView, because the lookups search the inflated
 * layout.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class MySetActivity$$ViewBinder<T extends MySetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent, so removing a
    // view from the layout breaks binding instead of leaving a null field.
    View view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onViewClicked'");
    target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
    // Each clickable row gets its own debouncing listener that passes the tapped view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onViewClicked'");
    target.rlModifyPassword = finder.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_log_out, "field 'rlLogOut' and method 'onViewClicked'");
    target.rlLogOut = finder.castView(view, R.id.rl_log_out, "field 'rlLogOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_common_problem, "field 'rlCommonProblem' and method 'onViewClicked'");
    target.rlCommonProblem = finder.castView(view, R.id.rl_common_problem, "field 'rlCommonProblem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text view has no click handler, so only the field is set.
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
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

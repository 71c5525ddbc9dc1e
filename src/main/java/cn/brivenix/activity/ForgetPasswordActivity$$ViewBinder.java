/*
 * Lets ForgetPasswordActivity use its view fields and receive clicks. bind looks up each view by
 * id in the given source, casts it to the field's type and assigns it. Three views also get a
 * click listener that forwards to onViewClicked: the code text, the modify row and the title's
 * left image. unbind clears the same eight fields so the activity stops holding those views. bind
 * must run before any field is read, which is why onCreate calls ButterKnife.bind right after
 * setContentView.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.user_account_et, "field 'userAccountEt'");
    target.userAccountEt = finder.castView(view, R.id.user_account_et, "field 'userAccountEt'");
    view = finder.findRequiredView(source, R.id.et_security_code, "field 'etSecurityCode'");
    target.etSecurityCode = finder.castView(view, R.id.et_security_code, "field 'etSecurityCode'");
    view = finder.findRequiredView(source, R.id.security_code, "field 'securityCode' and method 'onViewClicked'");
    target.securityCode = finder.castView(view, R.id.security_code, "field 'securityCode'");
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, then
    // passes the view on to onViewClicked, which switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_repeat_password, "field 'etRepeatPassword'");
    target.etRepeatPassword = finder.castView(view, R.id.et_repeat_password, "field 'etRepeatPassword'");
    view = finder.findRequiredView(source, R.id.rl_modify, "field 'rlModify' and method 'onViewClicked'");
    target.rlModify = finder.castView(view, R.id.rl_modify, "field 'rlModify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
  }

  /**
   * Sets each bound field back to null; the click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.userAccountEt = null;
    target.etSecurityCode = null;
    target.securityCode = null;
    target.etNewPassword = null;
    target.etRepeatPassword = null;
    target.rlModify = null;
    target.TitleLeft = null;
    target.TitleEt = null;
  }
}

/*
 * Binds AboutUsActivity's views. bind looks up each of the four views in source, casts it to the
 * field's type and stores it in the target. It also attaches click listeners to the agreement text
 * and the left title icon, and both forward the clicked view to onViewClicked. unbind nulls the
 * same four fields, so the target must not use them until it is bound again.
 */
package cn.brivenix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.brivenix.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a renamed id breaks at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'onViewClicked'");
    target.tvUserAgreement = finder.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'");
    // The debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
  }

  @Override public void unbind(T target) {
    target.tvVersionName = null;
    target.tvUserAgreement = null;
    target.TitleLeft = null;
    target.TitleEt = null;
  }
}

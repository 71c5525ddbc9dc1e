/*
 * Wires MainActivity's layout to its fields. bind looks up each of twenty-six ids in the given
 * source, casts the view to the field's declared type and stores it on the target. For thirteen of
 * those views it also installs a click listener that forwards to target.onViewClicked. unbind
 * clears all twenty-six fields again. The pair is called through ButterKnife, with bind after the
 * layout is set and unbind when the views are released. It writes MainActivity's package-private
 * fields directly, so it must stay in the same package.
 */
package cn.brivenix.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

/**
 * The type parameter lets a subclass of MainActivity reuse this binder, as long as it keeps the
 * same bound fields and onViewClicked.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target rather than view, so
    // reassigning view does not change what earlier listeners call.
    View view;
    // findRequiredView throws if the id is absent, naming the field from the quoted text, so a
    // layout without one of these ids fails here rather than later on a null field.
    view = finder.findRequiredView(source, R.id.id_drawerlayout2, "field 'idDrawerlayout2'");
    // castView checks the found view against the field type, here DrawerLayout, and throws with
    // the same description if they differ.
    target.idDrawerlayout2 = finder.castView(view, R.id.id_drawerlayout2, "field 'idDrawerlayout2'");
    view = finder.findRequiredView(source, R.id.left_slidingbtn, "field 'leftSlidingbtn' and method 'onViewClicked'");
    target.leftSlidingbtn = finder.castView(view, R.id.left_slidingbtn, "field 'leftSlidingbtn'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a task it posts
    // to the main thread has run, so two taps in the same frame make only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onViewClicked, which tells views apart by getId, so a new
        // clickable view needs both an entry here and a case in that switch.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.system_notify_sign, "field 'systemNotifySign' and method 'onViewClicked'");
    target.systemNotifySign = finder.castView(view, R.id.system_notify_sign, "field 'systemNotifySign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.system_notify_number, "field 'systemNotifyNumber'");
    target.systemNotifyNumber = finder.castView(view, R.id.system_notify_number, "field 'systemNotifyNumber'");
    view = finder.findRequiredView(source, R.id.loan_order_rl, "field 'loanOrderRl' and method 'onViewClicked'");
    target.loanOrderRl = finder.castView(view, R.id.loan_order_rl, "field 'loanOrderRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.repayment_rl, "field 'repaymentRl' and method 'onViewClicked'");
    target.repaymentRl = finder.castView(view, R.id.repayment_rl, "field 'repaymentRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_normal, "field 'loginNormal' and method 'onViewClicked'");
    target.loginNormal = finder.castView(view, R.id.login_normal, "field 'loginNormal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_realname_noramal, "field 'tvRealnameNoramal'");
    target.tvRealnameNoramal = finder.castView(view, R.id.tv_realname_noramal, "field 'tvRealnameNoramal'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_authentication_ing, "field 'tvAuthenticationIng'");
    target.tvAuthenticationIng = finder.castView(view, R.id.tv_authentication_ing, "field 'tvAuthenticationIng'");
    view = finder.findRequiredView(source, R.id.iv_my_avatar, "field 'ivMyAvatar' and method 'onViewClicked'");
    target.ivMyAvatar = finder.castView(view, R.id.iv_my_avatar, "field 'ivMyAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.position_txt, "field 'positionTxt'");
    target.positionTxt = finder.castView(view, R.id.position_txt, "field 'positionTxt'");
    view = finder.findRequiredView(source, R.id.loan_btn, "field 'loanBtn' and method 'onViewClicked'");
    target.loanBtn = finder.castView(view, R.id.loan_btn, "field 'loanBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_used, "field 'quotaUsed'");
    target.quotaUsed = finder.castView(view, R.id.quota_used, "field 'quotaUsed'");
    view = finder.findRequiredView(source, R.id.surplus_txt, "field 'surplusTxt'");
    target.surplusTxt = finder.castView(view, R.id.surplus_txt, "field 'surplusTxt'");
    view = finder.findRequiredView(source, R.id.describe_txt, "field 'describeTxt'");
    target.describeTxt = finder.castView(view, R.id.describe_txt, "field 'describeTxt'");
    view = finder.findRequiredView(source, R.id.repayment_num, "field 'repaymentNum'");
    target.repaymentNum = finder.castView(view, R.id.repayment_num, "field 'repaymentNum'");
    view = finder.findRequiredView(source, R.id.repayment_btn, "field 'repaymentBtn' and method 'onViewClicked'");
    target.repaymentBtn = finder.castView(view, R.id.repayment_btn, "field 'repaymentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The drawer rows from here to rlContactUs share this click path, and their ids are required
    // like all the others.
    view = finder.findRequiredView(source, R.id.rl_authentication, "field 'rlAuthentication' and method 'onViewClicked'");
    target.rlAuthentication = finder.castView(view, R.id.rl_authentication, "field 'rlAuthentication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_rate_inquiry, "field 'rlRateInquiry' and method 'onViewClicked'");
    target.rlRateInquiry = finder.castView(view, R.id.rl_rate_inquiry, "field 'rlRateInquiry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = finder.castView(view, R.id.rl_about_us, "field 'rlAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "field 'rlSet' and method 'onViewClicked'");
    target.rlSet = finder.castView(view, R.id.rl_set, "field 'rlSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact_us, "field 'rlContactUs' and method 'onViewClicked'");
    target.rlContactUs = finder.castView(view, R.id.rl_contact_us, "field 'rlContactUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // If any id is missing from the layout, bind stops with an exception at that lookup, so the
    // fields after it, such as these last three, stay null.
    view = finder.findRequiredView(source, R.id.id_linearlayout2, "field 'idLinearlayout2'");
    target.idLinearlayout2 = finder.castView(view, R.id.id_linearlayout2, "field 'idLinearlayout2'");
    view = finder.findRequiredView(source, R.id.repayment_date, "field 'repaymentDate'");
    target.repaymentDate = finder.castView(view, R.id.repayment_date, "field 'repaymentDate'");
    view = finder.findRequiredView(source, R.id.repayment_size, "field 'repaymentSize'");
    target.repaymentSize = finder.castView(view, R.id.repayment_size, "field 'repaymentSize'");
  }

  /**
   * Only the fields are nulled so the views can be collected; the click listeners stay attached to
   * the views and still hold target.
   */
  @Override
  public void unbind(T target) {
    target.idDrawerlayout2 = null;
    target.leftSlidingbtn = null;
    target.systemNotifySign = null;
    target.systemNotifyNumber = null;
    target.loanOrderRl = null;
    target.repaymentRl = null;
    target.loginNormal = null;
    target.tvRealnameNoramal = null;
    target.tvTel = null;
    target.tvAuthenticationIng = null;
    target.ivMyAvatar = null;
    target.positionTxt = null;
    target.loanBtn = null;
    target.quotaUsed = null;
    target.surplusTxt = null;
    target.describeTxt = null;
    target.repaymentNum = null;
    target.repaymentBtn = null;
    target.rlAuthentication = null;
    target.rlRateInquiry = null;
    target.rlAboutUs = null;
    target.rlSet = null;
    target.rlContactUs = null;
    target.idLinearlayout2 = null;
    target.repaymentDate = null;
    target.repaymentSize = null;
  }
}

/*
 * Binds AuthStateActivity's annotated fields to views and click handlers. ButterKnife.bind(this)
 * in onCreate reaches this class through its $$ViewBinder name. bind finds each view in source
 * through the Finder, casts it to the field's type and stores it in the activity's package-visible
 * field. Four of those views also get a debounced click listener that forwards to onViewClicked.
 * unbind clears every field. The ids, field names and listener set here must match the @Bind and
 * @OnClick annotations in the activity, or a view will be left unbound.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class AuthStateActivity$$ViewBinder<T extends AuthStateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs after setContentView, because findRequiredView searches the already inflated layout in
   * source. A layout without one of these ids makes findRequiredView throw, and its message uses
   * the description string passed in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn. It is needed only while that view's field is
    // assigned and, for clickable ids, while its listener is attached.
    View view;
    // The third argument only names the target in the error message. It has no effect when the
    // view is found.
    view = finder.findRequiredView(source, R.id.bank_card_name, "field 'bankCardName'");
    target.bankCardName = finder.castView(view, R.id.bank_card_name, "field 'bankCardName'");
    view = finder.findRequiredView(source, R.id.ll_bank_card, "field 'llBankCard'");
    target.llBankCard = finder.castView(view, R.id.ll_bank_card, "field 'llBankCard'");
    view = finder.findRequiredView(source, R.id.rl_authentication_info, "field 'rlAuthenticationInfo'");
    target.rlAuthenticationInfo = finder.castView(view, R.id.rl_authentication_info, "field 'rlAuthenticationInfo'");
    view = finder.findRequiredView(source, R.id.authentication_state_logo, "field 'authenticationStateLogo'");
    target.authenticationStateLogo = finder.castView(view, R.id.authentication_state_logo, "field 'authenticationStateLogo'");
    view = finder.findRequiredView(source, R.id.authentication_state_text, "field 'authenticationStateText'");
    target.authenticationStateText = finder.castView(view, R.id.authentication_state_text, "field 'authenticationStateText'");
    view = finder.findRequiredView(source, R.id.iv_oval, "field 'ivOval'");
    target.ivOval = finder.castView(view, R.id.iv_oval, "field 'ivOval'");
    view = finder.findRequiredView(source, R.id.tv_authentication_progress, "field 'tvAuthenticationProgress'");
    target.tvAuthenticationProgress = finder.castView(view, R.id.tv_authentication_progress, "field 'tvAuthenticationProgress'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The description names both the field and the method because this id also feeds
    // onViewClicked, which dials the support number.
    view = finder.findRequiredView(source, R.id.rl_authentication_call, "field 'rlAuthenticationCall' and method 'onViewClicked'");
    target.rlAuthenticationCall = finder.castView(view, R.id.rl_authentication_call, "field 'rlAuthenticationCall'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap reaches onViewClicked once and starts one dialer instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the online-service row: field assignment first, then a debounced forward to
    // onViewClicked, which starts OnlineService.
    view = finder.findRequiredView(source, R.id.rl_authentication_online, "field 'rlAuthenticationOnline' and method 'onViewClicked'");
    target.rlAuthenticationOnline = finder.castView(view, R.id.rl_authentication_online, "field 'rlAuthenticationOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The change-bank row is clickable here even when showAuthResult has left it hidden. Its click
    // opens the bank entry screen and closes the activity.
    view = finder.findRequiredView(source, R.id.rl_change_bank, "field 'rl_change_bank' and method 'onViewClicked'");
    target.rl_change_bank = finder.castView(view, R.id.rl_change_bank, "field 'rl_change_bank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields from here on. These containers are only shown or hidden by showAuthResult and
    // have no click handler.
    view = finder.findRequiredView(source, R.id.auth_faild_ing, "field 'auth_faild_ing'");
    target.auth_faild_ing = finder.castView(view, R.id.auth_faild_ing, "field 'auth_faild_ing'");
    view = finder.findRequiredView(source, R.id.auth_success, "field 'auth_success'");
    target.auth_success = finder.castView(view, R.id.auth_success, "field 'auth_success'");
    // btn_reauth is bound as a plain field with no listener. showAuthResult attaches its click
    // handler at run time, depending on type and audit status.
    view = finder.findRequiredView(source, R.id.btn_reauth, "field 'btn_reauth'");
    target.btn_reauth = finder.castView(view, R.id.btn_reauth, "field 'btn_reauth'");
    view = finder.findRequiredView(source, R.id.auth_result_item1_key, "field 'authResultItem1Key'");
    target.authResultItem1Key = finder.castView(view, R.id.auth_result_item1_key, "field 'authResultItem1Key'");
    view = finder.findRequiredView(source, R.id.auth_result_item2_key, "field 'authResultItem2Key'");
    target.authResultItem2Key = finder.castView(view, R.id.auth_result_item2_key, "field 'authResultItem2Key'");
    view = finder.findRequiredView(source, R.id.auth_result_item3_key, "field 'authResultItem3Key'");
    target.authResultItem3Key = finder.castView(view, R.id.auth_result_item3_key, "field 'authResultItem3Key'");
    view = finder.findRequiredView(source, R.id.auth_result_item4_key, "field 'authResultItem4Key'");
    target.authResultItem4Key = finder.castView(view, R.id.auth_result_item4_key, "field 'authResultItem4Key'");
    view = finder.findRequiredView(source, R.id.auth_commit_item5_key, "field 'authCommitItem5Key'");
    target.authCommitItem5Key = finder.castView(view, R.id.auth_commit_item5_key, "field 'authCommitItem5Key'");
    view = finder.findRequiredView(source, R.id.auth_result_item6_key, "field 'authResultItem6Key'");
    target.authResultItem6Key = finder.castView(view, R.id.auth_result_item6_key, "field 'authResultItem6Key'");
    // The six value views are bound in the same order as the keys. showAuthResult later collects
    // both sets into parallel arrays by index.
    view = finder.findRequiredView(source, R.id.auth_result_item1_val, "field 'authResultItem1Val'");
    target.authResultItem1Val = finder.castView(view, R.id.auth_result_item1_val, "field 'authResultItem1Val'");
    view = finder.findRequiredView(source, R.id.auth_result_item2_val, "field 'authResultItem2Val'");
    target.authResultItem2Val = finder.castView(view, R.id.auth_result_item2_val, "field 'authResultItem2Val'");
    view = finder.findRequiredView(source, R.id.auth_result_item3_val, "field 'authResultItem3Val'");
    target.authResultItem3Val = finder.castView(view, R.id.auth_result_item3_val, "field 'authResultItem3Val'");
    view = finder.findRequiredView(source, R.id.auth_result_item4_val, "field 'authResultItem4Val'");
    target.authResultItem4Val = finder.castView(view, R.id.auth_result_item4_val, "field 'authResultItem4Val'");
    view = finder.findRequiredView(source, R.id.auth_commit_item5_val, "field 'authCommitItem5Val'");
    target.authCommitItem5Val = finder.castView(view, R.id.auth_commit_item5_val, "field 'authCommitItem5Val'");
    view = finder.findRequiredView(source, R.id.auth_result_item6_val, "field 'authResultItem6Val'");
    target.authResultItem6Val = finder.castView(view, R.id.auth_result_item6_val, "field 'authResultItem6Val'");
    // The bank card views are filled only on a bank success, where the logo is loaded into
    // bankCardLogo by PicassoLoader.
    view = finder.findRequiredView(source, R.id.bank_card_logo, "field 'bankCardLogo'");
    target.bankCardLogo = finder.castView(view, R.id.bank_card_logo, "field 'bankCardLogo'");
    view = finder.findRequiredView(source, R.id.bank_card_no, "field 'bankCardNo'");
    target.bankCardNo = finder.castView(view, R.id.bank_card_no, "field 'bankCardNo'");
    view = finder.findRequiredView(source, R.id.bank_card_add_time, "field 'bankCardAddTime'");
    target.bankCardAddTime = finder.castView(view, R.id.bank_card_add_time, "field 'bankCardAddTime'");
    view = finder.findRequiredView(source, R.id.auth_content, "field 'authContent'");
    target.authContent = finder.castView(view, R.id.auth_content, "field 'authContent'");
    view = finder.findRequiredView(source, R.id.ic_adopt, "field 'icAdopt'");
    target.icAdopt = finder.castView(view, R.id.ic_adopt, "field 'icAdopt'");
    view = finder.findRequiredView(source, R.id.ic_adopt1, "field 'icAdopt1'");
    target.icAdopt1 = finder.castView(view, R.id.ic_adopt1, "field 'icAdopt1'");
    // The back arrow is the fourth clickable view. Its forwarded click makes onViewClicked call
    // finish().
    view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
    target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
    target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
    // llChangeBank is bound but showAuthResult only toggles rl_change_bank; the binding still
    // needs the id to be present in the layout.
    view = finder.findRequiredView(source, R.id.ll_change_bank, "field 'llChangeBank'");
    target.llChangeBank = finder.castView(view, R.id.ll_change_bank, "field 'llChangeBank'");
    // Bound so the alipay success branch can hide the whole container of the fourth value row
    // rather than only its text.
    view = finder.findRequiredView(source, R.id.ll_auth_result_item4_val, "field 'llAuthResultItem4val'");
    target.llAuthResultItem4val = finder.castView(view, R.id.ll_auth_result_item4_val, "field 'llAuthResultItem4val'");
    view = finder.findRequiredView(source, R.id.ll_contact, "field 'llContact'");
    target.llContact = finder.castView(view, R.id.ll_contact, "field 'llContact'");
    // Last binding. showAuthResult recolours this view's background in the pending and failure
    // states.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds these views. Listeners
   * already attached to the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.bankCardName = null;
    target.llBankCard = null;
    target.rlAuthenticationInfo = null;
    target.authenticationStateLogo = null;
    target.authenticationStateText = null;
    target.ivOval = null;
    target.tvAuthenticationProgress = null;
    target.tvResult = null;
    target.tvContent = null;
    target.rlAuthenticationCall = null;
    target.rlAuthenticationOnline = null;
    target.rl_change_bank = null;
    target.auth_faild_ing = null;
    target.auth_success = null;
    target.btn_reauth = null;
    target.authResultItem1Key = null;
    target.authResultItem2Key = null;
    target.authResultItem3Key = null;
    target.authResultItem4Key = null;
    target.authCommitItem5Key = null;
    target.authResultItem6Key = null;
    target.authResultItem1Val = null;
    target.authResultItem2Val = null;
    target.authResultItem3Val = null;
    target.authResultItem4Val = null;
    target.authCommitItem5Val = null;
    target.authResultItem6Val = null;
    target.bankCardLogo = null;
    target.bankCardNo = null;
    target.bankCardAddTime = null;
    target.authContent = null;
    target.icAdopt = null;
    target.icAdopt1 = null;
    target.TitleLeft = null;
    target.TitleEt = null;
    target.llChangeBank = null;
    target.llAuthResultItem4val = null;
    target.llContact = null;
    target.rlBack = null;
  }
}

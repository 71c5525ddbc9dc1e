/*
 * Wires the register screen's views into RegisterActivity's fields and routes four clicks to its
 * onViewClicked. bind looks up each view by id in the source, casts it to the field's declared
 * type and stores it on the target. unbind later clears the same fields. bind has to run before
 * the activity reads any of these fields, which is why RegisterActivity.onCreate calls
 * ButterKnife.bind right after setContentView.
 */
package cn.brivenix.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.brivenix.R;

/**
 * Typed on T so the binder can serve RegisterActivity or a subclass of it; the fields it assigns
 * directly must stay visible to this package.
 */
public class RegisterActivity$$ViewBinder<T extends cn.brivenix.activity.RegisterActivity>  implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: a missing id makes findRequiredView fail with the quoted
     * description, and a view of another class makes castView fail, so a layout change that drops
     * or retypes one of these views breaks here at bind time instead of later on use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_account, "field 'userAccount'");
        target.userAccount = finder.castView(view, R.id.user_account, "field 'userAccount'");
        view = finder.findRequiredView(source, R.id.user_account_et, "field 'userAccountEt'");
        target.userAccountEt = finder.castView(view, R.id.user_account_et, "field 'userAccountEt'");
        view = finder.findRequiredView(source, R.id.user_account_ll, "field 'userAccountLl'");
        target.userAccountLl = finder.castView(view, R.id.user_account_ll, "field 'userAccountLl'");
        view = finder.findRequiredView(source, R.id.security_code_ll, "field 'securityCodeLl'");
        target.securityCodeLl = finder.castView(view, R.id.security_code_ll, "field 'securityCodeLl'");
        view = finder.findRequiredView(source, R.id.user_password, "field 'userPassword'");
        target.userPassword = finder.castView(view, R.id.user_password, "field 'userPassword'");
        view = finder.findRequiredView(source, R.id.repeat_password, "field 'repeatPassword'");
        target.repeatPassword = finder.castView(view, R.id.repeat_password, "field 'repeatPassword'");
        view = finder.findRequiredView(source, R.id.repeat_password_ll, "field 'repeatPasswordLl'");
        target.repeatPasswordLl = finder.castView(view, R.id.repeat_password_ll, "field 'repeatPasswordLl'");
        view = finder.findRequiredView(source, R.id.protocol, "field 'protocol'");
        target.protocol = finder.castView(view, R.id.protocol, "field 'protocol'");
        // The description names both the field and the handler because this view also gets a click
        // listener; the same pattern repeats for register, securityCode and TitleLeft, the four
        // ids listed in onViewClicked's @OnClick.
        view = finder.findRequiredView(source, R.id.protocol_tv, "field 'protocolTv' and method 'onViewClicked'");
        target.protocolTv = finder.castView(view, R.id.protocol_tv, "field 'protocolTv'");
        // DebouncingOnClickListener filters out rapid repeat clicks, and doClick passes the
        // clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.protocol_l1, "field 'protocolL1'");
        target.protocolL1 = finder.castView(view, R.id.protocol_l1, "field 'protocolL1'");
        view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
        target.register = finder.castView(view, R.id.register, "field 'register'");
        // Register clicks go through the same shared handler as the other three; the debounce
        // helps keep a fast double tap from validating and sending the registration twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.register_ll, "field 'registerLl'");
        target.registerLl = finder.castView(view, R.id.register_ll, "field 'registerLl'");
        view = finder.findRequiredView(source, R.id.security_code_im, "field 'securityCodeIm'");
        target.securityCodeIm = finder.castView(view, R.id.security_code_im, "field 'securityCodeIm'");
        view = finder.findRequiredView(source, R.id.security_code_et, "field 'securityCodeEt'");
        target.securityCodeEt = finder.castView(view, R.id.security_code_et, "field 'securityCodeEt'");
        view = finder.findRequiredView(source, R.id.security_code, "field 'securityCode' and method 'onViewClicked'");
        target.securityCode = finder.castView(view, R.id.security_code, "field 'securityCode'");
        // The send-code text is both a label that the countdown rewrites and a button; its clicks
        // always reach onViewClicked, which itself ignores them while a countdown is running.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_password_et, "field 'userPasswordEt'");
        target.userPasswordEt = finder.castView(view, R.id.user_password_et, "field 'userPasswordEt'");
        view = finder.findRequiredView(source, R.id.repeat_password_et, "field 'repeatPasswordEt'");
        target.repeatPasswordEt = finder.castView(view, R.id.repeat_password_et, "field 'repeatPasswordEt'");
        // The ids starting with an underscore belong to the title bar: TitleLeft closes the screen
        // through onViewClicked, and TitleEt gets its title text in onCreate.
        view = finder.findRequiredView(source, R.id._title_left, "field 'TitleLeft' and method 'onViewClicked'");
        target.TitleLeft = finder.castView(view, R.id._title_left, "field 'TitleLeft'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id._title_et, "field 'TitleEt'");
        target.TitleEt = finder.castView(view, R.id._title_et, "field 'TitleEt'");
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = finder.castView(view, R.id.line2, "field 'line2'");
        view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line3 = finder.castView(view, R.id.line3, "field 'line3'");
        view = finder.findRequiredView(source, R.id.user_password_ll, "field 'userPasswordLl'");
        target.userPasswordLl = finder.castView(view, R.id.user_password_ll, "field 'userPasswordLl'");
        view = finder.findRequiredView(source, R.id.line4, "field 'line4'");
        target.line4 = finder.castView(view, R.id.line4, "field 'line4'");
        view = finder.findRequiredView(source, R.id.line5, "field 'line5'");
        target.line5 = finder.castView(view, R.id.line5, "field 'line5'");
    }

    /**
     * Clears exactly the fields that bind set, so the activity stops holding the view tree; a
     * field added to bind needs a matching line here. The click listeners stay on the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.userAccount = null;
        target.userAccountEt = null;
        target.userAccountLl = null;
        target.securityCodeLl = null;
        target.userPassword = null;
        target.repeatPassword = null;
        target.repeatPasswordLl = null;
        target.protocol = null;
        target.protocolTv = null;
        target.protocolL1 = null;
        target.register = null;
        target.registerLl = null;
        target.securityCodeIm = null;
        target.securityCodeEt = null;
        target.securityCode = null;
        target.userPasswordEt = null;
        target.repeatPasswordEt = null;
        target.TitleLeft = null;
        target.TitleEt = null;
        target.line2 = null;
        target.line3 = null;
        target.userPasswordLl = null;
        target.line4 = null;
        target.line5 = null;
    }
}

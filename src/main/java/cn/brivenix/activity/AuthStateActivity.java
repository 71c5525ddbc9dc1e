/*
 * Shows the result of one of four verification kinds, picked by the integer extra "auth_type" from
 * 0 to 3. onCreate turns that type into a request key, asks the presenter to load the detail and
 * sets the title. onAuthDetailLoaded hands the loaded detail to showAuthResult, which reads a
 * second extra, "auth_state", to choose a layout. State 2 fills the success panel for the type.
 * State 1 shows an under-review line. Any other state shows the failure reason and, unless the
 * record's auditStatus is 3, sets the re-verify button to open the matching entry screen.
 * onActivityResult passes any child screen's result back to this screen's caller and closes.
 */
package cn.brivenix.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.activity.iview.IAuthStateView;
import cn.brivenix.data.vo.GetAuthDetailVo;
import cn.brivenix.present.AuthStatePresentImpl;
import cn.brivenix.present.IAuthStatePresent;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.OnlineService;
import cn.brivenix.view.PicassoLoader;

import com.alibaba.fastjson.JSON;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 认证详情
 */

public class AuthStateActivity extends BaseActivity implements IAuthStateView {
    @Bind(R.id.bank_card_name)
    TextView bankCardName;
    @Bind(R.id.ll_bank_card)
    LinearLayout llBankCard;
    @Bind(R.id.rl_authentication_info)
    RelativeLayout rlAuthenticationInfo;
    @Bind(R.id.authentication_state_logo)
    ImageView authenticationStateLogo;
    @Bind(R.id.authentication_state_text)
    TextView authenticationStateText;
    @Bind(R.id.iv_oval)
    ImageView ivOval;
    @Bind(R.id.tv_authentication_progress)
    TextView tvAuthenticationProgress;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.rl_authentication_call)
    RelativeLayout rlAuthenticationCall;
    @Bind(R.id.rl_authentication_online)
    RelativeLayout rlAuthenticationOnline;
    @Bind(R.id.rl_change_bank)
    RelativeLayout rl_change_bank;  //更换银行卡
    @Bind(R.id.auth_faild_ing)
    LinearLayout auth_faild_ing;
    @Bind(R.id.auth_success)
    LinearLayout auth_success;
    @Bind(R.id.btn_reauth)
    RelativeLayout btn_reauth;

    @Bind(R.id.auth_result_item1_key)
    TextView authResultItem1Key;
    @Bind(R.id.auth_result_item2_key)
    TextView authResultItem2Key;
    @Bind(R.id.auth_result_item3_key)
    TextView authResultItem3Key;
    @Bind(R.id.auth_result_item4_key)
    TextView authResultItem4Key;
    @Bind(R.id.auth_commit_item5_key)
    TextView authCommitItem5Key;
    @Bind(R.id.auth_result_item6_key)
    TextView authResultItem6Key;

    @Bind(R.id.auth_result_item1_val)
    TextView authResultItem1Val;
    @Bind(R.id.auth_result_item2_val)
    TextView authResultItem2Val;
    @Bind(R.id.auth_result_item3_val)
    TextView authResultItem3Val;
    @Bind(R.id.auth_result_item4_val)
    TextView authResultItem4Val;
    @Bind(R.id.auth_commit_item5_val)
    TextView authCommitItem5Val;
    @Bind(R.id.auth_result_item6_val)
    TextView authResultItem6Val;

    @Bind(R.id.bank_card_logo)
    ImageView bankCardLogo;
    @Bind(R.id.bank_card_no)
    TextView bankCardNo;
    @Bind(R.id.bank_card_add_time)
    TextView bankCardAddTime;
    @Bind(R.id.auth_content)
    TextView authContent;

    @Bind(R.id.ic_adopt)
    ImageView icAdopt;
    @Bind(R.id.ic_adopt1)
    ImageView icAdopt1;
    @Bind(R.id.ll_change_bank)
    LinearLayout llChangeBank;
    @Bind(R.id.ll_auth_result_item4_val)
    LinearLayout llAuthResultItem4val;
    @Bind(R.id.ll_contact)
    LinearLayout llContact;

    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Back arrow in the title bar; the binder routes its clicks to onViewClicked, which only calls
     * finish().
     */
    @Bind(R.id._title_left)
    ImageView TitleLeft;

    @Bind(R.id._title_et)
    TextView TitleEt;

    /**
     * Created in onCreate with this activity passed as both constructor arguments, so it stays
     * null until onCreate has run.
     */
    IAuthStatePresent presenter;

    /**
     * Indexed directly by the auth_type code, so the order must stay in step with the 0 to 3
     * mapping in onCreate: 0 is the real-name text and 3 is the last entry. The same entries also
     * build the pending and failure texts in showAuthResult.
     */
    private final String[] titles = {"实名认证", "银行卡认证", "运营商认证", "支付宝认证"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_state);
        ButterKnife.bind(this);

        presenter = new AuthStatePresentImpl(this, this);
        // Bundle.getInt returns 0 for a missing key, so a caller that omits "auth_type" gets type
        // 0 and the "cert" request.
        Bundle extras = getIntent().getExtras();
        int authType = extras.getInt("auth_type");

        // Starts as "cert", so any code without a case below still sends the type-0 request key.
        String requestType = "cert";
        switch (authType) {
            case 0:
                requestType = "cert";
                break;
            case 1:
                requestType = "bank";
                break;
            case 2:
                requestType = "carrier";
                break;
            case 3:
                requestType = "zfb";
                break;
        }
        presenter.loadAuthDetail(requestType);
        TitleEt.setText(titles[authType]);
    }

    /**
     * authType picks which per-type class the response body is parsed into and which rows are
     * filled. authOk only decides whether the change-bank entry is offered on a bank success. The
     * "auth_state" extra, not anything in vo, decides between success, pending and failure.
     */
    void showAuthResult(GetAuthDetailVo vo, int authType, boolean authOk) {

        Bundle extras = getIntent().getExtras();
        // Like auth_type, a missing "auth_state" reads as 0, which falls into the failure branch
        // below.
        int authState = extras.getInt("auth_state");

        String submitTime = "";
        String failResult = "";
        GetAuthDetailVo.RealAuth realAuth = null;
        GetAuthDetailVo.BankAuth bankAuth = null;
        GetAuthDetailVo.CarrierAuth carrierAuth = null;
        GetAuthDetailVo.AlipayAuth alipayAuth = null;

        if (authType == 0) {
            // Turns vo.body back into a JSON string and parses it again so fastjson can map it
            // onto the per-type class. The same round trip is used for each of the four types.
            realAuth = JSON.parseObject(JSON.toJSONString(vo.body), GetAuthDetailVo.RealAuth.class);
            submitTime = realAuth != null ? realAuth.commitTime : "";
            failResult = realAuth != null ? realAuth.auditRemark : "";
        } else if (authType == 1) {
            bankAuth = JSON.parseObject(JSON.toJSONString(vo.body), GetAuthDetailVo.BankAuth.class);
            submitTime = bankAuth != null ? bankAuth.commitTime : "";
            failResult = bankAuth != null ? bankAuth.auditRemark : "";
        } else if (authType == 2) {
            // Carrier records supply no commitTime here, so submitTime stays "" for type 2 and is
            // replaced by today's date just below.
            carrierAuth = JSON.parseObject(JSON.toJSONString(vo.body), GetAuthDetailVo.CarrierAuth.class);
            failResult = carrierAuth != null ? carrierAuth.auditRemark : "";
        } else {
            alipayAuth = JSON.parseObject(JSON.toJSONString(vo.body), GetAuthDetailVo.AlipayAuth.class);
            failResult = alipayAuth != null ? alipayAuth.auditRemark : "";
            submitTime = alipayAuth != null ? alipayAuth.commitTime : "";
        }

        // A missing commit time is filled with the current day in the pattern yyyy-MM-dd, so the
        // pending text never starts with an empty date.
        if (TextUtils.isEmpty(submitTime)) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            submitTime = format.format(new Date());
        }

        // Keys and values share one order, so index i pairs key row i with value row i. Each
        // toArray() result and each string resource array is read with the same index, so each one
        // needs at least six entries.
        TextView[] resultKeys = new TextView[]{authResultItem1Key, authResultItem2Key, authResultItem3Key, authResultItem4Key, authCommitItem5Key, authResultItem6Key};
        TextView[] resultVals = new TextView[]{authResultItem1Val, authResultItem2Val, authResultItem3Val, authResultItem4Val, authCommitItem5Val, authResultItem6Val};

        // 2 is the only state that shows the success panel and hides the contact block.
        if (authState == 2) {

            llContact.setVisibility(View.GONE);
            auth_faild_ing.setVisibility(View.GONE);
            auth_success.setVisibility(View.VISIBLE);
            if (authType == 0) {

                String[] itemVs = realAuth.toArray();
                for (int i = 0; i < resultKeys.length; i++) {
                    resultKeys[i].setText(getResources().getStringArray(R.array.real_name_auth_array)[i]);
                    // An empty field shows "-", so a success row is never blank for the real-name
                    // type; the carrier and other branches set values as they come.
                    resultVals[i].setText(TextUtils.isEmpty(itemVs[i]) ? "-" : itemVs[i]);
                }
                authContent.setText(getResources().getString(R.string.auth_idcard_content));

            } else if (authType == 1) {
                // Bank success swaps the six-row info block for the card block.
                rlAuthenticationInfo.setVisibility(View.GONE);
                llBankCard.setVisibility(View.VISIBLE);
                bankCardNo.setText(bankAuth.cardNo);//银行卡号
                PicassoLoader.getInstance().load(this, bankAuth.logoUrl, bankCardLogo, R.mipmap.bank_logo,
                        R.mipmap.bank_logo, PicassoLoader.DEFAULT_TYPE, 0);//银行卡logo

                bankCardName.setText(bankAuth.bankName);//银行名称

                // When addTime is present it is followed by " 添加"; otherwise the raw submitTime
                // from the bank record is shown without that suffix.
                bankCardAddTime.setText(TextUtils.isEmpty(bankAuth.addTime) ? bankAuth.submitTime : (bankAuth.addTime + " 添加"));//提交时间

                authContent.setText(getResources().getString(R.string.auth_bank_content));
                // authOk is true only when BaseService's authCount equals 4, so the change-bank
                // entry appears while that count is anything else.
                if (!authOk) {
                    rl_change_bank.setVisibility(View.VISIBLE);
                }
            } else if (authType == 2) {
                icAdopt.setVisibility(View.VISIBLE);
                String[] itemVs = carrierAuth.toArray();
                // Index 2 is the third value row; it is recoloured to the success colour.
                resultVals[2].setTextColor(getResources().getColor(R.color.success_authentication));
                for (int i = 0; i < resultKeys.length; i++) {
                    resultKeys[i].setText(getResources().getStringArray(R.array.real_carrier_auth_array)[i]);
                    resultVals[i].setText(itemVs[i]);
                }
            } else {

                String[] itemVs = alipayAuth.toArray();
                //绑定支付宝
                authContent.setText(getResources().getString(R.string.auth_alipay_content));
                // Hides the second and fourth rows (indexes 1 and 3). The loop below still writes
                // text into all six rows.
                authResultItem2Key.setVisibility(View.GONE);
                authResultItem2Val.setVisibility(View.GONE);
                authResultItem4Key.setVisibility(View.GONE);
                llAuthResultItem4val.setVisibility(View.GONE);
                icAdopt.setVisibility(View.VISIBLE);
                authResultItem3Val.setTextColor(getResources().getColor(R.color.success_authentication));
                icAdopt1.setVisibility(View.GONE);
                for (int i = 0; i < resultKeys.length; i++) {
                    resultKeys[i].setText(getResources().getStringArray(R.array.real_alipay_auth_array)[i]);
                    resultVals[i].setText(itemVs[i]);
                }
            }
        } else {
            // Pending and failure both show the contact block and recolour the header background;
            // only the inner text and button differ.
            llContact.setVisibility(View.VISIBLE);
            rlBack.setBackgroundColor(getResources().getColor(R.color.F76754));
            auth_faild_ing.setVisibility(View.VISIBLE);
            auth_success.setVisibility(View.GONE);
            if (authState == 1) {

                // For example, a type-1 item still under review reads as the submit date, then "
                // 提交", then "银行卡认证", then "审核".
                tvResult.setText(submitTime + " 提交" + titles[authType] + "审核");
                btn_reauth.setVisibility(View.GONE);

            } else {
                authenticationStateLogo.setBackground(getResources().getDrawable(R.mipmap.ic_fail));
                authenticationStateText.setText(titles[authType] + "失败");
                tvAuthenticationProgress.setText("失败原因");

                //重新认证
                if (authType == 0) {

                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText("如有疑问，请联系客服：");
                    // 审核状态为 3 时隐藏重新认证，不支持重新认证
                    if (realAuth != null && realAuth.auditStatus == 3) {

                        btn_reauth.setVisibility(View.GONE);
                    } else {

                        btn_reauth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the manual entry screen and closes this one, so pressing
                                // back there does not return to the old failure result.
                                startActivity(new Intent(getBaseContext(), ManualAuthenticationActivity.class));
                                finish();
                            }
                        });
                    }
                } else if (authType == 1) {

                    // 审核状态为 3 时隐藏重新认证，不支持重新认证
                    if (bankAuth != null && bankAuth.auditStatus == 3) {

                        btn_reauth.setVisibility(View.GONE);
                    } else {

                        btn_reauth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getBaseContext(), AuthBankActivity.class));
                                finish();
                            }
                        });
                    }
                } else if (authType == 2) {

                    // 审核状态为 3 时隐藏重新认证，不支持重新认证
                    if (carrierAuth != null && carrierAuth.auditStatus == 3) {

                        btn_reauth.setVisibility(View.GONE);
                    } else {

                        btn_reauth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Carrier re-verify does not open a new screen. It shows a centred
                                // popup whose upload button closes the popup and asks the
                                // presenter for the contacts permission with code 2.
                                View v = View.inflate(AuthStateActivity.this, R.layout.item_uplaod_connect, null);
                                final PopupWindow pop = showPopup(v, Gravity.CENTER);
                                v.findViewById(R.id.btn_uploa_info).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        pop.dismiss();
                                        AuthStateActivity.this.presenter.requestPermission(2, Manifest.permission.READ_CONTACTS);
                                    }
                                });
                                v.findViewById(R.id.btn_uploa_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        pop.dismiss();
                                    }
                                });
                            }
                        });
                    }
                } else {

                    // 审核状态为 3 时隐藏重新认证，不支持重新认证
                    if (alipayAuth != null && alipayAuth.auditStatus == 3) {

                        btn_reauth.setVisibility(View.GONE);
                    } else {

                        btn_reauth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getBaseContext(), AuthAlipayActivity.class));
                                finish();
                            }
                        });
                    }
                }

                // Failure text comes from the record's auditRemark. It is "" when parsing produced
                // no record.
                tvResult.setText(failResult);
            }
        }
    }

    /**
     * Called through the binder's debounced listeners for these four ids only. The switch must
     * list the same ids.
     */
    @OnClick({R.id._title_left, R.id.rl_change_bank, R.id.rl_authentication_call, R.id.rl_authentication_online})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.rl_change_bank:
                // Like re-verify, it closes this screen after starting the bank entry screen.
                startActivity(new Intent(this, AuthBankActivity.class));
                finish();
                break;
            case R.id.rl_authentication_call:
                String number = getResources().getString(R.string.phone_number);
                Uri uri = Uri.parse("tel:" + number);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.rl_authentication_online:
                OnlineService onlineService = new OnlineService();
                onlineService.start(this, null, null, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the requestCode, the child's result code and data become this screen's result
        // and the screen closes, passing the outcome straight up to the caller.
        Bundle extras = data.getExtras();
        data.putExtras(extras);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onAuthDetailLoaded(GetAuthDetailVo vo) {
        Bundle extras = getIntent().getExtras();
        int authType = extras.getInt("auth_type");
        showAuthResult(vo, authType, BaseService.getInstance().authCount == 4);

    }
}

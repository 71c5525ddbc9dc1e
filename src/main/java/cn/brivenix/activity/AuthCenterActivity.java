/*
 * Shows the four verification steps (ID, bank card, carrier, Alipay), each with an icon and a
 * state label, plus a count of completed steps, and routes a tap on a step to the matching screen.
 * onResume builds a new presenter and asks it for the states. The presenter answers through
 * showAuthStatus, which fills authStates, mirrors each state into BaseService's custInfo and
 * clears the shared orderId. Taps read authStates and are ignored until showAuthStatus has run, and
 * checkAuthStatus blocks a step until every earlier step is in state 2. Results from the carrier
 * web view come back through onActivityResult, which tells the presenter to update or drop the
 * task.
 */
package cn.brivenix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.activity.iview.IAuthCenterView;
import cn.brivenix.data.param.ProcessBizFlowParam;
import cn.brivenix.present.GetAuthCenterPresentImpl;
import cn.brivenix.present.IGetAuthCenterPresent;
import cn.brivenix.services.BaseService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 认证中心界面
 */
public class AuthCenterActivity extends BaseActivity implements IAuthCenterView{

    /**
     * Recreated on every onResume, so requests and callbacks go through the instance built for the
     * current resume.
     */
    IGetAuthCenterPresent presenter;

    @Bind(R.id.id_alipay)
    ImageView idAlipay;//支付宝图标
    @Bind(R.id.iv_id)
    ImageView ivId;
    @Bind(R.id.tv_idcard_state)
    TextView tvAuthIdcardState;//实名认证状态
    @Bind(R.id.tv_sum)
    TextView tvSum;//认证的总数
    @Bind(R.id.ll_authentication_id)
    RelativeLayout llAuthenticationId;//认证的身份证
    @Bind(R.id.iv_bank)
    ImageView ivBank;
    @Bind(R.id.tv_bank_state)
    TextView tvAuthBankState;
    @Bind(R.id.ll_authentication_bank)
    RelativeLayout llAuthenticationBank;//认证的银行卡
    @Bind(R.id.iv_phone)
    ImageView ivPhone;
    @Bind(R.id.tv_mobile_state)
    TextView tvAuthMobileState;
    @Bind(R.id.ll_authentication_phone)
    RelativeLayout llAuthenticationPhone;//运营商认证
    @Bind(R.id.tv_alipay_state)
    TextView tvAuthAlipayState;//支付宝状态
    @Bind(R.id.ll_authentication_alipay)
    RelativeLayout llAuthenticationAlipay;//支付宝认证
    @Bind(R.id.authentication_back)
    ImageView authenticationBack;//返回

    /**
     * stateImages and stateTexts are filled in onCreate in step order: ID, bank, carrier, Alipay.
     * This matches the row order of iconsByState and the indices of authStates.
     */
    private ImageView[] stateImages;
    private TextView[] stateTexts;
    /**
     * Set only by showAuthStatus. Each value is used as an index from 0 to 3 into the icon rows,
     * stateColors and the auth_states string array.
     */
    Integer[] authStates;

    /**
     * Each row holds one drawable per state: index 2 uses the _s drawable, and indices 0, 1 and 3
     * use the _n one. So for state 2 the ID row shows ic_id_s, and for state 3 it shows ic_id_n.
     */
    private int[] idIcons = new int[]{R.drawable.ic_id_n, R.drawable.ic_id_n, R.drawable.ic_id_s, R.drawable.ic_id_n};
    private int[] bankIcons = new int[]{R.drawable.ic_bank_card_n, R.drawable.ic_bank_card_n, R.drawable.ic_bank_card_s, R.drawable.ic_bank_card_n};
    private int[] mobileIcons = new int[]{R.drawable.ic_yunys_n, R.drawable.ic_yunys_n, R.drawable.ic_yunys_s, R.drawable.ic_yunys_n};
    private int[] alipayIcons = new int[]{R.drawable.ic_alipay_n, R.drawable.ic_alipay_n, R.drawable.ic_alipay_s, R.drawable.ic_alipay_n};

    /**
     * Row i serves step i, so iconsByState[1][0] is ic_bank_card_n.
     */
    private int[][] iconsByState = new int[][]{idIcons, bankIcons, mobileIcons, alipayIcons};
    private int[] stateColors = new int[]{R.color.auth_center_state_0, R.color.auth_center_state_1, R.color.auth_center_state_2, R.color.auth_center_state_3};
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        // Built after ButterKnife.bind, because the bound fields are still null before it.
        stateImages = new ImageView[]{ivId, ivBank, ivPhone, idAlipay};
        stateTexts = new TextView[]{tvAuthIdcardState, tvAuthBankState, tvAuthMobileState, tvAuthAlipayState};
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter = new GetAuthCenterPresentImpl(this, this);

        // With no order id in BaseService, a request with a bare ProcessBizFlowParam is sent
        // first. The SELECT query below is sent either way and carries whatever orderId holds.
        if (BaseService.getInstance().orderId == null) {
            ProcessBizFlowParam param = new ProcessBizFlowParam();
            presenter.requestData(param);
        }
        queryAuthState();
    }
    /**
    * 方法：查询认证状态
    */
    private void queryAuthState() {
        //获取订单号
        ProcessBizFlowParam param = new ProcessBizFlowParam();
        // showAuthStatus clears orderId after each reply, so on later resumes this is null unless
        // it is set again elsewhere.
        param.bizNo = BaseService.getInstance().orderId;
        param.operate = param.SELECT;
        presenter.requestData(param);
        // defaultValue is reset to "0" as soon as the query is sent, not when its reply arrives.
        BaseService.getInstance().defaultValue ="0";
    }

    /**
    * 方法：认证中心点击事件
    */
    @OnClick({R.id.ll_authentication_id, R.id.ll_authentication_bank, R.id.ll_authentication_phone, R.id.ll_authentication_alipay, R.id.authentication_back})
    public void onViewClicked(View view) {
        // Back is handled before anything else, so no intent or bundle is built for it.
        if (view.getId() == R.id.authentication_back) {
            finish();
            return;
        }
        // Until the first state reply has arrived there are no states to decide a tap on.
        if (authStates == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_authentication_id:
                // The ID step has no earlier step to check. Any non-zero state opens
                // AuthStateActivity with the step index and state. State 0 instead asks the
                // presenter for location, storage and phone-state permissions with request code 2,
                // and the click ends there.
                if (authStates[0] != 0) {
                    intent.setClass(getBaseContext(), AuthStateActivity.class);
                    bundle.putInt("auth_type", 0);
                    bundle.putInt("auth_state", authStates[0]);
                } else {
                    presenter.requestPermissions(2, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                    return;
                }
                break;
            case R.id.ll_authentication_bank:
                // checkAuthStatus(authStates, 1) looks only at step 0. When it returns false it
                // has already shown a toast or a popup, so the click simply returns.
                if(checkAuthStatus(authStates, 1)) {
                    if (authStates[1] != 0) {
                        intent.setClass(getBaseContext(), AuthStateActivity.class);
                        bundle.putInt("auth_type", 1);
                        bundle.putInt("auth_state", authStates[1]);
                    } else {
                        intent.setClass(getBaseContext(), AuthBankActivity.class);
                    }
                } else {
                    return;
                }
                break;
            case R.id.ll_authentication_phone:
                if(checkAuthStatus(authStates, 2)) {
                    // State 0 shows a popup whose upload button opens AuthInfoWebViewActivity on
                    // BaseService's txzUrl with request code 6. The return below skips the shared
                    // start at the end of the method.
                    if (authStates[2] != 0) {
                        intent.setClass(getBaseContext(), AuthStateActivity.class);
                        bundle.putInt("auth_type", 2);
                        bundle.putInt("auth_state", authStates[2]);
                    }else {
                        //运营商的认证辅助界面
                        View uploadView = View.inflate(AuthCenterActivity.this, R.layout.item_uplaod_connect, null);
                        final PopupWindow popup = showPopup(uploadView, Gravity.CENTER);
                        uploadView.findViewById(R.id.btn_uploa_info).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), AuthInfoWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url",BaseService.getInstance().txzUrl);

                                intent.putExtras(bundle);
                                startActivityForResult(intent, 6);
                                popup.dismiss();
                            }
                        });
                        uploadView.findViewById(R.id.btn_uploa_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                            }
                        });
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.ll_authentication_alipay:
                // The Alipay step is gated on steps 0 to 2 all being in state 2.
                if(checkAuthStatus(authStates, 3)) {
                    if (authStates[3] != 0) {
                        intent.setClass(getBaseContext(), AuthStateActivity.class);
                        bundle.putInt("auth_type", 3);
                        bundle.putInt("auth_state", authStates[3]);
                    }else {
                        intent.setClass(getBaseContext(), AuthAlipayActivity.class);
                    }
                } else {
                    return;
                }
                break;
        }
        // Reached only when a branch set a target class. Every such screen uses request code 0,
        // while the carrier web view uses 6.
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
    * 方法：检查前面的认证是否已完成
    */
    private boolean checkAuthStatus(Integer[] data, int lenth) {

        //当没有认证或认证失败重新认证
        String[] authNames = new String[]{"实名认证", "银行卡认证", "运营商认证", "支付宝认证"};
        // Scans steps 0 to lenth-1 in order. State 1 shows an in-progress toast, and states 0 and
        // 3 show a popup naming that step; both return false at once. Any other value lets the
        // scan continue, and true means no earlier step blocked. Example: data {2, 3, ...} with
        // lenth 2 passes step 0 and shows the popup for the bank step.
        View tipView = View.inflate(AuthCenterActivity.this, R.layout.item_auth_tip, null);
        for (int i=0; i<lenth; i++) {
            if (data[i] == 1) {
                Toast.makeText(this, authNames[i] + "认证中!", Toast.LENGTH_SHORT).show();
                return false;
            } else if(data[i] == 0 || data[i] == 3) {
                ((TextView)tipView.findViewById(R.id.title_tip)).append(authNames[i]);
                final PopupWindow popup = showPopup(tipView, Gravity.CENTER);
                final int type = i;
                tipView.findViewById(R.id.tv_go_auth).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The go button runs the direct action for the blocking step. For ID it
                        // asks for permissions; for bank or Alipay it opens the form with request
                        // code 0; for carrier it opens the upload popup.
                        switch (type) {
                            case 0:
                                if (getBaseContext() != null) {
                                    presenter.requestPermissions(2, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                                            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                                }
                                return;
                            case 1:
                                intent.setClass(getBaseContext(), AuthBankActivity.class);
                                break;
                            case 2:
                                //运营商的认证辅助界面
                                View uploadView = View.inflate(AuthCenterActivity.this, R.layout.item_uplaod_connect, null);
                                final PopupWindow popup = showPopup(uploadView, Gravity.CENTER);
                                uploadView.findViewById(R.id.btn_uploa_info).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getBaseContext(), AuthInfoWebViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url",BaseService.getInstance().txzUrl);

                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 6);
                                        popup.dismiss();
                                    }
                                });
                                uploadView.findViewById(R.id.btn_uploa_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popup.dismiss();
                                    }
                                });
                                return;
                            case 3:
                                intent.setClass(getBaseContext(), AuthAlipayActivity.class);
                                break;
                        }
                        // Only the bank and Alipay cases reach here; the ID and carrier cases
                        // return before building an intent.
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                        popup.dismiss();
                    }
                });
                tipView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                return false;
            }
        }

        return true;
    }

    /**
    * 方法：接收子Activity的结果
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The codes 7 and 8 set by the bank and Alipay forms, and
        // cancel code 0, take no branch here; the states are then refreshed by the SELECT query
        // that onResume sends.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // On RESULT_OK, data is expected to carry extras. Its "result" extra is a JSON
                // string whose integer code decides what the presenter is told.
                Bundle extras = data.getExtras();
                String result = extras.getString("result");
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(this, "用户没有进行导入操作!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A parse failure, or a missing code whose null Integer fails to unbox,
                        // lands in the catch below and only prints the stack trace.
                        JSONObject jsonObject = JSON.parseObject(result);
                        int code = jsonObject.getInteger("code");
                        ProcessBizFlowParam param = new ProcessBizFlowParam();
                        // bizNo may be null here, since showAuthStatus clears orderId after each
                        // state reply.
                        param.bizNo = BaseService.getInstance().orderId;
                        switch (code) {
                            // Codes 0, -1 to -4 and 2 all send DROP after their toast; only code 1
                            // sends UPDATE.
                            case 0:
                                Toast.makeText(this, "导入失败", Toast.LENGTH_SHORT).show();
                                param.operate = param.DROP;
                                presenter.requestData(param);
                                break;
                            case -1:
                                Toast.makeText(this, "用户没有进行导入操作", Toast.LENGTH_SHORT).show();
                                param.operate = param.DROP;
                                presenter.requestData(param);
                                break;
                            case -2:
                                Toast.makeText(this, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                                param.operate = param.DROP;
                                presenter.requestData(param);
                                break;
                            case -3:
                                Toast.makeText(this, "导入失败(数据服务异常)", Toast.LENGTH_SHORT).show();
                                param.operate = param.DROP;
                                presenter.requestData(param);
                                break;
                            case -4:
                                Toast.makeText(this, "导入失败(手动退出)", Toast.LENGTH_SHORT).show();
                                param.operate = param.DROP;
                                presenter.requestData(param);
                                break;
                            case 1:
                                Toast.makeText(this, "导入成功", Toast.LENGTH_SHORT).show();
                                param.operate = param.UPDATE;
                                // If the JSON has no taskId, the whole raw result string is sent
                                // as the task id. Example: {"code":1} yields the taskId
                                // {"code":1}.
                                String id = jsonObject.getString("taskId");
                                if (id == null) {
                                    id = result;
                                }
                                param.taskId = id;
                                presenter.requestData(param);
                                break;
                            case 2:
                                Toast.makeText(this, "导入中", Toast.LENGTH_SHORT).show();
                                param.operate = param.DROP;
                                presenter.requestData(param);
                                break;
                            // Codes 10, 11 and any other value only toast the message field and
                            // send nothing to the presenter.
                            case 10:
                                String message1 = jsonObject.getString("message");
                                Toast.makeText(this, message1, Toast.LENGTH_SHORT).show();
                                break;
                            case 11:
                                String message = jsonObject.getString("message");
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                String msg = jsonObject.getString("message");
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
        }
    }

    /**
    * 方法：接收用户中心认证传递过来的处理信息结果，并显示在界面中
    */
    @Override
    public void showAuthStatus(Integer... states) {
        // Kept for later taps. The loop assumes at most four states, each from 0 to 3, since i
        // indexes the four-entry arrays and each state indexes icons, colors and labels.
        authStates = states;
        int authLenth = 0;
        for (int i=0; i<states.length; i++) {

            int iconRes = iconsByState[i][authStates[i]];
            stateImages[i].setImageDrawable(getResources().getDrawable(iconRes));
            //当前已完成认证的总数
            if((authStates[i] == 1 || authStates[i] == 2|| authStates[i] == 3)
                    && (authStates[i] == 2)) {
                authLenth++;
            }
            TextView authState= stateTexts[i];
            if (authStates[i] == 0) {
                authState.setTextColor(getResources().getColor(R.color.content_text));
            } else {
                authState.setTextColor(getResources().getColor(R.color.colorWhite));
            }
            // The label is the auth_states array entry at the state index, and its final color is
            // the matching stateColors entry.
            authState.setText(getResources().getStringArray(R.array.auth_states)[authStates[i]]);
            authState.setTextColor(getResources().getColor(stateColors[authStates[i]]));

            // Each state is copied into custInfo by position: 0 to certificationStatus, 1 to
            // cardBindStatus, 2 to mobileStatus, and every later index to zfbStatus.
            if (i == 0) {
                BaseService.getInstance().custInfo.certificationStatus = authStates[i];
            } else if (i == 1) {
                BaseService.getInstance().custInfo.cardBindStatus = authStates[i];
            } else if (i == 2) {
                BaseService.getInstance().custInfo.mobileStatus = authStates[i];
            } else {
                BaseService.getInstance().custInfo.zfbStatus = authStates[i];
            }

        }

        //已认证数量与记录的不一致时重新检查
            if (authLenth != BaseService.getInstance().authCount) {
                 presenter.checkToken();
            }
        tvSum.setText(String.valueOf(authLenth));

        // Clearing orderId makes the next onResume send the bare request again before its SELECT
        // query.
        BaseService.getInstance().orderId = null;
    }

}

/*
 * Main screen of the app. It binds its views with ButterKnife, builds a MainData helper on every
 * start to fill in the loan figures, and refreshes the user panel in a left drawer each time the
 * drawer opens. Clicks on thirteen bound views reach one handler, which sends a user with a null
 * custInfo in the BaseService singleton to the login screen for most actions. When the window
 * regains focus, shared flags may open the authentication center or show an expiry popup. Photo
 * pick and crop results come back through onActivityResult and go to PhotoService together with
 * the avatar view.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.MainData;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.CheckDataService;
import cn.brivenix.services.upload.PhotoService;

import java.io.File;

public class MainActivity extends BaseActivity{

    /**
     * Recreated in each onStart, so it is null until the first start; click handlers that use it
     * rely on onStart having run before any click.
     */
    private MainData mainData;
    /** MainData's "authenticate now" popup sets isAuthentication through this handler. */
    public Handler handler = new Handler();
    /**
     * Read and cleared in onWindowFocusChanged, so setting it once opens the authentication center
     * at most once.
     */
    public boolean isAuthentication;

    @Bind(R.id.id_drawerlayout2)
    DrawerLayout idDrawerlayout2;
    @Bind(R.id.left_slidingbtn)
    ImageView leftSlidingbtn;
    @Bind(R.id.system_notify_sign)
    ImageView systemNotifySign;
    @Bind(R.id.system_notify_number)
    TextView systemNotifyNumber;
    @Bind(R.id.loan_order_rl)
    RelativeLayout loanOrderRl;
    @Bind(R.id.repayment_rl)
    RelativeLayout repaymentRl;
    @Bind(R.id.login_normal)
    ImageView loginNormal;
    @Bind(R.id.tv_realname_noramal)
    TextView tvRealnameNoramal;
    @Bind(R.id.tv_tel)
    TextView tvTel;
    @Bind(R.id.tv_authentication_ing)
    TextView tvAuthenticationIng;
    @Bind(R.id.iv_my_avatar)
    ImageView ivMyAvatar;
    @Bind(R.id.position_txt)
    TextView positionTxt;

    @Bind(R.id.loan_btn)
    TextView loanBtn;
    @Bind(R.id.quota_used)
    TextView quotaUsed;
    @Bind(R.id.surplus_txt)
    TextView surplusTxt;

    @Bind(R.id.describe_txt)
    TextView describeTxt;
    @Bind(R.id.repayment_num)
    TextView repaymentNum;
    @Bind(R.id.repayment_btn)
    TextView repaymentBtn;


    @Bind(R.id.rl_authentication)
    RelativeLayout rlAuthentication;
    @Bind(R.id.rl_rate_inquiry)
    RelativeLayout rlRateInquiry;
    @Bind(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @Bind(R.id.rl_set)
    RelativeLayout rlSet;
    @Bind(R.id.id_linearlayout2)
    LinearLayout idLinearlayout2;
    @Bind(R.id.rl_contact_us)
    RelativeLayout rlContactUs;

    @Bind(R.id.repayment_date)
    TextView repaymentDate;
    @Bind(R.id.repayment_size)
    TextView repaymentSize;

    /**
     * Both services are built during field initialization, before onCreate runs, so at
     * construction they receive an activity whose views are not yet bound.
     */
    PhotoService photoService = new PhotoService(this);
    CheckDataService checkDataService = new CheckDataService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setContentView must come before bind, and bind before initDrawerListener, because
        // idDrawerlayout2 is only assigned by bind.
        ButterKnife.bind(this);
        initDrawerListener();
    }

    /**
     * The listener's only work is refreshing the avatar, login button, name, phone and
     * authentication text through checkDataService each time the drawer finishes opening; the
     * other callbacks are empty but the interface requires them.
     */
    public void initDrawerListener(){
        //侧滑栏开关监听器
        idDrawerlayout2.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
            //侧滑栏打开后
            @Override
            public void onDrawerOpened(View drawerView) {
                checkDataService.updateUserInfo(ivMyAvatar,loginNormal,tvRealnameNoramal
                        ,tvTel,tvAuthenticationIng);
            }
            //侧滑栏关闭后
            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new MainData is made on every start, so each return to this screen runs setData and
        // getLoans again on a fresh instance.
        mainData = new MainData(this,describeTxt,repaymentNum,repaymentDate,repaymentSize,repaymentBtn);
        mainData.setData(positionTxt,quotaUsed,surplusTxt,systemNotifySign);
        mainData.getLoans();
        //刷新用户信息显示
        checkDataService.resetUserInfo(tvAuthenticationIng,ivMyAvatar,tvTel,tvRealnameNoramal,loginNormal);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when the "authenticate now" popup closes.
        if (hasFocus && isAuthentication) {
            // Cleared before starting the activity, so a later focus gain, such as on return from
            // that activity, does not open it again.
            isAuthentication = false;
            startActivity(new Intent(this, AuthCenterActivity.class));
        }
        // oldStatus is set to 0 before each popup so it shows only once; if oldStatus is 1 and
        // zfbStatus and mobileStatus are both 0, the first block clears oldStatus and the second
        // test fails, so only the first popup appears.
        if(hasFocus && BaseService.getInstance().custInfo != null){
            if (BaseService.getInstance().custInfo.oldStatus == 1 && BaseService.getInstance().custInfo.zfbStatus == 0) {
                //支付宝认证过期，弹出提示框
                BaseService.getInstance().custInfo.oldStatus = 0;
                checkDataService.showOverduePopup("支付宝认证已过期","支付宝认证两个月认证一次，认证完成后才可进行借款操作");
            }
            if (BaseService.getInstance().custInfo.oldStatus == 1 && BaseService.getInstance().custInfo.mobileStatus == 0) {
                //运营商认证过期，弹出提示框
                BaseService.getInstance().custInfo.oldStatus = 0;
                checkDataService.showOverduePopup("运营商认证已过期","运营商认证六个月认证一次，认证完成后才可进行借款操作");
            }
        }
    }



    /**
     * Eight of the thirteen actions require custInfo to be non-null and open LoginActivity
     * otherwise; drawer entries also close the drawer after starting their screen.
     */
    @OnClick({R.id.left_slidingbtn,R.id.system_notify_sign,R.id.loan_order_rl,
            R.id.repayment_rl,R.id.loan_btn,R.id.repayment_btn,R.id.rl_set,R.id.rl_contact_us,
            R.id.iv_my_avatar,R.id.login_normal,R.id.rl_authentication,R.id.rl_rate_inquiry,R.id.rl_about_us})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //滑动按钮
            case R.id.left_slidingbtn:
                idDrawerlayout2.openDrawer(Gravity.LEFT);
                break;
            //系统通知
            case R.id.system_notify_sign:
                if(BaseService.getInstance().custInfo != null){
                    systemNotifySign.setBackgroundResource(R.drawable.ic_un_message);
                    Intent intent = new Intent(this,SystemNotifyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            //贷款单
            case R.id.loan_order_rl:
                if(BaseService.getInstance().custInfo != null){
                    Intent intent = new Intent(this,LoanOrderActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            //还款单
            case R.id.repayment_rl:
                if(BaseService.getInstance().custInfo != null){
                    Intent intent = new Intent(this,RepaymentTotalActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            //快速借款
            case R.id.loan_btn:
                if(BaseService.getInstance().custInfo != null){
                    applyForLoan();
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            //立即还款
            case R.id.repayment_btn:
                if(BaseService.getInstance().custInfo != null){
                    mainData.BMdetail();
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            //设置
            case R.id.rl_set:
                if (BaseService.getInstance().custInfo != null) {
                    Intent intent = new Intent(this, MySetActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                // The drawer is closed whether or not the user is logged in, so it is shut on
                // return from either screen.
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                break;
            //联系我们
            case R.id.rl_contact_us:
                photoService.contactUs();
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                break;
            //头像
            case R.id.iv_my_avatar:
                if (BaseService.getInstance().custInfo != null) {
                    photoService.changeAvatar();
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                break;
            //登录
            case R.id.login_normal:
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                // intent is declared here in the switch block's scope, and the cases below assign
                // it without declaring it again, so this case must stay above them or those
                // assignments will not compile.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            //认证
            case R.id.rl_authentication:
                if (BaseService.getInstance().custInfo != null) {
                    intent = new Intent(this, AuthCenterActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                break;
            //费率查询
            case R.id.rl_rate_inquiry:
                // The rate inquiry and about-us screens open without a login check.
                intent = new Intent(this, RateInquiryActivity.class);
                startActivity(intent);
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                break;
            //关于我们
            case R.id.rl_about_us:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                idDrawerlayout2.closeDrawer(Gravity.LEFT);
                break;
        }
    }
    /**
     * Relies on mainData having been set in onStart; it is only reached when custInfo is non-null.
     */
    private void applyForLoan(){
        mainData.upData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops are ignored.
        if (resultCode != RESULT_CANCELED) {
            // Request code 1 reads the fixed file image.jpg in the public DCIM directory, code 0
            // crops the Uri carried by the returned intent, and code 2 passes the crop result to
            // PhotoService with the avatar view; other codes are ignored here.
            switch (requestCode) {
                // Needs mounted external storage, because the photo is taken from a file path
                // rather than from the result intent.
                case 1:
                    //判断是否有SD卡
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File tempFile = new File(path, "image.jpg");
                        photoService.cropPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:
                    photoService.cropPhoto(data.getData());
                    break;
                case 2:
                    if (data != null) {
                        photoService.showCroppedAvatar(data, ivMyAvatar);
                    }
                    break;
            }
        }
        // Called for every result, including cancelled ones and unknown codes, so the base class
        // still sees them.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores isUpdate as false in the private preferences file of the same name; apply writes
        // asynchronously, so the value is visible in memory at once but may reach disk later.
        SharedPreferences sp = getSharedPreferences("isUpdate", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isUpdate", false);
        editor.apply();
    }
}

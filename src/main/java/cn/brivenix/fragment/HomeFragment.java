/*
 * Home screen: shows the credit limit, remaining credit and a notice badge, runs an image
 * carousel, and routes its four clickable areas. onCreateView binds the views and starts the
 * carousel load. onStart redraws credit and badge from the shared customer record, and onResume
 * refreshes that record from the saved token without redrawing. Each click needs a logged-in
 * customer or it opens LoginActivity; the loan button first refetches the customer, then
 * checkLoanEligibility picks a loan screen, a toast or the verification popup.
 */
package cn.brivenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.activity.LoanNextActivity;
import cn.brivenix.activity.LoanOrderActivity;
import cn.brivenix.activity.LoginActivity;
import cn.brivenix.activity.MyLoanActivity;
import cn.brivenix.activity.RepaymentTotalActivity;
import cn.brivenix.activity.SystemNotifyActivity;
import cn.brivenix.bean.DaoSession;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.data.param.ActivityImgsParam;
import cn.brivenix.data.param.GetCustInfoByTokenParam;
import cn.brivenix.data.vo.ImageVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;
import cn.brivenix.services.https.NetListener;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.ViewFactory;
import cn.brivenix.viewpager.CycleViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 直贷首页
 **/

public class HomeFragment extends BaseFragment {
    private View rootView;


    /**
     * Images from the appIndex position of the last successful reply; null until one arrives.
     */
    ArrayList<ImageVo.Image> images;
    /**
     * Carousel child fragment found in initView and fed by setupCycleViewPager.
     */
    CycleViewPager cycleViewPager;
    @Bind(R.id.loan_order_rl)
    RelativeLayout loanOrderRl;
    @Bind(R.id.repayment_rl)
    RelativeLayout repaymentRl;
    @Bind(R.id.system_notify_sign)
    ImageView systemNotifySign;
    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.surplus_limit_rl)
    LinearLayout surplusLimitRl;

    @Bind(R.id.surplus_limit)
    TextView surplusLimit;
    @Bind(R.id.position_tv)
    TextView positionTv;
    @Bind(R.id.position_txt)
    TextView positionTxt;
    @Bind(R.id.surplus_txt)
    TextView surplusTxt;
    @Bind(R.id.loan_btn)
    TextView loanBtn;
    @Bind(R.id.system_notify_number)
    TextView systemNotifyNumber;
    /**
     * Whole credit units after dividing by 100; surplusCredit is also overwritten by
     * checkLoanEligibility.
     */
    private int authedCredit;
    private int usedCredit;
    private int surplusCredit;
    private ActivityImgsParam activityImgsParam;
    private SystemNotifyDao systemNotifyDao;
    private Query<SystemNotify> systemNotifyQuery;
    private List<SystemNotify> systemNotifys;

    /**
     * Binding must come before initView; inflating with a null parent means the inflater applies
     * no layout parameters from the root's XML.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);
        initView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws on every start from the customer record already held, since onResume's refresh
        // runs after this.
        refreshHomeData();
    }

    /**
     * Logged out, nothing changes. The badge is only ever made visible here and is hidden again
     * when the notice icon is clicked.
     */
    public void refreshHomeData(){
        if(BaseService.getInstance().custInfo!=null){

            DaoSession session = InitService.getInstance(getActivity()).getSession();
            systemNotifyDao = session.getSystemNotifyDao();
            String phone = BaseService.getInstance().custInfo.phoneNo;
            // Type "1" or the customer's phone, and Isread "1"; any match shows the number badge.
            systemNotifyQuery = systemNotifyDao.queryBuilder()
                    .whereOr(SystemNotifyDao.Properties.Type.eq("1"), SystemNotifyDao.Properties.Phone.eq(phone))
                    .where(SystemNotifyDao.Properties.Isread.eq("1"))
                    .build();
            systemNotifys = systemNotifyQuery.list();

            if(systemNotifys.size()>0){
                systemNotifyNumber.setVisibility(View.VISIBLE);
            }

            // Integer division: authedCredit 100099 becomes 1000, shown as "1000.00".
            authedCredit = BaseService.getInstance().custInfo.authedCredit / 100;
            usedCredit = BaseService.getInstance().custInfo.usedCredit / 100;
            surplusCredit = authedCredit - usedCredit;
            positionTxt.setText(Integer.toString(authedCredit) + ".00");
            // Only a negative remainder shows "0"; exactly zero shows "0.00", e.g. 1000 authorised
            // and 1200 used gives -200 and "0".
            if (surplusCredit < 0){
                surplusTxt.setText("0");
            }else {
                surplusTxt.setText(Integer.toString(surplusCredit)+ ".00");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks the carousel up by id, so it must run once the layout holds that fragment; the loader
     * is configured before the image request is sent.
     */
    final void initView() {
        cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(
                R.id.fragment_cycle_viewpager_content);
        initImageLoader();
        loadActivityImgs();
    }

    private void loadActivityImgs() {
        // Drops views from any earlier carousel before requesting.
        imageViews.clear();
        activityImgsParam = new ActivityImgsParam();
        activityImgsParam.data = new ImageVo();
        NetReq netReq = new NetReq(getActivity());
        netReq.request(activityImgsParam, new NetListener<ImageVo.Body>() {
            @Override
            public void success(ImageVo.Body vo) {
                // A fresh list on each success, so images never mixes entries from an older reply.
                images = new ArrayList<>();

                List<ImageVo.Image> appIndexImages;
                // Only the "appIndex" position fills the carousel. A missing map or key, or an
                // empty list, leaves the carousel untouched.
                if (vo.positions != null && (appIndexImages = vo.positions.get("appIndex")) != null && !appIndexImages.isEmpty()) {
                    images.addAll(appIndexImages);
                    setupCycleViewPager();
                }
            }

            // A failed request leaves the carousel as it was.
            @Override
            public void fail(int errorcode, String errorDesc) {

            }
        });
    }

    /**
     * Wraps the list for looping: images A, B, C give views C, A, B, C, A, a copy at each end; one
     * image gives A, A, A. images must not be empty.
     */
    final void setupCycleViewPager() {
        // 将最后一个ImageView添加进来
        imageViews.clear();
        imageViews.add(ViewFactory.getImageView(getContext(), images.get(images.size() - 1).coverImg));
        for (int i = 0; i < images.size(); i++) {
            imageViews.add(ViewFactory.getImageView(getContext(), images.get(i).coverImg));
        }
        // 将第一个ImageView添加进来
        imageViews.add(ViewFactory.getImageView(getContext(), images.get(0).coverImg));
        // 使用循环
        cycleViewPager.setLoopEnabled(true);
        cycleViewPager.setData(imageViews, images, imageCycleListener);
        // Autoplay only with two or more real images; the two wrap copies are not counted.
        if (images.size() > 1) {
            cycleViewPager.setAutoPlay(true);
        } else {
            cycleViewPager.setAutoPlay(false);
        }
        // The interval 5000 is passed to the pager as is, and start begins playback with the
        // settings above.
        cycleViewPager.setInterval(5000);
        cycleViewPager.start();
    }

    /**
     * Configures the process-wide ImageLoader instance.
     */
    private void initImageLoader() {

        // The placeholder while loading, and the image shown for an empty or failed address.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_stub)
                .showImageForEmptyUri(R.drawable.advertisement)
                .showImageOnFail(R.drawable.advertisement)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Three loader threads, one cached size per image in memory, MD5-named disk files, and
        // newest requests served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
                .defaultDisplayImageOptions(options).threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Carousel views including the two wrap copies; cleared on each load, each setup and each
     * stop, while clicks on carousel images do nothing.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * 轮播控件的监听事件
     *
     */

    private CycleViewPager.ImageCycleViewListener imageCycleListener = (imageView, imageInfo) -> {
    };

    @Override
    public void onStop() {
        super.onStop();
        // The carousel views are rebuilt only when a new image reply arrives.
        imageViews.clear();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes custInfo on each resume without touching the views; the new data shows on the
        // next onStart or loan check.
        refreshUserInfo();
    }

    /**
     * Each of the four targets opens LoginActivity when no customer is held; the notice branch
     * hides the badge before opening notices.
     */
    @OnClick({R.id.system_notify_sign,R.id.loan_order_rl, R.id.repayment_rl,R.id.loan_btn})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.system_notify_sign:
                if(BaseService.getInstance().custInfo!=null){
                    systemNotifyNumber.setVisibility(View.GONE);
                    intent = new Intent(getContext(), SystemNotifyActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }

                break;
            case R.id.loan_order_rl:
                //我的直贷
                if(BaseService.getInstance().custInfo!=null){
                    intent = new Intent(getContext(), LoanOrderActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            case R.id.repayment_rl:
                //还款管理
                if(BaseService.getInstance().custInfo!=null){
                    intent = new Intent(getContext(), RepaymentTotalActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;

            case R.id.loan_btn:
                if(BaseService.getInstance().custInfo!=null){
                    // Logged in: fetch a fresh customer before deciding instead of using the one
                    // held.
                    fetchUserInfoForLoan();
                }else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }

                break;
            default:
                break;
        }
    }

    /**
     * An empty token means no request. A success only replaces custInfo, and a failure is ignored.
     */
    private void refreshUserInfo() {
        SharedPreferences token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        String tokenString = token.getString("token", "");
        if (!"".equals(tokenString)) {
            GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
            BaseService.getInstance().token = tokenString;
            param.data = new LoginByPhoneVo();
            NetReq netReq = new NetReq(getActivity());
            netReq.request(param, new NetListener<LoginByPhoneVo.Body>() {
                @Override
                public void success(LoginByPhoneVo.Body body) {
                    BaseService.getInstance().custInfo = body;
                }

                @Override
                public void fail(int errorcode, String errorDesc) {
                }
            });
        }
    }

    /**
     * @Description 获取客户信息
     */
    private void fetchUserInfoForLoan() {
        // With an empty token nothing happens: no request and no message.
        SharedPreferences token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        String tokenString = token.getString("token", "");
        if (!"".equals(tokenString)) {
            GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
            BaseService.getInstance().token = tokenString;
            param.data = new LoginByPhoneVo();
            NetReq netReq = new NetReq(getActivity());
            netReq.request(param, new NetListener<LoginByPhoneVo.Body>() {
                @Override
                public void success(LoginByPhoneVo.Body body) {
                    // Stored first, because checkLoanEligibility reads BaseService's record rather
                    // than body.
                    BaseService.getInstance().custInfo = body;
                    checkLoanEligibility();
                }

                @Override
                public void fail(int errorcode, String errorDesc) {
                    // The server's error description is shown as a toast.
                    Toast.makeText(getActivity(), errorDesc, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * The credit test uses the customer just fetched, so a change in credit counts at once.
     */
    final void checkLoanEligibility() {
        // Each value is divided before subtracting: authedCredit 100050 and usedCredit 99950 give
        // 1000 - 999 = 1, so a loan screen can still open.
        surplusCredit = BaseService.getInstance().custInfo.authedCredit / 100 - BaseService.getInstance().custInfo.usedCredit / 100;
        // All four statuses must equal 2; otherwise the popup is shown whatever the credit.
        if (BaseService.getInstance().custInfo.certificationStatus == 2 && BaseService.getInstance().custInfo.cardBindStatus == 2
                && BaseService.getInstance().custInfo.mobileStatus == 2 && BaseService.getInstance().custInfo.zfbStatus == 2) {
            if (surplusCredit > 0) {
                // hasElinkman 1 opens LoanNextActivity; any other value opens MyLoanActivity.
                if(BaseService.getInstance().custInfo.hasElinkman == 1){
                    Intent payIntent = new Intent(getContext(), LoanNextActivity.class);
                    startActivity(payIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                } else {
                    Intent loanintent = new Intent(getContext(), MyLoanActivity.class);
                    startActivity(loanintent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);

                }
            } else {
                // Zero or less credit left: a toast instead of navigation.
                Toast.makeText(getActivity(), "您的信用额度已全部用完", Toast.LENGTH_SHORT).show();
            }
        } else {
            showAuthenticationPopup();
        }
    }

    /**
     * 初始化
     */

    public void showAuthenticationPopup() {
        // Unlike MainData's popup, this one does not dim the window; either button closes it.
        View need = View.inflate(getActivity(), R.layout.item_authentication, null);
        TextView tvWait = (TextView) need.findViewById(R.id.tv_wait);
        TextView tvAuth = (TextView) need.findViewById(R.id.tv_authentication_now);
        PopupWindow pop = popUpWin(need, Gravity.CENTER);

        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the fragment's isAuthentication flag directly, then closes the popup.
                HomeFragment.this.isAuthentication = true;
                pop.dismiss();
            }
        });

    }

}

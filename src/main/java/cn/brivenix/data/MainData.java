/*
 * Fills the main screen's repayment summary and credit figures, and runs the loan button's checks.
 * getLoans requests the customer's loans and passes the reply to setDetailDate. setDetailDate
 * writes the overdue label, loan count, pay day and first loan's amount into the TextViews given
 * to the constructor. setData reads matching notices from the local database and credit from the
 * shared customer record in BaseService. upData refreshes that record from the saved token and
 * then runs checkAythentication, which opens a loan screen, shows a toast or shows the
 * verification popup; BMdetail works only after setDetailDate has stored a loan.
 */
package cn.brivenix.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.activity.BMdetailActivity;
import cn.brivenix.activity.LoanNextActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.MyLoanActivity;
import cn.brivenix.bean.DaoSession;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.data.param.GetCustInfoByTokenParam;
import cn.brivenix.data.param.GetNeedPayLoansParam;
import cn.brivenix.data.vo.GetNeedPayLoansVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;
import cn.brivenix.services.https.NetListener;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class MainData {
    /**
     * Views handed in by the activity; this class only writes into them and never inflates or
     * creates them.
     */
    private TextView describe_txt, repayment_num, repayment_date, repayment_size, repayment_btn;
    MainActivity mContext;
    private int overDueNumber;
    private String recentPayDay;
    private int payBackNum;
    private NetReq netReq;
    /**
     * Last loans reply; null until a getLoans request succeeds, and setDetailDate shows its
     * placeholder branch while it is null.
     */
    GetNeedPayLoansVo.Body loansVo;
    /**
     * First entry of loansVo.loans, set only by setDetailDate when that list has entries; BMdetail
     * reads its loanId.
     */
    private GetNeedPayLoansVo.Loans loan;
    /**
     * Credit figures after integer division by 100, shared by setData and checkAythentication;
     * surplusCredit can be negative.
     */
    private int authedCredit;
    private int usedCredit;
    private int surplusCredit;
    private SystemNotifyDao systemNotifyDao;
    private Query<SystemNotify> systemNotifyQuery;
    private List<SystemNotify> systemNotifys;

    public MainData(MainActivity mContext, TextView describe_txt, TextView repayment_num, TextView repayment_date, TextView repayment_size,TextView repayment_btn) {
        this.mContext = mContext;
        this.describe_txt = describe_txt;
        this.repayment_num = repayment_num;
        this.repayment_date = repayment_date;
        this.repayment_size = repayment_size;
        this.repayment_btn = repayment_btn;
    }

    /**
     * Without a logged-in customer no request is sent and fixed placeholders are shown; with one,
     * the loans for its custId are requested, and a failure leaves the views as they were.
     */
    public void getLoans() {
        if(BaseService.getInstance().custInfo!=null){
            GetNeedPayLoansParam param = new GetNeedPayLoansParam();
            param.data = new GetNeedPayLoansVo();
            param.custId=BaseService.getInstance().custInfo.custId;
            netReq = new NetReq(mContext);
            netReq.request(param, new NetListener<GetNeedPayLoansVo.Body>() {

                @Override
                public void success(GetNeedPayLoansVo.Body body) {
                    // The reply is kept before rendering so setDetailDate can be rerun and
                    // BMdetail can read the chosen loan later.
                    loansVo = body;
                    setDetailDate();
                }

                @Override
                public void fail(int errorcode, String errorDesc) {
                }
            });
        } else {
            // Logged-out placeholders: label, zero amount, no pay day and zero loans; the
            // repayment button's visibility is left unchanged on this path.
            describe_txt.setText("近日待还");
            repayment_num.setText("0.00");
            repayment_date.setText("暂无还款");
            repayment_size.setText( "0笔");
        }

    }

    /**
     * Reads only the stored reply, so it can be called again to re-render the same data.
     */
    public void setDetailDate() {
        if(loansVo!=null){

            overDueNumber = loansVo.overDueNumber;

            // A positive overDueNumber picks the overdue label; zero or a negative value picks the
            // upcoming-repayment label.
            if (overDueNumber > 0) {
                describe_txt.setText("以逾期");
            }else {
                describe_txt.setText("近日待还");
            }

            payBackNum = loansVo.payBackNum;
            // The count gets a unit suffix, e.g. payBackNum 3 is shown as "3笔".
            repayment_size.setText(String.valueOf(payBackNum) + "笔");

            recentPayDay = loansVo.recentPayDay;

            // A value longer than ten characters is cut to its first ten, so a 19-character value
            // shows characters 0 to 9; null shows "-" and shorter values pass through unchanged.
            if(recentPayDay != null && recentPayDay.length()>10){
                repayment_date.setText(recentPayDay.substring(0, 10));
            }else if(recentPayDay == null){
                repayment_date.setText("-");
            }else{
                repayment_date.setText(recentPayDay);
            }


            // loans must be non-null here; an empty list hides the repayment button and shows a
            // zero amount, otherwise the first loan is shown and kept for BMdetail.
            if (loansVo.loans.size() > 0) {
                repayment_btn.setVisibility(View.VISIBLE);
                loan = loansVo.loans.get(0);
               setRepaymentNum(repayment_num,loan);
            }else {
                repayment_btn.setVisibility(View.GONE);
                repayment_num.setText("0.00");
            }
        } else {
            // No reply stored yet: hide the button and show the same placeholders that getLoans
            // shows for a logged-out user.
            repayment_btn.setVisibility(View.GONE);
            describe_txt.setText("近日待还");
            repayment_num.setText("0.00");
            repayment_date.setText("暂无还款");
            repayment_size.setText( "0笔");
        }
    }

    private void setRepaymentNum(TextView repayment_num, GetNeedPayLoansVo.Loans loan) {
            // Only reqMoney of the given loan is shown, formatted by MoneyDecimal's shared
            // instance.
            repayment_num.setText(MoneyDecimal.getInstance().format(loan.reqMoney));
    }

    /**
     * When logged out, the notice icon is left alone and fixed credit texts are written.
     */
    public void setData(TextView position_txt,TextView quota_used,TextView surplus_txt,ImageView systemNotifySign){
        if(BaseService.getInstance().custInfo!=null){

            DaoSession session = InitService.getInstance(mContext).getSession();
            systemNotifyDao = session.getSystemNotifyDao();
            String phone = BaseService.getInstance().custInfo.phoneNo;
            // Matches notices whose Type is "1" or whose Phone equals the customer's phone, and in
            // both cases whose Isread is "1"; the query is rebuilt and run on each call.
            systemNotifyQuery = systemNotifyDao.queryBuilder()
                    .whereOr(SystemNotifyDao.Properties.Type.eq("1"), SystemNotifyDao.Properties.Phone.eq(phone))
                    .where(SystemNotifyDao.Properties.Isread.eq("1"))
                    .build();
            systemNotifys = systemNotifyQuery.list();

            // Any match selects ic_message; no match selects ic_un_message.
            if(systemNotifys.size()>0){
                systemNotifySign.setBackgroundResource(R.drawable.ic_message);
            }else {
                systemNotifySign.setBackgroundResource(R.drawable.ic_un_message);
            }

            // Integer division drops the remainder: authedCredit 150099 gives 1500, shown as
            // "1500.00".
            authedCredit = BaseService.getInstance().custInfo.authedCredit / 100;
            usedCredit = BaseService.getInstance().custInfo.usedCredit / 100;
            surplusCredit = authedCredit - usedCredit;
            position_txt.setText(Integer.toString(authedCredit) + ".00");
            quota_used.setText(Integer.toString(usedCredit) + ".00元");
            // A used amount at or above the limit shows zero, e.g. 1500 authorised and 1800 used
            // gives -300, displayed as "0.00元".
            if(surplusCredit<=0){
                surplus_txt.setText( "0.00元");
            }else {
                surplus_txt.setText(Integer.toString(surplusCredit) + ".00元");
            }
        }else {
            position_txt.setText("1000.00");
            quota_used.setText("0.00元");
            surplus_txt.setText("0.00元");
        }
    }

    /**
     * An empty or missing token sends no request; otherwise the token goes into BaseService before
     * the request, a success replaces custInfo and runs checkAythentication, and a failure is
     * ignored.
     */
    public void upData(){
        SharedPreferences token = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        String tokenString = token.getString("token", "");
        if (!"".equals(tokenString)) {
            GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
            BaseService.getInstance().token = tokenString;
            param.data = new LoginByPhoneVo();
            netReq = new NetReq(mContext);
            netReq.request(param, new NetListener<LoginByPhoneVo.Body>() {
                @Override
                public void success(LoginByPhoneVo.Body body) {
                    BaseService.getInstance().custInfo = body;
                    checkAythentication();
                }

                @Override
                public void fail(int errorcode, String errorDesc) {
                }
            });
        }
    }

    /**
     * Expects custInfo to be non-null, as upData sets it just before calling.
     */
    final void checkAythentication (){
        authedCredit = BaseService.getInstance().custInfo.authedCredit / 100;
        usedCredit = BaseService.getInstance().custInfo.usedCredit / 100;
        surplusCredit = authedCredit - usedCredit;
        Log.e("appdebug","body2:"+BaseService.getInstance().custInfo.toString());
        // All four statuses must equal 2 to pass; any other value opens the verification popup
        // instead.
        if (BaseService.getInstance().custInfo.certificationStatus != 2 || BaseService.getInstance().custInfo.cardBindStatus != 2
                || BaseService.getInstance().custInfo.mobileStatus != 2 || BaseService.getInstance().custInfo.zfbStatus != 2) {
            initAuthentication();
        } else {
            // With credit left, hasElinkman 1 opens LoanNextActivity and any other value
            // MyLoanActivity; with none left, a toast is shown.
            if (surplusCredit > 0) {
                if(BaseService.getInstance().custInfo.hasElinkman == 1){
                    Intent payIntent = new Intent(mContext, LoanNextActivity.class);
                    mContext.startActivity(payIntent);
                    mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                } else {
                    Intent loanintent = new Intent(mContext, MyLoanActivity.class);
                    mContext.startActivity(loanintent);
                    mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);

                }
            } else {
                Toast.makeText(mContext, "您的信用额度已全部用完", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 初始化
     */

    public void initAuthentication() {

        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // below restores full opacity whichever button closes it.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);

        View need = View.inflate(mContext,R.layout.item_authentication,null);
        TextView tvWait = (TextView) need.findViewById(R.id.tv_wait);
        TextView tvAuth = (TextView) need.findViewById(R.id.tv_authentication_now);
        PopupWindow pop = popUpWin(need,Gravity.CENTER);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set in a task queued on the activity's handler rather than
                // immediately, and the popup is closed right after queuing it.
                mContext.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContext.isAuthentication = true;
                    }
                });
                pop.dismiss();
            }
        });

    }

    /**
     * Needs loan to be set, which happens only after setDetailDate saw at least one loan; the id
     * travels as a string extra.
     */
    public void BMdetail() {
        int loanId =  loan.loanId;
        Intent it = new Intent(mContext, BMdetailActivity.class);
        it.putExtra("loanid", loanId+"");
        mContext.startActivity(it);
    }

    /**
     * The popup fills the screen (MATCH_PARENT for both sizes) and takes focus. Outside
     * touches do not close it.
     */
    protected PopupWindow popUpWin(View contentView, int gravity) {
        PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // PopupWindow relies on having a background for its touch and back-key handling, so an
        // empty drawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is shown before returning, so callers receive a popup that is already
        // visible.
        popupWindow.showAtLocation(contentView, gravity, 0, 0);
        return popupWindow;
    }
}

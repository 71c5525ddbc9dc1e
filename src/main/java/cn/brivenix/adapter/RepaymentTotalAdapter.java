/*
 * Lists loans awaiting repayment through a BaseAdapter, one row per Loans entry. getView inflates
 * a new row or reuses an old one and keeps that row's ViewHolder in the holder field. It then
 * calls bindLoan, which writes the amounts, day counts and which blocks show, and
 * bindClickListeners, which sets the three tap targets. Both methods read the holder field instead
 * of taking a row, so they act on whichever row getView set last. Each tap target starts another
 * screen for the loan and finishes the host, so the context must be an Activity.
 */
package cn.brivenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brivenix.R;
import cn.brivenix.activity.BMdetailActivity;
import cn.brivenix.activity.RenewActivity;
import cn.brivenix.activity.RepaymentActivity;
import cn.brivenix.data.vo.GetNeedPayLoansVo;
import cn.brivenix.utils.MoneyDecimal;

import java.util.List;

public class RepaymentTotalAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports 0 and getItem returns null.
     */
    private List<GetNeedPayLoansVo.Loans> loans;
    private LayoutInflater inflater;
    /**
     * Holder of the row bound most recently; getView, bindLoan and bindClickListeners all share
     * it.
     */
    private ViewHolder holder;
    Context context;

    public RepaymentTotalAdapter(Context context, List<GetNeedPayLoansVo.Loans> loans) {
        this.context = context;
        this.loans = loans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return loans == null ? 0 : loans.size();
    }

    @Override
    public Object getItem(int position) {
        return loans == null ? null : loans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // loan.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a holder stored as its tag, and a recycled row gets its holder back from
        // that tag, so views are looked up once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.repay_total_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetNeedPayLoansVo.Loans loan = loans.get(position);
        bindLoan(loan);
        bindClickListeners(loan);
        // vLine1 is hidden on every row.
        holder.vLine1.setVisibility(View.GONE);
        if (loans.size() == 1 && position == 0) {
            holder.vLine1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Listeners are set anew on each bind and capture this row's loan, so a recycled row acts on
     * the loan it shows now.
     */
    private void bindClickListeners(final GetNeedPayLoansVo.Loans loan) {
        holder.paymentMoneyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BMdetailActivity.class).putExtra("loanid", loan.loanId + ""));
                // This cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                Activity activity=(Activity)context;
                activity.finish();
            }
        });
        holder.tvRepay.setOnClickListener(new View.OnClickListener() {
            @Override   //去还款
            public void onClick(View v) {
                // Principal and late fee go separately; the repay screen adds them to the total
                // shown by bindLoan. For example, 1000 + 30 = 1030.
                context.startActivity(new Intent(context, RepaymentActivity.class).putExtra("borrowmoney", loan.reqMoney)
                        .putExtra("latefee", loan.lateFee).putExtra("loanid", loan.loanId + ""));
                Activity activity=(Activity)context;
                activity.finish();
            }
        });
        holder.tvRenewMoney.setOnClickListener(new View.OnClickListener() {
            @Override   //去续期
            public void onClick(View v) {
                // Renew sends the same values as repay, but the principal goes under the key
                // reqmoney instead of borrowmoney, so each screen reads its own key.
                context.startActivity(new Intent(context, RenewActivity.class).putExtra("reqmoney", loan.reqMoney)
                        .putExtra("latefee", loan.lateFee).putExtra("loanid", loan.loanId + ""));
                Activity activity=(Activity)context;
                activity.finish();
            }
        });
    }

    /**
     * The fields stay package-private so the binder class in the same package can assign them;
     * ButterKnife.bind finds that binder by this class's name, so renaming the class or a field
     * means the binder must change to match.
     */
    static
    class ViewHolder {
        @Bind(R.id.v_line1)
        View vLine1;

        @Bind(R.id.tv_req_money)
        TextView tvReqMoney;
        @Bind(R.id.tv_late_days)
        TextView tvLateDays;
        @Bind(R.id.ll_date)
        LinearLayout llDate;
        @Bind(R.id.tv_remain_days)
        TextView tvRemainDays;
        @Bind(R.id.ll_remain_days)
        LinearLayout llRemainDays;
        @Bind(R.id.tv_repay)
        TextView tvRepay;
        @Bind(R.id.tv_renew_money)
        TextView tvRenewMoney;
        @Bind(R.id.tv_repay_money)
        TextView tvRepayMoney;
        @Bind(R.id.tv_fee_money)
        TextView tvFeeMoney;
        @Bind(R.id.ll_late_days)
        LinearLayout llLateDays;
        @Bind(R.id.v_line2)
        TextView vLine2;
        @Bind(R.id.payment_money_ll)
        LinearLayout paymentMoneyLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The headline total is principal plus late fee, with both parts also shown on their own;
     * reqMoney 500 and lateFee 12, for example, show 512.
     */
    public void bindLoan(GetNeedPayLoansVo.Loans loan) {
        holder.tvReqMoney.setText(MoneyDecimal.getInstance().format(loan.reqMoney + loan.lateFee));
        holder.tvLateDays.setText(loan.lateDays + "");
        holder.tvFeeMoney.setText(MoneyDecimal.getInstance().format(loan.lateFee));
        holder.tvRemainDays.setText(loan.remainDays + "");
        holder.tvRepayMoney.setText(MoneyDecimal.getInstance().format(loan.reqMoney));

        // lateFlag 1 shows the renew button, the late days and the date block, and hides the
        // remaining days; 0 does the reverse.
        if (loan.lateFlag == 1) {
            holder.tvRenewMoney.setVisibility(View.VISIBLE);
            holder.llLateDays.setVisibility(View.VISIBLE);
            holder.llDate.setVisibility(View.VISIBLE);
            holder.llRemainDays.setVisibility(View.GONE);
        } else if (loan.lateFlag == 0) {
            holder.tvRenewMoney.setVisibility(View.GONE);
            holder.llLateDays.setVisibility(View.GONE);
            holder.llRemainDays.setVisibility(View.VISIBLE);
            holder.llDate.setVisibility(View.GONE);

        }
        // This check runs after the lateFlag branch, so a loan with remainDays 0 shows the renew
        // button even where lateFlag 0 had just hidden it.
        if (loan.remainDays == 0) {
            holder.tvRenewMoney.setVisibility(View.VISIBLE);

        }
    }
}

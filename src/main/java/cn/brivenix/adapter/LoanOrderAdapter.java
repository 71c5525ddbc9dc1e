/*
 * Shows loan orders in a RecyclerView, one row per entry of the list it is given.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the row's views once.
 * onBindViewHolder then fills those views from the entry at that position: the amount with the 元
 * sign, the apply and end dates cut to year-month-day, and a status label whose text and colour
 * come from loanStatus and lateFlag. Tapping a row opens the detail screen for that loan. The list
 * is kept as passed in, so getItemCount follows its current size.
 */
package cn.brivenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivenix.R;
import cn.brivenix.activity.BMdetailActivity;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.utils.MoneyDecimal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoanOrderAdapter extends RecyclerView.Adapter<LoanOrderAdapter.ViewHolder> {

    /**
     * Used both to read colours and to start the detail screen from a row tap.
     */
    Context context;
    List<LoanOrderVo.Load> dataList;
    /**
     * Scratch values for the row being bound; onBindViewHolder resets them on each call, so they
     * carry nothing from one row to the next.
     */
    private String reqDate;
    private String endDate;

    public LoanOrderAdapter(Context context, List<LoanOrderVo.Load> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent so the row gets its layout params, but not attached, because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loanlist_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // reqMoney goes through the shared MoneyDecimal formatter, and the 元 sign is added after
        // it.
        holder.loanLimit.setText(MoneyDecimal.getInstance().format(dataList.get(position).reqMoney)+"元");
        //日期时间戳转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // A date that does not parse shows empty rather than a date of another row.
        reqDate = endDate = "";
        try {
            // The same pattern both parses and formats, and parse reads only as far as the
            // pattern, so a value with a time after the day keeps only its year-month-day part.
            date = sdf.parse(dataList.get(position).reqTime);
            reqDate= sdf.format(date);
            // endTime is parsed only after reqTime succeeds. If reqTime fails, endDate stays
            // empty for this row.
            Date end=sdf.parse(dataList.get(position).endTime);
            endDate=sdf.format(end);
        } catch (ParseException e) {
            // The failure is only logged; the row still binds with whichever date strings were set
            // before it.
            e.printStackTrace();
        }
        holder.applyDate.setText(reqDate);
        holder.repaymentDate.setText(endDate);
        // A late row is red; any other takes the apply date's colour again, as views are recycled.
        if(dataList.get(position).lateFlag==1){
            // The late colour here is the same one the overdue label uses in status 6.
            holder.repaymentDate.setTextColor(context.getResources().getColor(R.color.e7372d));
        }else{
            holder.repaymentDate.setTextColor(holder.applyDate.getTextColors());
        }

        //借款状态
        int loanStatus=dataList.get(position).loanStatus;
        // Statuses 2 and 4 both show 放款中 (disbursing) in the same colour; 3, and 6 when not late,
        // both show 已放款 (disbursed).
        switch (loanStatus){
            //待审核
            case 0:
                holder.labelText.setText("审核中");
                holder.labelText.setTextColor(context.getResources().getColor(R.color.color_4c9eff));
                break;
            case 1:
                holder.labelText.setText("借款失败");
                holder.labelText.setTextColor(context.getResources().getColor(R.color.content_text));
                break;
            case 2:
                holder.labelText.setText("放款中");
                holder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                break;
            case 3:
                holder.labelText.setText("已放款");
                holder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                break;
            case 4:
                holder.labelText.setText("放款中");
                holder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                break;
            case 5:
                holder.labelText.setText("正常结束");
                holder.labelText.setTextColor(context.getResources().getColor(R.color.repay_content));
                break;
            //已放款或者已逾期
            case 6:
                // Status 6 splits on lateFlag: 0 shows as disbursed in the disbursed colour, and 1
                // shows as 已逾期 (overdue) in the late colour.
                if(dataList.get(position).lateFlag==0){
                    holder.labelText.setText("已放款");
                    holder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                }else if(dataList.get(position).lateFlag==1){
                    holder.labelText.setText("已逾期");
                    holder.labelText.setTextColor(context.getResources().getColor(R.color.e7372d));
                }
                break;

        }

        // Each bind sets a new listener over the old one, so a recycled row never opens the loan
        // it showed before.
        holder.loanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured at bind time.
                context.startActivity(new Intent(context, BMdetailActivity.class).putExtra("loanid", dataList.get(position).loanId + ""));
            }
        });
    }
    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return dataList.size();
    }

    /**
     * Holds the row's views so that binding does not search the view tree again for every row
     * shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView loanLimit;
        public TextView applyDate;
        public TextView repaymentDate;
        public RelativeLayout loanLabel;
        public RelativeLayout loanItem;
        private TextView labelText;

        public ViewHolder(View itemView) {
            super(itemView);
            loanLimit = (TextView) itemView.findViewById(R.id.loan_limit);
            applyDate = (TextView) itemView.findViewById(R.id.apply_datetxt);
            repaymentDate = (TextView) itemView.findViewById(R.id.repayment_datetxt);
            loanLabel= (RelativeLayout) itemView.findViewById(R.id.loan_label);
            loanItem= (RelativeLayout) itemView.findViewById(R.id.loan_item);
            labelText= (TextView) itemView.findViewById(R.id.label_txt);
        }
    }
}

/*
 * Feeds a BaseAdapter-backed list from the list given at construction. It inflates item_late_fee
 * only when no recycled row is passed in, and fills in the date and amount on every call. The list
 * is kept by reference, so changes to it show once the view refreshes.
 */
package cn.brivenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivenix.R;
import cn.brivenix.data.vo.GetLoanDetailVo;
import cn.brivenix.utils.MoneyDecimal;

import java.util.List;

/**
 * 滞纳金明细: one row per late-fee entry, its date and amount; the last row is the total that
 * BMdetailActivity appends.
 */
public class BMDetailAdapter extends BaseAdapter {
    private List<GetLoanDetailVo.Latefees> lateFees;
    private LayoutInflater inflater;

    public BMDetailAdapter(Context context, List<GetLoanDetailVo.Latefees> lateFees) {
        this.lateFees = lateFees;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lateFees.size();
    }

    @Override
    public Object getItem(int position) {
        return lateFees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both text fields are reset on each call, so no old
        // values remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_late_fee, parent, false);
        }
        // The amount is formatted by MoneyDecimal and suffixed with 元.
        GetLoanDetailVo.Latefees fee = lateFees.get(position);
        ((TextView) convertView.findViewById(R.id.tv_late_time)).setText(fee.createTime);
        ((TextView) convertView.findViewById(R.id.tv_late_money)).setText(MoneyDecimal.getInstance().format(fee.money) + "元");
        return convertView;
    }
}

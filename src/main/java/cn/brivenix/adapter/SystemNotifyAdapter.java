/*
 * Binds SystemNotify entries to item_system_notify rows in a RecyclerView. Each ViewHolder looks
 * up its three text views once when it is created, so binding only sets text. The adapter works on
 * the list passed in, not a copy, so addData and clearData also change the caller's list.
 */
package cn.brivenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivenix.R;
import cn.brivenix.bean.SystemNotify;

import java.util.List;

/**
 * 系统通知列表: one row per notice with its title, content and date. Pages are appended with
 * addData; clearData empties the list before a refresh.
 */
public class SystemNotifyAdapter extends RecyclerView.Adapter<SystemNotifyAdapter.ViewHolder> {

    Context context;
    List<SystemNotify> dataList;

    public SystemNotifyAdapter(Context context, List<SystemNotify> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Neither addData nor clearData notifies the RecyclerView; the rows on screen change only
     * after a notify call on this adapter.
     */
    public void addData(List<SystemNotify> data) {
        dataList.addAll(data);
    }

    public void clearData() {
        dataList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_notify, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SystemNotify notify = dataList.get(position);
        holder.title.setText(notify.getTitle());
        holder.content.setText(notify.getContent());
        holder.date.setText(notify.getDate());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the view lookups run once for each
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notify_title);
            content = (TextView) itemView.findViewById(R.id.notify_content);
            date = (TextView) itemView.findViewById(R.id.notify_date);
        }
    }
}

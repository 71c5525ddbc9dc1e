/*
 * Lists system notifications stored in the local greenDAO database, newest first and ten per page,
 * in a pull-to-refresh, load-more list. Every page that loads is marked as read and written back
 * to the database. Refresh resets the page counter and clears the adapter, while load more
 * advances a page only while hasMore says more rows may exist. Only the first page decides whether
 * the empty-state view is shown.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.adapter.SystemNotifyAdapter;
import cn.brivenix.bean.DaoSession;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;
import cn.brivenix.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 系统通知页面
 */

public class SystemNotifyActivity extends BaseActivity implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener{

    private SystemNotifyAdapter adapter;
    private SystemNotifyDao systemNotifyDao;
    private Query<SystemNotify> notifyQuery;
    private List<SystemNotify> notifyList;

    /**
     * Zero-based page number. The query offset is pageIndex times pageSize, so page 2 starts at
     * row 20.
     */
    private int pageIndex = 0;// 当前页数
    private int pageSize = 10;// 每页条数
    /**
     * 0 means the last page was full and more rows may exist; 1 means it was short, so load more
     * stops with a toast.
     */
    private int hasMore = 0;// 判断是否还有更多数据
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Bind(R.id.system_notify_recyclerview)
    PullLoadMoreRecyclerView systemNotifyRecyclerview;
    @Bind(R.id.no_message)
    ImageView noMessage;

    @Bind(R.id.no_message_rl)
    RelativeLayout noMessageRl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notify);
        ButterKnife.bind(this);

        TitleEt.setText("系统通知");
        DaoSession daoSession = InitService.getInstance(this).getSession();
        systemNotifyDao = daoSession.getSystemNotifyDao();

        // Reassigns the same view that ButterKnife already bound above.
        systemNotifyRecyclerview = (PullLoadMoreRecyclerView) findViewById(R.id.system_notify_recyclerview);
        systemNotifyRecyclerview.setFooterViewText("loading");// 设置底部加载文字提示

        systemNotifyRecyclerview.setLinearLayout();
        systemNotifyRecyclerview.setOnPullLoadMoreListener(this);// recylcerviewListener设置
        notifyList = new ArrayList<>();
        adapter = new SystemNotifyAdapter(this, notifyList);

        systemNotifyRecyclerview.setAdapter(adapter);

        loadNotifications();
    }

    private void loadNotifications() {
        // Needs a signed-in customer, because custInfo must be non-null for its phone number to be
        // read.
        String phone = BaseService.getInstance().custInfo.phoneNo;
        // Matches rows whose type is "1" or whose phone equals the current customer's, ordered by
        // date with the newest first.
        notifyQuery = systemNotifyDao.queryBuilder()
                .whereOr(SystemNotifyDao.Properties.Type.eq("1"), SystemNotifyDao.Properties.Phone.eq(phone))
                .orderDesc(SystemNotifyDao.Properties.Date)
                .offset(pageIndex * pageSize)
                .limit(pageSize)
                .build();
        List<SystemNotify> systems = notifyQuery.list();
        // A page of exactly ten sets hasMore to 0, so the next load more still runs and may return
        // nothing.
        if (systems.size() >= pageSize) {
            hasMore = 0;
        } else {
            hasMore = 1;
        }
        for (int i = 0; i < systems.size(); i++) {
            SystemNotify sn = systems.get(i);
            // Every notification shown is saved as read, with "0" standing for read.
            sn.setIsread("0"); // 0已读，1未读
            systemNotifyDao.update(sn);
        }
        // Only the first page sets the empty state, so a later empty page leaves the list visible.
        if (pageIndex == 0) {
            if (systems.size() == 0) {
                noMessageRl.setVisibility(View.VISIBLE);
                systemNotifyRecyclerview.setVisibility(View.GONE);
            } else {
                noMessageRl.setVisibility(View.GONE);
                systemNotifyRecyclerview.setVisibility(View.VISIBLE);
            }
        }
        // Pages are appended, which is why onRefresh clears the adapter before loading page 0.
        adapter.addData(systems);
        adapter.notifyDataSetChanged();
        finishLoadingDelayed();
    }

    private void finishLoadingDelayed() {
        // Ends the refresh or load-more indicator 200 ms later, on the main thread where this
        // activity creates the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                systemNotifyRecyclerview.setPullLoadMoreCompleted();
            }
        }, 200);
    }

    @Override
    public void onRefresh() {
        // Reset before the query so the reload starts at offset 0 and hasMore is recomputed from
        // the new first page.
        pageIndex = 0;
        hasMore = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadNotifications();// 刷新
    }

    @Override
    public void onLoadMore() {
        if (hasMore == 0) {
            pageIndex++;
            loadNotifications();// 加载更多
        } else if (hasMore == 1) {
            finishLoadingDelayed();
            Toast.makeText(this, "没有更多消息了～", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick({R.id._title_left, R.id._title_et, R.id._title_right})
    public void onViewClicked(View view) {
        // Only the left title button has an action; clicks on the title text and the right button
        // are ignored.
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
        }
    }

}

/*
 * Shows the logged-in customer's loan orders page by page in a pull-to-refresh list. loadOrders
 * fetches page pageNo for the first load and for each refresh, and switches between the list and
 * the empty layout. loadMoreOrders appends the next page. Both callbacks add into the orders list
 * the adapter was built on, notify the adapter and set loadState from the page size. onLoadMore
 * reads that state to decide whether to ask for another page.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.adapter.LoanOrderAdapter;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.LoanOrderParam;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.https.commons.Response;
import cn.brivenix.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款订单界面
 */
public class LoanOrderActivity extends BaseActivity implements View.OnClickListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener{

    private ImageView titleLeft; //返回 按钮
    private TextView titleText; //标题
    RelativeLayout noOrderLayout;
    PullLoadMoreRecyclerView recyclerView;
    LoanOrderAdapter adapter;
    /**
     * The adapter is built on this same list, so rows change only by adding to or clearing it,
     * followed by a notify.
     */
    List<LoanOrderVo.Load> orders = new ArrayList<>();
    private String custId; //登录人的 custId
    private LoanOrderParam orderParam;
    /**
     * Read once when the activity is constructed; if it is null, custId stays null and is sent
     * that way.
     */
    private LoginByPhoneVo.Body loginBody = BaseService.getInstance().custInfo;
    private boolean isFirstLoad = true;
    /**
     * Each request asks for five orders; a page holding fewer than five marks the end.
     */
    int pageSize = 5;
    private int pageNo = 1; //当前页数
    /**
     * 1 means the last page came back full, so another may exist, and 2 means no more pages. It is
     * 0 before any reply, and onLoadMore then does nothing.
     */
    int loadState;//加载数据状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        initViews();
    }

    private void initViews() {
        if (loginBody != null) {
            custId = loginBody.custId;
        }
        titleLeft = (ImageView) findViewById(R.id._title_left);
        titleLeft.setOnClickListener(this);
        noOrderLayout = (RelativeLayout)findViewById(R.id.order_no_rl);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setFooterViewText("loading");
        recyclerView.setLinearLayout(); /// 使用线性布局显示
        adapter = new LoanOrderAdapter(this,orders);
        recyclerView.setAdapter(adapter);
        titleText = (TextView)findViewById(R.id._title_et);
        titleText.setText("借款订单");
        recyclerView.setOnPullLoadMoreListener(this);

       loadOrders();
    }


    /**
     * 加载请求最新的借款订单
     */
    private void loadOrders(){
         final NetReq netReq = new NetReq(this);
         orderParam = new LoanOrderParam();
         orderParam.data = new LoanOrderVo();
         orderParam.custId = custId;
         orderParam.pageNo = pageNo;
         orderParam.pageSize = pageSize;
         orderParam.show = false;
         netReq.request(orderParam, new NetReq.NetCall() {
             @Override
             public void back(BaseParam param) {
                 LoanOrderParam  loanOrderParam = (LoanOrderParam)param;
                 ArrayList<LoanOrderVo.Load> list = loanOrderParam.data.Body;

                 // An empty first page hides the list and shows the no-order layout. A non-empty
                 // one shows the list again, which matters after a refresh that finds orders.
                 if (list.size() == 0){ //没有借款订单

                     noOrderLayout.setVisibility(View.VISIBLE);
                     recyclerView.setVisibility(View.GONE);
                 }else{
                     noOrderLayout.setVisibility(View.GONE);
                     recyclerView.setVisibility(View.VISIBLE);
                     if(list.size() != 0 && list.size() >= 1){
                         orders.addAll(list);
                         adapter.notifyDataSetChanged();
                         // With pageSize 5, a page of 5 sets state 1 and a page of 3 sets state 2.
                         if(list.size() >= pageSize){
                             loadState = 1;
                         }else{
                             loadState = 2;
                         }
                     }
                 }
                 recyclerView.setRefreshing(false);
                 recyclerView.setPullLoadMoreCompleted();
             }
         });
     }

    /**
     * 加载更多的借款订单
     */
    private void loadMoreOrders(){
        final NetReq netReq = new NetReq(this);
        // Builds the same request as loadOrders; only pageNo differs, having been raised by
        // onLoadMore.
        orderParam = new LoanOrderParam();
        orderParam.data = new LoanOrderVo();
        orderParam.custId = custId;
        orderParam.pageNo = pageNo;
        orderParam.pageSize = pageSize;
        orderParam.show = false;
        netReq.request(orderParam, new NetReq.NetCall() {
            @Override
            public void back(BaseParam param) {
                LoanOrderParam  loanOrderParam = (LoanOrderParam)param;
                ArrayList<LoanOrderVo.Load> list = loanOrderParam.data.Body;
                // An empty page means the last one was full and there is no more.
                if(list.size() != 0 && list.size() >= 1){
                    orders.addAll(list);
                    adapter.notifyDataSetChanged();
                    if(list.size() >= pageSize){
                        loadState = 1;
                    }else{
                        loadState = 2;
                    }
                }else{
                    loadState = 2;
                }
                recyclerView.setRefreshing(false);
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void error(Response response) {
                // The page failed, so the next pull asks for it again.
                pageNo--;
                recyclerView.setPullLoadMoreCompleted();
                super.error(response);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id._title_left:
                onBackPressed();
                overridePendingTransition(R.anim.donot_move,R.anim.slide_out_from_right);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and empties the list before reloading, so the reply
        // replaces what was shown rather than appending to it.
        pageNo = 1;
        orders.clear();
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        if(loadState == 1){
            // The page number goes up before the request and is rolled back if the request fails.
            pageNo++;
            loadMoreOrders();
        }else if(loadState == 2){
            // In state 2 no request is made; the load-more gesture is ended and a toast says there
            // are no more orders.
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(this, "没有更多订单了～", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows the driver's completed orders in a pull-to-refresh list fed by paged Volley GET requests,
 * and lets the driver mark an order as cash-paid. Pulling down reloads page 1, and pulling up asks
 * for the page after the last one loaded. Responses are merged into oiList, which the adapter
 * displays directly. A cash payment is sent over MinaClient while a progress dialog shows. A later
 * broadcast with action 5009 closes that dialog and marks the matching order as paid.
 */
package com.solvero.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.network.model.Page;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.OrderListSearchResult;
import com.solvero.driver.activity.R;
import com.solvero.driver.adapter.ViewOrderAdapter;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.app.ClcwBaseFragment;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.view.ProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderFragment extends ClcwBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener,ViewOrderAdapter.PayOrderListener {
    PullToRefreshListView ptr;
    /**
     * Paging info from the last non-empty result. It stays null until one arrives, so a pull-up
     * before then requests page 2.
     */
    Page page;
    ViewOrderAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreateView, so changes here appear after
     * notifyDataSetChanged.
     */
    List<OrderInfo> oiList=new ArrayList<OrderInfo>();
    /**
     * Progress dialog shown by cashPayOrder and cleared by the 5009 receiver.
     */
    ProgressHUD pd;
    /**
     * Without driver info no request is sent and the spinner stops at once. Otherwise the result
     * arrives asynchronously on the Volley listeners.
     */
    protected void refreshOrderToPage(final int p){
        if(AppContext.getInstance().getDriver_Info()==null){
            ptr.onRefreshComplete();
            return;
        }
        String  url=RequestConstructor.getCompletedOrderList(AppContext.getInstance().getDriver_Info().driver_id,p);
        final  RequestWithCookieJsonResponse<OrderListSearchResult> getHistoryOrderRequest=new RequestWithCookieJsonResponse<OrderListSearchResult>(Request.Method.GET, url, OrderListSearchResult.class,new Response.Listener<OrderListSearchResult>(){
            @Override
            public void onResponse(OrderListSearchResult response) {

                if(response!=null){
                    // Code 0 shows the server message while the screen is still open, 1 merges
                    // results, any other code is ignored; the spinner stops in every case.
                    switch (response.resultCode){
                        case 0:
                            if(getActivity()!=null) Toast.makeText(getActivity(),response.message,Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            handleSearchResult(response);
                            break;
                    }
                }
                ptr.onRefreshComplete();
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getActivity()!=null) Toast.makeText(getActivity(),"刷新失败", Toast.LENGTH_LONG).show();
                ptr.onRefreshComplete();
            }
        });
        QueueManager.getRequestQueue().add(getHistoryOrderRequest);
    }

    /**
     * Page 1 replaces the list and later pages append to it, so pages 1 then 2 of ten orders each
     * leave twenty. An empty or missing extra leaves both the list and page unchanged.
     */
    protected  void  handleSearchResult(OrderListSearchResult orderSearchResult){
        if(orderSearchResult!=null){
            if(orderSearchResult.extra!=null&&orderSearchResult.extra.size()>0){

                if(orderSearchResult.page.currentPage==1){
                    oiList.clear();
                }
                oiList.addAll(orderSearchResult.extra);
                page=orderSearchResult.page;
            }
        }
        adapter.notifyDataSetChanged();
        ptr.onRefreshComplete();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The inflated list itself serves as the fragment's root view.
         ptr=(PullToRefreshListView)LayoutInflater.from(getActivity()).inflate(R.layout.simple_ptr_layout,null);
        ptr.setOnRefreshListener(this);
        ptr.setOnItemClickListener(this);
        // BOTH enables pull-down for page 1 and pull-up for the next page.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new ViewOrderAdapter(getActivity());
        adapter.payOrderListner=this;
        ptr.setAdapter(adapter);
        adapter.setData(oiList);
        adapter.notifyDataSetChanged();
        refreshOrderToPage(1);
        initBroadcastReceiver();
        return ptr;
    }

    protected  void initBroadcastReceiver(){
        addBroadcastReceiver("5009", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes the dialog opened by cashPayOrder before handling the result.
                if(pd!=null){
                    pd.dismiss();
                    pd=null;
                }
                OrderInfo oi=IntentUtil.parseIntentToObject(intent,OrderInfo.class);
                // Statuses 1 and 2 both mark the order as paid, and the message is shown for every
                // status.
                switch (oi.status){
                    case 1:
                        updateList(oi);
                        break;
                    case 2:
                        updateList(oi);
                        break;

                }
                ToastUtils.showShort(getActivity(),oi.message);
            }
        });

    }

    private void updateList(OrderInfo oi){
        // Finds the order with indexOf, so the match depends on OrderInfo's equals. An order not
        // in the list is ignored.
        int index=adapter.getData().indexOf(oi);
        if(index!=-1){
            adapter.getData().get(index).pay_status="1";
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ptr.setRefreshing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshOrderToPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Before any page has loaded, page 2 is assumed next. Otherwise a currentPage of 3, for
        // instance, requests page 4.
        if(page==null){
            refreshOrderToPage(2);
        }else{
            refreshOrderToPage(page.currentPage+1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void cashPayOrder(OrderInfo oi) {
        // An order already marked paid ("1") only shows a toast. Otherwise a progress dialog is
        // kept in pd and the payment request goes out over MinaClient.
        if("1".equals(oi.pay_status)){
            Toast.makeText(getActivity(),"订单已经支付过",Toast.LENGTH_SHORT).show();
        }else{
            pd= ProgressHUD.show(getActivity(), null, true);
            MinaClient.getInstance().cashPay(oi.order_id);
        }

    }
}

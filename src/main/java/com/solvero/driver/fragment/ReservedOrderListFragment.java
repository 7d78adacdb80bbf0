/*
 * Reuses the completed-order screen to list the driver's reserved orders. The same pull-to-refresh
 * paging and merging run, but requests go to the reserved-order URL. Pay-result broadcasts are not
 * registered, and tapping a row passes that order's phone number to UIHelp.startTellPhone.
 */
package com.solvero.driver.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.OrderListSearchResult;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ReservedOrderListFragment extends HistoryOrderFragment implements PullToRefreshBase.OnRefreshListener2 {
    @Override
    protected void refreshOrderToPage(final int p) {
        if(AppContext.getInstance().getDriver_Info()==null){
            ptr.onRefreshComplete();
            return;
        }
        String url= RequestConstructor.getReservedOrderList(AppContext.getInstance().getDriver_Info().driver_id,p);
        final RequestWithCookieJsonResponse<OrderListSearchResult> getReservedOrderRequest=new RequestWithCookieJsonResponse<OrderListSearchResult>(Request.Method.GET, url, OrderListSearchResult.class,new Response.Listener<OrderListSearchResult>(){
            @Override
            public void onResponse(OrderListSearchResult response) {

                if(response!=null){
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
        QueueManager.getRequestQueue().add(getReservedOrderRequest);
    }

    /**
     * Overridden empty so that no 5009 receiver is registered and payment broadcasts leave this
     * list alone.
     */
    @Override
    protected void initBroadcastReceiver() {
        // do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try{
            // The click position is one past the adapter index, so position 1 is the first order.
            // Any exception from the lookup or the call is printed and ignored.
            OrderInfo orderInfo=adapter.getItem(position-1);
            UIHelp.startTellPhone(getActivity(),orderInfo.phone);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}

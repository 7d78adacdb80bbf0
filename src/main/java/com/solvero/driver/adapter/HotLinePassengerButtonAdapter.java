/*
 * Shows a hot route's passenger orders as numbered buttons and reports which one the driver taps.
 * When data is empty, getCount still returns 1, so getView fills the list's height with a single
 * "no passengers" placeholder row. Otherwise each row is inflated fresh, its views are injected
 * into the adapter's shared fields, and its button is labelled with the row number, ride type and
 * trip status. Every button built is added to a set, so a tap can deselect all of them before
 * selecting the tapped one and handing its order to the listener.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.teldenor.yidi.model.HotRouteOrder;
import com.solvero.driver.activity.R;
import com.solvero.mobile.adapter.BasicAdapter;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.util.UIUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.Set;

public class HotLinePassengerButtonAdapter extends BasicAdapter<HotRouteOrder> {



    /**
     * ViewUtils.inject rebinds these fields on every getView call, so they only point at the row
     * currently being built and are read right after injection.
     */
    @ViewInject(com.teldenor.yidi.R.id.tv_description)
    TextView tv_description;
    @ViewInject(R.id.btn)
    Button btn;

    /**
     * Grows with each non-empty getView call, because rows are inflated anew each time and each
     * new button instance is added.
     */
    Set<Button> buttons=new HashSet<>();


    /**
     * May stay null; taps then only change which button looks selected.
     */
    public PassengerSelectedListener passengerSelectedListener;

    public HotLinePassengerButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Position 0 reaches this branch through getCount's 1 on empty data; using the list's
        // current height lets the placeholder fill it.
        if(data.size()==0)
        {
            view= ((LayoutInflater)viewGroup.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.teldenor.yidi.R.layout.empty_item_layout, viewGroup, false);
            AbsListView.LayoutParams param=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,viewGroup.getHeight());
            view.setLayoutParams(param);
            ViewUtils.inject(this,view);
            tv_description.setText("暂无乘客");
        }
        else
        {
            // The recycled view is ignored, so every call yields a new row and a new button.
            view= ((LayoutInflater)viewGroup.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.passenger_list_item_layout, null);
            ViewUtils.inject(this,view);
            buttons.add(btn);
            final HotRouteOrder order=data.get(position);

            // For example, row index 1 with rent_type 0 and three group orders reads "2 拼车3人 ",
            // while rent_type 1 or 2 gives charter or freight text. A null or unknown type leaves
            // just the number.
            String serviceInfo="";
            if(order.rent_type!=null) {
                switch (order.rent_type) {
                    case 0:
                        if(order.groupOrders!=null&&order.groupOrders.size()>0)
                            serviceInfo= String.format(" 拼车%d人 ", order.groupOrders.size());
                        else
                            serviceInfo = " 拼车 ";
                        break;
                    case 1:
                        serviceInfo = " 包车 ";
                        break;
                    case 2:
                        serviceInfo = " 运货 ";
                        break;
                }
            }
            btn.setText((position+1)+serviceInfo);

            // Status 2 is split by timestamps: no start_time means not boarded, start_time without
            // end_time means boarded, and both present means abnormal. Statuses outside 1 to 4
            // keep the label set just above.
            switch (order.status)
            {
                case 1:
                    btn.setText((position+1)+serviceInfo+"(等待服务)");
                    break;
                case 2:
                    if(StringUtil.isStringEmpty(order.start_time)) {
                        btn.setText((position+1)+serviceInfo+"(未上车)");
                        }
                    else {
                        if(StringUtil.isStringEmpty(order.end_time)) {
                            btn.setText((position+1)+serviceInfo+"(已上车)");
                            }
                        else {
                            btn.setText((position+1)+serviceInfo+"(状态异常)");
                            }
                        }
                    break;
                case 3:btn.setText((position+1)+serviceInfo+"(已下车)");break;
                case 4:btn.setText((position+1)+serviceInfo+"(已取消)");break;
            }
            // Selection comes from the model, so a newly inflated row shows the order's stored
            // flag.
            btn.setSelected(data.get(position).isSelected);

            btn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {

                    if(!UIUtil.isFastDoubleClick())
                    {
                        // Clearing every tracked button first leaves the tapped view as the only
                        // tracked button shown selected.
                        for(Button btn:buttons)
                        {
                            btn.setSelected(false);
                        }
                        view.setSelected(true);
                        if(passengerSelectedListener!=null)
                            passengerSelectedListener.passengerSelected(order);
                    }
                }
            });


        }
        return view;
    }

    @Override
    public int getCount() {
        // Reports one row for empty data so getView can draw the placeholder.
        return data.size()==0?1:data.size();
    }

    public  interface  PassengerSelectedListener
    {
        public void passengerSelected(HotRouteOrder hotRouteOrder);
    }
}

/*
 * Lists hot-route lines, each showing its begin and end area names on two lines plus a button that
 * opens the line's scheduling. If any line in the data is flagged requiresResume, only the flagged
 * lines' buttons are enabled, labelled to resume; otherwise every button is enabled with the enter
 * label. Taps pass the row's model to lineSelectListener.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.driver.activity.R;
import com.solvero.driver.model.HotRouteSelectLine;
import com.solvero.mobile.adapter.BasicAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LinesAdapter extends BasicAdapter<HotRouteSelectLine>{



    @ViewInject(R.id.btn_arrange)
    TextView btn_arrange;
    @ViewInject(R.id.tv_line_desc)
    TextView tv_line_desc;


    public LineSelectListener lineSelectListener;

    public LinesAdapter(Context context)
    {
        super(context);
    }



    /**
     * Scans the whole list on each call and returns false for empty data; getView calls it once
     * per row.
     */
    private boolean requiresResume()
    {
        for(HotRouteSelectLine model:data)
        {
            if(model.requiresResume)
                return true;
        }

        return false;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup)
    {

        LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
        // Recycled rows are reused, so the code below must reset the text, listener and enabled
        // state on every bind.
        if(view==null)
            view=layoutInflater.inflate(R.layout.hot_line_item_layout,null);



        ViewUtils.inject(this,view);
        HotRouteSelectLine model=data.get(position);
        tv_line_desc.setText(String.format("%s\n%s",model.beginAreaName,model.endAreaName));


        // The listener is replaced on each bind so a recycled button reports this position's
        // model.
        btn_arrange.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view)
            {
                if(lineSelectListener!=null)
                    lineSelectListener.getIntoLineArrangement(model);
            }
        });


        // For example, with line A flagged and line B not, A shows "恢复排班" enabled and B shows
        // "进入排班" disabled.
        if(requiresResume())
        {
            btn_arrange.setEnabled(model.requiresResume);
            if(model.requiresResume)
                btn_arrange.setText("恢复排班");
            else
                btn_arrange.setText("进入排班");
        }
        else
        {
            btn_arrange.setEnabled(true);
            btn_arrange.setText("进入排班");
        }


        view.requestLayout();
        return view;
    }



    public interface  LineSelectListener
    {
        public void getIntoLineArrangement(HotRouteSelectLine hotRouteSelectLine);

    }
}

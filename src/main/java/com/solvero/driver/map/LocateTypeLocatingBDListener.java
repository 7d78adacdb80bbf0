/*
 * Reports how each Baidu location fix was obtained by writing a label into the TextView passed in:
 * wifi or cell-station positioning for network fixes, and satellite positioning for GPS fixes.
 */
package com.solvero.driver.map;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocateTypeLocatingBDListener implements BDLocationListener {

    private TextView tv;
    public boolean needsLocateOnMap;

    public LocateTypeLocatingBDListener(TextView tv)
    {
        this.tv = tv;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Other fix types, and network fixes whose subtype is neither "wf" nor "cl", leave the
        // text as it was.
        int nType = bdLocation.getLocType();
        switch(nType)
        {
            case BDLocation.TypeNetWorkLocation://网络定位
                String networkLocationType = bdLocation.getNetworkLocationType();
                if("wf".equals(networkLocationType))//wifi
                {
                    tv.setText("wifi定位");
                }else if("cl".equals(networkLocationType)){//基站
                    tv.setText("基站定位");
                }
                break;
            case BDLocation.TypeGpsLocation://GPS定位
                tv.setText("卫星定位");
                break;
        }
    }
}

/*
 * Turns each non-null Baidu location fix into a GeoCoderWrapper and saves it through SPUtils,
 * marked as not yet synchronized. The wrapper holds the geocoder built from the fix, the device
 * orientation taken from AppContext, a one-letter source code and the save time in epoch seconds.
 */
package com.solvero.driver.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.teldenor.yidi.model.GeoCoder;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.utils.SPUtils;

public class SaveLocationInfoBDLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if(bdLocation != null)
        {
            GeoCoder coder = GeoCoder.fromBDLocation(bdLocation);

            // Stays empty for fix types other than network and GPS, and for network fixes whose
            // subtype is neither "wf" nor "cl".
            String locationType = "";
            int nType = bdLocation.getLocType();
            switch(nType)
            {
                case BDLocation.TypeNetWorkLocation://网络定位
                    String networkLocationType = bdLocation.getNetworkLocationType();
                    if("wf".equals(networkLocationType))//wifi
                    {
                        locationType = "W";
                    }else if("cl".equals(networkLocationType)){//基站
                        locationType = "C";
                    }
                    break;
                case BDLocation.TypeGpsLocation://GPS定位
                    locationType = "G";
                    break;
            }

            GeoCoderWrapper wrapper = new GeoCoderWrapper();
            wrapper.geocoder = coder;
            wrapper.orientation = AppContext.getInstance().getOrientation();
            wrapper.locType = locationType;
            // Stored as whole seconds in a string, so 1700000000123 ms becomes "1700000000".
            wrapper.time = System.currentTimeMillis() / 1000 + "";
            wrapper.hasSynchronized = false;
            SPUtils.saveLocationInfo(wrapper);
        }
    }
}

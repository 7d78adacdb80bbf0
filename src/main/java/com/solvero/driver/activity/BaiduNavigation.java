package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.constant.Constants;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.FileUtils;

import java.util.Locale;

/**
 * Hands a driving route to the installed Baidu Map app, which plans and guides it. Without the
 * app it installs the downloaded package, or starts the download, as login does (UIHelp).
 */
public class BaiduNavigation {
    private Context context;

    public BaiduNavigation(Context context) {
        this.context = context;
    }

    public void startNavi(LatLng from, LatLng to) {
        if (DroidPackageUtil.isPackageInstalled(context, Constants.BAIDU_PACKAGE_NAME)) {
            // Baidu coordinates (bd09ll), as the map SDK gives them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,
                    "baidumap://map/direction?origin=%f,%f&destination=%f,%f&coord_type=bd09ll&mode=driving&src=%s",
                    from.latitude, from.longitude, to.latitude, to.longitude, context.getPackageName())));
            intent.setPackage(Constants.BAIDU_PACKAGE_NAME);
            context.startActivity(intent);
        } else if (FileUtils.checkFileExists(AppContext.baiduDownloadHttpUri)) {
            DroidPackageUtil.installFileWithActivity(context, AppContext.baiduDownloadHttpUri);
        } else {
            ToastUtils.showLong(context, "请先安装百度地图，正在下载");
            AppContext.getInstance().downloadBaiduMap();
        }
    }
}

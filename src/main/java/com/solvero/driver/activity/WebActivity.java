/*
 * Shows one web page in a WebView under a title, both taken from a WebViewModel passed in the
 * launching intent; JavaScript is on, caching is off and followed links load in the same view.
 */
package com.solvero.driver.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvero.driver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

public class WebActivity extends DriverBaseActivity {
    @ViewInject(R.id.wv_map_content) public WebView webView;
    @Override protected int getLayoutResourceId() {
        return R.layout.order_distribution_layout;
    }

    @Override public void initData() {
        // Callers must put a WebViewModel under "EXTRA_OBJ"; without it, model is null and
        // model.title throws.
        WebViewModel model = (WebViewModel) getIntent().getSerializableExtra("EXTRA_OBJ");

        ViewUtils.inject(this);
        ab_right_btn.setVisibility(View.GONE);
        tv_title.setText(model.title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        String url = model.url;
        webView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) { // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Serializable so it can be passed as an intent extra.
     */
    public static class WebViewModel implements Serializable {
        public String title;
        public String url;
    }
}

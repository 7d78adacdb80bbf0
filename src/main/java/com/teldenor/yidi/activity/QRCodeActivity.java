/*
 * Fetches share info from the server and displays its URL as a square QR code. initData sizes the
 * code to the smaller screen dimension, builds the encoder, shows a progress HUD and requests the
 * share info, keeping the invite button hidden. On success it shows the button, runs an EncodeTask
 * that encodes on a background thread and sets the bitmap on the UI thread, and stores the share
 * info with SPUtils. Network failures and error results show an error message.
 */
package com.teldenor.yidi.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.yidi.R;
import com.teldenor.yidi.model.GsonUtil;
import com.teldenor.yidi.model.ResultWrapper;
import com.teldenor.yidi.model.ShareInfo;
import com.teldenor.yidi.util.ShareHelper;
import com.solvero.mobile.util.SPUtils;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class QRCodeActivity extends BaseActivity {
    private ImageView mQRCodeImage;
    private View btn_invite;

    private Encoder mEncoder;
    private EncodeTask mEncodeTask;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.qr_code_layout;
    }

    @Override
    public void initData() {
        tv_title.setText("分享");
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;

        int height = displaySize.y;

        // Keeps the smaller dimension so the square code fits in both orientations: 1080x1920
        // gives 1080, and 1920x1080 also gives 1080.
        if (width >= height) {
            width = height;
        }

        mQRCodeImage = (ImageView) findViewById(R.id.qrcode_image);
        btn_invite = findViewById(R.id.btn_invite);
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.showUpDefaultDialog(QRCodeActivity.this);
            }
        });
        // Stays hidden until a successful share-info result makes it visible in success().
        btn_invite.setVisibility(View.GONE);
        // Output is a width-by-width bitmap with a black code and no padding.
        mEncoder = new Encoder.Builder().setBackgroundColor(0xFFFFFF).setCodeColor(0xFF000000).setOutputBitmapPadding(0).setOutputBitmapWidth(width).setOutputBitmapHeight(width).build();

        // The HUD is hidden in both onSuccess and onFailure, so every request ends with it
        // dismissed.
        showProgressHUD();
        ShareHelper.updateShareInfo(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                judgeNHideProgressHUD();
                ResultWrapper<ShareInfo> rws = GsonUtil.wrapResult(responseInfo.result, ShareInfo.class);
                // If the wrapper or its extra is null, nothing further happens: no error is shown
                // and the button stays hidden.
                if (rws != null) {
                    if (rws.extra != null) {
                        // exec is given three callbacks, and ResultWrapper decides which of them
                        // runs.
                        rws.exec(new MinaBaseModel.MinaResultCallback<ResultWrapper<ShareInfo>>() {

                            @Override
                            public void success(ResultWrapper<ShareInfo> obj) {
                                btn_invite.setVisibility(View.VISIBLE);
                                // A new task is created on each success because an AsyncTask
                                // instance can be executed only once.
                                mEncodeTask = new EncodeTask();
                                if (obj.extra != null)
                                    mEncodeTask.execute(obj.extra.url);
                                SPUtils.put(obj.extra);
                            }

                            @Override
                            public void failure(ResultWrapper<ShareInfo> obj) {
                                showErrorMsg(obj.message);
                            }

                            @Override
                            public void err(ResultWrapper<ShareInfo> obj) {
                                showErrorMsg(null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                judgeNHideProgressHUD();
                showErrorMsg(null);
            }
        });
    }

    private class EncodeTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread; params[0] is the share URL passed to execute.
            return mEncoder.encode(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, so the view can be updated directly here.
            mQRCodeImage.setImageBitmap(bitmap);
        }
    }
}

/*
 * Logs in with the TAILORED account and opens three screens from the side menu. The feedback test
 * submits an empty form first, then real text, and checks the server's state for the text. The
 * about test checks the version label. The share test waits for the QR image, decodes its pixels
 * with ZXing and compares the text with the invite address.
 */
package com.teldenor.yidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.activity.TailoredDriverStandbyActivity;

/** The teldenor screens the side menu opens: feedback, about us, the share QR code. */
public class SideMenuScreensTest extends DriverTestBase {

    @Test
    public void feedbackIsSentAndAnswered() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("rl_compose_feedback", FeedbackActivity.class);
        // Submitting with an empty field must only show the prompt to enter content.
        phone.tap("btn_sub_feedback");
        assertTrue(phone.shows("请输入反馈内容"));
        phone.type("et_feedback", "派单很及时");
        phone.tap("btn_sub_feedback");
        assertTrue(phone.until(5000, () -> phone.shows("感谢您的反馈")));
        // After thanking the user, the screen returns to the standby activity.
        assertTrue(phone.waitFor(3000, TailoredDriverStandbyActivity.class));
        // The server's state must list the feedback after "7: ", the same 7 that appears as mid in
        // the invite address below.
        assertTrue(admin("do=state").contains("7: 派单很及时"));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("rl_about_us", AboutUsActivity.class);
        assertTrue(phone.screen(), phone.shows("v1.1.7 build"));
    }

    @Test
    public void shareQrCodeCarriesTheInviteAddress() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("rl_driver_shareing_qrcode", QRCodeActivity.class);
        ImageView image = (ImageView) phone.view("qrcode_image");
        // The QR bitmap is set after the screen opens, so the test waits until the ImageView holds
        // a BitmapDrawable.
        assertTrue(phone.until(5000, () -> image.getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies all ARGB pixels row by row, with the stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the pixels into black and white for QRCodeReader. decode throws
        // when it finds no code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("http://" + System.getProperty("server.ip", "127.0.0.1") + "/index.php?m=invite&mid=7", text);
        assertTrue(phone.view("btn_invite").isShown());
    }
}

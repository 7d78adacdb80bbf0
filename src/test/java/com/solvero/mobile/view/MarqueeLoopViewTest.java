/*
 * Builds MarqueeLoopView in a Robolectric activity and inspects its dot row, its pages and its
 * listener. The first test passes layout attributes for the focused dot drawable and the dots'
 * bottom offset, then checks them on the dots and checks how a page number maps back to a dot. The
 * second sets a list twice and checks that the second list replaces the dots and that the
 * load-complete listener fires once the images arrive from the test server.
 */
package com.solvero.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.solvero.driver.DriverTestBase;
import com.zalrezo.mobile.library.R;

@RunWith(RobolectricTestRunner.class)
public class MarqueeLoopViewTest extends DriverTestBase {

    @Test
    public void layoutAttrsStyleTheDotsAndPagesMapBackToThem() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // the attrs as a layout gives them, under the numbers MarqueeView's R reads
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.focused_dot_drawable, "@drawable/arrow_up")
                .addAttribute(R.attr.dot_offset_from_bottom, "12px").build();
        // The two-argument constructor is the one a layout inflater uses, so it reads the attrs
        // built above.
        MarqueeLoopView loop = new MarqueeLoopView(a, attrs);
        loop.setBannerUrlList(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"));

        ViewGroup dots = (ViewGroup) loop.findViewById(R.id.viewGroup);
        // One dot per URL.
        assertEquals(2, dots.getChildCount());
        // Two URLs give four image views.
        assertEquals(4, loop.mImageViews.length);
        // "12px" is in pixels, so no density scaling applies and the margin is exactly 12.
        assertEquals(12, ((ViewGroup.MarginLayoutParams) dots.getLayoutParams()).bottomMargin);
        // Drawables loaded from the same resource share a ConstantState, so matching it shows that
        // dot 0 carries arrow_up. The drawable is looked up through the app's R because it is one
        // of the app's resources.
        Object up = a.getDrawable(com.teldenor.yidi.R.drawable.arrow_up).getConstantState();
        assertSame(up, loop.tips[0].getBackground().getConstantState());

        // With two banners, page 100003 gives 100003 % 2 = 1, so dot 1 becomes the selected one.
        loop.setCurrentItem(100000 + 3);
        assertEquals(1, loop.selectedItemPosition);
        // The focused drawable moves to dot 1, and dot 0 no longer has it.
        assertSame(up, loop.tips[1].getBackground().getConstantState());
        assertNotSame(up, loop.tips[0].getBackground().getConstantState());
    }

    @Test
    public void aNewListReplacesTheDotsAndItsLastImageTellsTheListener() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLoopView loop = new MarqueeLoopView(a);
        boolean[] loaded = {false};
        loop.setOnCyjhBannerViewLoadCompleteListener(() -> loaded[0] = true);
        String images = "http://" + System.getProperty("server.ip", "127.0.0.1") + "/download/";
        loop.setBannerUrlList(Arrays.asList(images + "a.png", images + "b.png"));
        // Three dots and not five show that the second list replaced the first one's dots instead
        // of adding to them.
        loop.setBannerUrlList(Arrays.asList(images + "a.png", images + "b.png", images + "c.png")); // refreshed data
        assertEquals(3, ((ViewGroup) loop.findViewById(R.id.viewGroup)).getChildCount());
        // The flag is set only by the listener, so this waits up to 5000 for the last image to
        // finish loading.
        assertTrue(phone.until(5000, () -> loaded[0]));
    }
}

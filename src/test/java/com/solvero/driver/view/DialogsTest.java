/*
 * Builds each hot line dialog on the standby screen and fills its text. All taps go through one
 * listener that records view ids, so the final list proves which buttons reached it and in what
 * order. The alert's cancel button closes it without reaching the listener. A DealedOrder fragment
 * is then attached to show its empty message.
 */
package com.solvero.driver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.activity.HotLineDriverStandByActivity;
import com.solvero.driver.activity.R;
import com.solvero.driver.page.DealedOrder;

/** The dialogs the hot line screens declare, and DealedOrder, created from the hot line standby screen. */
public class DialogsTest extends DriverTestBase {

    @Test
    public void dialogsShowTheirViewsAndReportTaps() {
        FragmentActivity standby = (FragmentActivity) login(HOT_LINE, HotLineDriverStandByActivity.class);
        List<Integer> taps = new ArrayList<>();
        View.OnClickListener tap = v -> taps.add(v.getId());

        HotRouteDialog route = new HotRouteDialog(standby, R.style.dialog);
        route.show();
        // The two place names give both directions, one per label.
        route.setDrictionForTextView("福州", "厦门");
        // Text and listener are set after show(), on views already displayed.
        route.addListener(tap);
        assertTrue(phone.shows("福州到厦门") && phone.shows("厦门到福州"));
        phone.tap("llayoutback");
        route.dismiss();

        SpecialBusDialog bus = new SpecialBusDialog(standby, R.style.dialog);
        bus.show();
        bus.setSpecialBusListener(tap);
        assertTrue(phone.shows("到达终点"));
        phone.tap("driver_specialbus_reach_end");
        bus.dismiss();

        AppAlertDialog alert = new AppAlertDialog(standby, R.style.dialog);
        alert.show();
        alert.setDialogMessage("确定下班？");
        alert.setAppDialogListener(7, tap);
        assertTrue(phone.shows("确定下班？"));
        // Clicking the view found by id 7, the id given with the listener, records 7.
        alert.findViewById(7).performClick();
        phone.tap("app_dialog_cancel");
        assertTrue(!alert.isShowing());
        // The list follows the tap order, and the cancel tap adds nothing to it.
        assertEquals(List.of(R.id.llayoutback, R.id.driver_specialbus_reach_end, 7), taps);

        // commitNow attaches the fragment synchronously, so its empty text is there for the next
        // check.
        standby.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DealedOrder()).commitNow();
        assertTrue(phone.shows("暂无已处理订单"));
    }
}

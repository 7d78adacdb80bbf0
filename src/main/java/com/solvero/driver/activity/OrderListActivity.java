/*
 * Order center screen that pairs a segmented radio group with a two-page ViewPager: history orders
 * on page 0 and reserved orders on page 1. Checking a radio button moves the pager, and selecting
 * a page checks the matching button, so the two controls stay in step in both directions. The
 * right title button is hidden and the title is set in initData.
 */
package com.solvero.driver.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvero.driver.R;
import com.solvero.driver.fragment.HistoryOrderFragment;
import com.solvero.driver.fragment.ReservedOrderListFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends DriverBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @ViewInject(R.id.sg_order_type)
    SegmentedGroup sg_order_type;

    @ViewInject(R.id.vp_order_list_fragment)
    ViewPager vp;

    @ViewInject(R.id.rb_hist_trip)
    RadioButton rb_hist_trip;

    @ViewInject(R.id.rb_reserved_trip)
    RadioButton rb_reserved_trip;

    @Override
    public void initData() {

        sg_order_type.setTintColor(getResources().getColor(R.color.app_theme));
        sg_order_type.setOnCheckedChangeListener(this);

        // The listeners form a loop: onPageSelected checks a button, which calls onCheckedChanged
        // and then setCurrentItem with the page already shown, so no further page event follows.
        vp.setAdapter(new OrderViewPager());
        vp.setOnPageChangeListener(this);
        ab_right_btn.setVisibility(View.GONE);
        tv_title.setText("订单中心");
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.trip_container_layout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id maps to a fixed page index; any other id leaves the pager unchanged.
        switch (checkedId) {
            case R.id.rb_hist_trip:
                vp.setCurrentItem(0);
                break;
            case R.id.rb_reserved_trip:
                vp.setCurrentItem(1);
                break;
            default:
                break;
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 and 1 check no button.
        switch (position) {
            case 0:
                rb_hist_trip.setChecked(true);
                break;

            case 1:
                rb_reserved_trip.setChecked(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both fragments are created once when the adapter is built, and getItem returns these same
     * instances for positions 0 and 1; the page count is the list size, 2.
     */
    private class OrderViewPager extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public OrderViewPager() {
            super(OrderListActivity.this.getSupportFragmentManager());
            fragmentList.add(new HistoryOrderFragment());
            fragmentList.add(new ReservedOrderListFragment());
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

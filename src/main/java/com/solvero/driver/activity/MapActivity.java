/*
 * Map management screen with a two-page ViewPager: page 0 is a MapDownloadManager and page 1 a
 * CityListPage. Pages switch by swiping or through two text tabs in the title bar. Reaching the
 * download page by a tab click or a swipe calls its callback(), and dealColorChange highlights the
 * tab of the current page. The back button finishes the activity.
 */
package com.solvero.driver.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.driver.R;
import com.solvero.driver.page.CityListPage;
import com.solvero.driver.page.MapDownloadManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MapActivity extends DriverBaseActivity {

    @ViewInject(R.id.bt_main_menu)
    ImageButton bt_order_back;
    /**
     * The field is bound to view tx_order_undeal and serves as the tab for page 0, while
     * tx_map_citylist below is bound to tx_order_deal for page 1; the click handlers follow the
     * view ids.
     */
    @ViewInject(R.id.tx_order_undeal)
    TextView tx_map_downloadmap;
    @ViewInject(R.id.tx_order_deal)
    TextView tx_map_citylist;
    @ViewInject(R.id.ab_right_btn)
    View bt_order_right;
    @ViewInject(R.id.tv_title)
    TextView tx_order_title;
    @ViewInject(R.id.vp_mapviewpager)
    ViewPager pager;
    @ViewInject(R.id.im_loading_process)
    public ImageView im_loading_process;
    /**
     * Fixed page list built in init; the pager adapter and getFragment index into it, so its order
     * defines the page numbers.
     */
    List<Fragment> lists = null;
    private MapDownloadManager mapmananger_page;
    boolean isClickUnDeal = false;

    @Override
    public void netError(){

    }

    @Override
    public void initData() {
        init();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_action_bar_view;
    }

    public void init() {

        im_loading_process.setVisibility(View.INVISIBLE);
        tx_order_title.setText("地图管理");
        tx_map_downloadmap.setText("下载管理");
        tx_map_citylist.setText("城市列表");
        bt_order_back.setBackgroundResource(R.drawable.bt_order_back);
        bt_order_right.setVisibility(View.INVISIBLE);
        // Order matters here: index 0 must be the download manager that onPageSelected and
        // undeal_order call back, and index 1 is the city list.
        lists = new ArrayList<Fragment>();
        /** 实例化下载管理器 **/
        CityListPage city_page = new CityListPage();
        mapmananger_page = new MapDownloadManager();
        lists.add(mapmananger_page);
        lists.add(city_page);
        // The adapter returns the same fragment instances kept in lists rather than creating new
        // ones.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public Fragment getItem(int position) {

                return lists.get(position);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only entering page 0 triggers the download manager's callback; every selection
                // recolours the tabs.
                if (position == 0) {
                    mapmananger_page.callback();
                }
                dealColorChange(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.tx_order_deal)
    public void deal_order(View v) {
        // The tab is recoloured first; setCurrentItem then fires onPageSelected if the page
        // changes, which recolours again.
        dealColorChange(1);
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.tx_order_undeal)
    public void undeal_order(View v) {
        // callback() is called directly as well, so it still runs when page 0 is already showing
        // and the pager reports no page change.
        mapmananger_page.callback();
        dealColorChange(0);
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.bt_main_menu)
    public void back_onclick(View v) {
        finish();
    }

    /** 实现颜色的选择跳转 **/
    public void dealColorChange(int select) {

        // Any value other than 0 highlights the city list tab; for example, 1 and 2 both select
        // it.
        if (select == 0) {
            tx_map_downloadmap.setTextColor(getResources().getColor(R.color.order_text_select));
            tx_map_citylist.setTextColor(getResources().getColor(R.color.order_text_unselect));
        } else {
            tx_map_downloadmap.setTextColor(getResources().getColor(R.color.order_text_unselect));
            tx_map_citylist.setTextColor(getResources().getColor(R.color.order_text_select));
        }

    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override protected void onRestart()
    {
        super.onRestart();

    }


    /**
     * Returns the page fragment at index 0 or 1; any other index throws from the list.
     */
    public Fragment getFragment(int index) {
        System.out.println("same_info>>>fragment");
        return lists.get(index);
    }

}

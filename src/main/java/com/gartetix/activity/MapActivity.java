/*
 * Hosts a two-tab screen: a ViewPager shows the download-manager page at index 0 and the city-list
 * page at index 1, and two text tabs above it switch pages and are recolored to mark the
 * selection. onCreate fixes the order: layout, view lookup, pager setup, then click listeners,
 * because each step uses fields the previous one fills. The lists field is shared by the adapter,
 * the page listener and getFragment.
 */
package com.gartetix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartetix.logic.R;
import com.gartetix.offline.CityListPage;
import com.gartetix.offline.MapDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends FragmentActivity{
	ViewPager pager;//承载fragment业务的容器
	TextView tx_map_downloadmap;//tab点击切换
	TextView tx_map_citylist;//tab点击切换
	ImageButton bt_main_menu;//结束当前activity
	/**
	 * Null until init runs; its order sets the page indices that the tab listeners and
	 * dealColorChange rely on.
	 */
	List<Fragment> lists=null;//存储fragment对象
	
	/**
	 * 地图管理page
	 */
	private MapDownloadManager mapmananger_page=new MapDownloadManager();
	/**
	 * 城市列表切换page
	 */
	private CityListPage city_page=new CityListPage();
	
	/**
	 * 初始化页面元素进行显示
	 */
	public void init() {
		lists = new ArrayList<Fragment>();
		lists.add(mapmananger_page);
		lists.add(city_page);
		// The adapter serves fragments straight from lists, so getCount is 2 and getItem(1)
		// returns city_page.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				/*传递lists控件*/
				return lists.size();
			}

			@Override
			public Fragment getItem(int position) {
				/*传递lists控件*/
				return lists.get(position);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
					/*通知适配器改变显示数据*/
					if (position == 0) {
						// Only the download-manager page is notified on selection; the city list
						// gets no callback.
						mapmananger_page.callback();
					}
					// Runs for every selection, so tab colors follow swipes as well as taps; e.g.
					// position 1 gives the city-list tab the selected color.
					dealColorChange(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Precondition: init has run, otherwise lists is null; index must be 0 or 1.
	 */
	public Fragment getFragment(int index){
		return lists.get(index);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_offline_activity);
		// Calls the no-argument overload below, which caches the views that init and
		// setOnclickListener need.
		this.findViewById();
		init();
		setOnclickListener();
	}
	
	public void findViewById() {
		tx_map_downloadmap = (TextView) this.findViewById(R.id.tx_order_undeal);
		tx_map_citylist = (TextView) this.findViewById(R.id.tx_order_deal);
		bt_main_menu=(ImageButton)this.findViewById(R.id.bt_main_menu);
		pager=(ViewPager)this.findViewById(R.id.vp_mapviewpager);
	}
	
	public void setOnclickListener() {
		tx_map_citylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		tx_map_downloadmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		bt_main_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 改变字体颜色进行显示
	 * @param select
	 */
	public void dealColorChange(int select){
		// Any nonzero index counts as the city-list tab, which covers the only other page.
		if(select==0){
			tx_map_downloadmap.setTextColor(getResources().getColor(
					R.color.order_text_select));
			tx_map_citylist.setTextColor(getResources().getColor(
					R.color.order_text_unselect));
		}else{
			tx_map_downloadmap.setTextColor(getResources().getColor(
					R.color.order_text_unselect));
			tx_map_citylist.setTextColor(getResources().getColor(
					R.color.order_text_select));
		}
	}
}

/*
 * Shows the driver's balance and a paged list of fund flows, loading both over Volley with the
 * current driver's id from AppContext. Each time the window gains focus it reloads the balance and
 * the first page; pull-down reloads page 1 and pull-up asks for the page after the last one
 * received. Both requests share the pull-to-refresh indicator and end it in their success and
 * error listeners. Results pass through exec, whose success callback hands them to
 * handleBalanceResult or handleSearchResult, and the last received Page is kept in the page field
 * to compute the next request.
 */
package com.solvero.driver.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.model.Page;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.BalanceDepositResult;
import com.teldenor.yidi.model.FundFlow;
import com.solvero.driver.adapter.FundFlowAdapter;
import com.solvero.driver.app.AppContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;

public class DepositNFundFlowActivity extends DriverBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	@ViewInject(R.id.list) PullToRefreshListView list;
	@ViewInject(R.id.btn_widhdraw)  private Button btn_widhdraw;
	@ViewInject(R.id.tv_balance_integer_part) TextView tv_balance_integer_part;
	@ViewInject(R.id.tv_balance_decimal_part) TextView tv_balance_decimal_part;
	FundFlowAdapter adapter;

	/**
	 * Paging info from the last non-empty list response; it stays null until one arrives, which
	 * makes pull-up fall back to page 1.
	 */
	Page page;
	
	Format fnum = new DecimalFormat("##0.00"); 
	/**
	 * integerFormat renders the truncated whole part, and decimalFormat below renders the fraction
	 * with at most two digits and no leading zero.
	 */
	Format integerFormat = new DecimalFormat("###");
	Format decimalFormat = new DecimalFormat(".##");

	@Override
	public void initData() {
		try {
			list.getRefreshableView().setSelector(new ColorDrawable(0));
			list.setOnRefreshListener(this);
			list.setDividerDrawable(getResources().getDrawable(
					R.drawable.padding_10_divider));
			list.setOnItemClickListener(this);
			// BOTH enables pull-down and pull-up, which are routed to onPullDownToRefresh and
			// onPullUpToRefresh.
			list.setMode(PullToRefreshBase.Mode.BOTH);
			adapter = new FundFlowAdapter(this);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			ab_right_btn.setVisibility(View.GONE);
			tv_title.setText("我的余额");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fund_flow_layout;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshOrderToPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (page != null) {
			// After page 2 has loaded, the next pull-up requests page 3, and handleSearchResult
			// then appends rather than clears because currentPage is not 1.
			refreshOrderToPage(page.currentPage + 1);
		} else {
			onPullDownToRefresh(null);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, such as returning from another screen, so the list is reset to
		// page 1 and the balance is fetched again each time.
		if (hasFocus) {
			refreshOrderToPage(1);
			refreshBalance();
		}

	}

	private void refreshBalance() {
		// Without driver info no balance request is sent.
		if (AppContext.getInstance().getDriver_Info() == null)
			return;
		String url = RequestConstructor.getUserBalanceDeposit(AppContext.getInstance()
				.getDriver_Info().driver_id);
		QueueManager
				.getRequestQueue()
				.add(
						new RequestWithCookieJsonResponse<BalanceDepositResult>(
								Request.Method.GET, url,
								BalanceDepositResult.class,
								new Response.Listener<BalanceDepositResult>() {
									@Override
									public void onResponse(
											BalanceDepositResult response) {
										// Ends the refresh indicator, which is shared with the
										// list request.
										list.onRefreshComplete();
										if (response != null) {
											response.exec(new MinaBaseModel.MinaResultCallback<BalanceDepositResult>() {

												@Override
												public void failure(
														BalanceDepositResult obj) {
													Toast.makeText(DepositNFundFlowActivity.this,
															obj.message,
															Toast.LENGTH_LONG)
															.show();
												}

												@Override
												public void err(
														BalanceDepositResult obj) {
													Toast.makeText(DepositNFundFlowActivity.this,
															obj.message,
															Toast.LENGTH_LONG)
															.show();
												}

												@Override
												public void success(
														BalanceDepositResult obj) {

													handleBalanceResult(obj);

												}
											});
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										Toast.makeText(DepositNFundFlowActivity.this,
												"刷新失败",
												Toast.LENGTH_LONG).show();
										list.onRefreshComplete();
									}
								}));

	}
	
	/**
	 * The parameter shadows the page field; the field only changes in handleSearchResult once data
	 * arrives.
	 */
	protected void refreshOrderToPage(int page) {
		list.setRefreshing(true);
		// The spinner starts before this check, and no request is sent without driver info.
		if (AppContext.getInstance().getDriver_Info() != null) {
			String url = RequestConstructor.getFeeFlowList(AppContext.getInstance().getDriver_Info().driver_id, page);
			QueueManager.getRequestQueue().add(
					new RequestWithCookieJsonResponse<FundFlow.FundFlowWrapResult>(Request.Method.GET,
							url, FundFlow.FundFlowWrapResult.class,
							new Response.Listener<FundFlow.FundFlowWrapResult>() {
								@Override
								public void onResponse(
										FundFlow.FundFlowWrapResult response) {
									list.onRefreshComplete();
									if (response != null) {
										response.exec(new MinaBaseModel.MinaResultCallback<FundFlow.FundFlowWrapResult>() {

											@Override
											public void failure(
													FundFlow.FundFlowWrapResult obj) {
												Toast.makeText(DepositNFundFlowActivity.this,
														obj.message,
														Toast.LENGTH_LONG)
														.show();
											}

											@Override
											public void err(
													FundFlow.FundFlowWrapResult obj) {
											}

											@Override
											public void success(
													FundFlow.FundFlowWrapResult obj) {

												handleSearchResult(obj);

											}
										});
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									showErrorMsg(null);
									list.onRefreshComplete();
								}
							}));

		}
	}
	
	private void handleBalanceResult(BalanceDepositResult balanceResult) {
		if (balanceResult != null
				&& balanceResult.extra != null) {
			try {
				// A null or non-numeric balance throws here, is caught below, and leaves the shown
				// balance unchanged.
				String balance = balanceResult.extra.balance;
				double balanceValue = Double.parseDouble(balance);
				updateBalance(balanceValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updateBalance(double balanceDeposit){
		// Splits the value by truncation: for 123.45 the whole part 123 is shown as "123", and the
		// remainder of about 0.45 is shown as ".45".
		tv_balance_integer_part.setText(integerFormat.format((int) balanceDeposit));
		tv_balance_decimal_part.setText(decimalFormat.format(balanceDeposit - (int) balanceDeposit));
	}

	protected void handleSearchResult(FundFlow.FundFlowWrapResult fundFlowResult) {
		try {
			if (fundFlowResult != null
					&& fundFlowResult.extra != null && fundFlowResult.extra.length > 0) { // 返回数据长度大于0
				// A missing page or page 1 replaces the list, and any other page appends; an empty
				// or null extra leaves both the list and the page field as they were.
				if (fundFlowResult.page == null) {
					adapter.getData().clear();
				} else if (fundFlowResult.page.currentPage == 1) {
					adapter.getData().clear();
				}
				adapter.getData().addAll(
						new ArrayList<FundFlow>(Arrays
								.asList(fundFlowResult.extra)));
				page = fundFlowResult.page;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if filling the list threw, so the view always reflects the adapter's
			// current data.
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Decides whether an incoming order should be shown to the driver, computes how many seconds the
 * driver has to take it, and tracks each shown order for 20 seconds. receiveNewOrder prepares the
 * order and checks it against saved preferences through delayRegular. It then stores the countdown
 * on the order and schedules a Timer that, if a prompt screen is registered, wakes the screen,
 * broadcasts the order as JSON and starts that screen. A second task drops the order from the
 * shared static map after 20 seconds, and invalidateOrder can cancel and drop it earlier.
 */
package com.solvero.driver.controller;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.teldenor.yidi.model.OrderDelayPrinciple;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.util.DistanceUtil;
import com.teldenor.yidi.util.OrderInitUtil;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.constant.Constants;
import com.solvero.driver.model.OrderPreferenceModel;
import com.solvero.driver.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class OrderInfoReceiveNHandleController {

	private static OrderInfoReceiveNHandleController instance;
	/**
	 * Timer threads remove entries from this map while the caller's thread adds them, and
	 * ConcurrentHashMap allows both at once. A repeated order finds its old entry only if
	 * OrderInfo's equals treats the two as equal.
	 */
	private static Map<OrderInfo,Timer> orderTimerMap = new ConcurrentHashMap<>();

	/**
	 * Each of the seven steps adds to the countdown only when its query returns exactly one rule.
	 * A parse failure inside a step is printed and that step is skipped, keeping the sum built so
	 * far.
	 */
	private OrderPromptOperation delayRegular = new OrderPromptOperation() {

		@Override
		public Integer getTakeOrderCountDown(OrderInfo oi) {

			OrderDelayPrinciple.OrderDelayPrincipleWrapper orderDelayPrinciple = SPUtils.getOrderDelayPrinciple();

			float countdownTime = 0F;

			//1, default
			List<OrderDelayPrinciple> defaultPrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldOrderType("default", "0");
			if (defaultPrinciple != null && defaultPrinciple.size() == 1){
				try {
					countdownTime += Integer.parseInt(defaultPrinciple.get(0).delay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// isPlan "1" maps to order type "2"; any other value, including null, maps to "1". The
			// distance and delay rules are looked up with this type.
			String orderType;
			if ("1".equals(oi.isPlan)){
				orderType = "2";
			}else{
				orderType = "1";
			}

			//	2, distance
			List<OrderDelayPrinciple> distancePrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldOrderType("distance", orderType);
			if (distancePrinciple != null && distancePrinciple.size() == 1){
				try {
					// The distance is truncated to int before scaling. Example: 1234.9 with a rule
					// value of 0.01 adds 12.34.
					int distance = (int) DistanceUtil.getDistanceBetweenOrderStartPosNDriverPos(oi, SPUtils.getLatestLocationLatLng());
					float f = Float.parseFloat(distancePrinciple.get(0).value);
					countdownTime += distance * f;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//	3, company
			String sameCompany;
			// TextUtils.equals treats two nulls as equal, so a driver and an order that both lack
			// a company count as the same company.
			if (TextUtils.equals(SPUtils.getMemberInfo().getCompany(), oi.company_id)) {
				sameCompany = "1";
			} else {
				sameCompany = "0";
			}

			List<OrderDelayPrinciple> companyPrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldOrderType("company", sameCompany);
			if (companyPrinciple != null && companyPrinciple.size() == 1){
				try {
					countdownTime += Integer.parseInt(companyPrinciple.get(0).delay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//	4, grade
			List<OrderDelayPrinciple> gradePrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldOrderType("grade", "0");
			if (gradePrinciple != null && gradePrinciple.size() == 1){
				try {
					float grade = Float.parseFloat(gradePrinciple.get(0).value);
					float userGrade = Float.parseFloat(SPUtils.getMemberInfo().grade);
					// Example: a rule value of 10 and a user grade of 0.8 add about 2; a user
					// grade above 1 subtracts.
					countdownTime += (1 - userGrade) * grade;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			//5 delay
			List<OrderDelayPrinciple> delayPrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldOrderType("delay", orderType);
			if (delayPrinciple != null && delayPrinciple.size() == 1){
				try {
					// Example: 3 orders today with a delay of 5 add 15.
					int count = Integer.parseInt(SPUtils.getMemberInfo().todayOrderCount);
					countdownTime += count * Integer.parseInt(delayPrinciple.get(0).delay);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// 6 collect
			String is_collect = oi.is_collect;
			// Unlike the steps above, collect and assign are matched on the field and the order's
			// own value, and they add the rule's value rather than its delay.
			List<OrderDelayPrinciple> collectPrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldNValue("collect", is_collect);
			if (collectPrinciple != null && collectPrinciple.size() == 1){
				try {
					countdownTime += Float.parseFloat(collectPrinciple.get(0).value);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// 7 assign
			String is_assign = oi.is_assign;
			List<OrderDelayPrinciple> is_assignPrinciple = orderDelayPrinciple.queryPrincipleOfConditionFieldNValue("assign", is_assign);
			if (is_assignPrinciple != null && is_assignPrinciple.size() == 1){
				try {
					countdownTime += Float.parseFloat(is_assignPrinciple.get(0).value);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Adds 1 and then truncates toward zero. A total of 12.7 gives 13, a total of 0 gives
			// 1, and -1.5 gives 0.
			return (int) (countdownTime + 1);
		}



		// The order time must fall within the preferred hours, and the distance is divided by 1000
		// before comparison. A USING_NOW order also needs immediate prompts enabled and its
		// distance in range, while a RESERVE order needs reserved prompts enabled and its distance
		// in range. Any other isPlan value passes both checks.
		@Override
		public boolean doesOrderMatchCondition(OrderInfo oi) {

			boolean matchCondition = false;
			OrderPreferenceModel preference = SPUtils.getOrderPreferences();

			Date starTime = oi.getOrderTimeDate();

			if (preference.doesTimeMatchCondition(starTime.getHours(), starTime.getMinutes())){

				double startPositionDriverDistance = DistanceUtil.getDistanceBetweenOrderStartPosNDriverPos(oi, SPUtils.getLatestLocationLatLng())/1000.0;

				if ((!OrderInfo.USING_NOW.equals(oi.isPlan) || (preference.immediateOrderPromptEnabled && (!OrderInfo.USING_NOW.equals(oi.isPlan) || (preference.doesImmedidateServiceDistanceMatch(startPositionDriverDistance)))))
						&& (!OrderInfo.RESERVE.equals(oi.isPlan) || (preference.reservedOrderPromptEnabled && preference.doesReservedServiceDistanceMatch(startPositionDriverDistance)))){

					matchCondition = true;
				}

			}
			return matchCondition;
		}
	};

	/**
	 * Returns a new list of the keys present at the moment of the call, in the map's iteration
	 * order, not in arrival order.
	 */
	public List<OrderInfo> getContainerOrderInfo(){
		List<OrderInfo> orderInfos = new ArrayList<>();
		for (Map.Entry<OrderInfo, Timer> entry : orderTimerMap.entrySet()){
			orderInfos.add(entry.getKey());
		}

		return orderInfos;
	}

	public void setDelayRegular(OrderPromptOperation delayRegular) {
		this.delayRegular = delayRegular;
	}

	/**
	 * Until this is called, or after stopShowingIncomingOrderPrompt, a matching order triggers no
	 * broadcast and no activity start.
	 */
	public void setShowIncomingOrderPrompt(Class self) {
		this.showIncomingOrderPrompt = true;
		this.showOrderPromptClass = self;
	}

	public void stopShowingIncomingOrderPrompt() {
		this.showIncomingOrderPrompt = false;
		this.showOrderPromptClass = null;
	}

	/**
	 * Both fields are volatile so the Timer thread sees the latest values set by the methods
	 * above.
	 */
	private volatile boolean showIncomingOrderPrompt;
	private volatile Class showOrderPromptClass;

	/**
	 * Creates the instance on the first call. The order map is static, so it is shared no matter
	 * which instance is used.
	 */
	public static OrderInfoReceiveNHandleController getInstance() {
		if (instance == null) {
			instance = new OrderInfoReceiveNHandleController();
		}
		return instance;
	}


	/**
	 * Runs first in receiveNewOrder, before matching and the countdown read the order.
	 */
	public static void handleOrder(OrderInfo orderInfo) {
		OrderInitUtil.handleOrder(orderInfo, SPUtils.getLatestLocationLatLng());
	}


	/**
	 * An order that fails doesOrderMatchCondition gets no countdown, no timer and no map entry.
	 */
	public void receiveNewOrder(final OrderInfo orderInfo) {

		handleOrder(orderInfo);

		if (delayRegular.doesOrderMatchCondition(orderInfo)){

			Integer orderCountdownTime = delayRegular.getTakeOrderCountDown(orderInfo);

			orderInfo.takeOrderCurrentCountdown = orderCountdownTime;
        	/** 立即显示订单提示，20秒后从列表中移除*/
        	Timer timer = new Timer();
			
			// Runs at once on the Timer's own thread and reads the prompt flag only at that
			// moment. WAKE_SCREEN goes through LocalBroadcastManager, and so does the order info
			// (the application's sendBroadcast is local).
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Reads the volatile class once into a local, so the null check and
					// startActivity use the same value even if stopShowingIncomingOrderPrompt runs
					// in between.
					Class promptClass = showOrderPromptClass;
					if (showIncomingOrderPrompt && promptClass != null) {
						LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(new Intent(Constants.BroadCastReceiverAction.WAKE_SCREEN));
						Intent i = new Intent(Constants.BroadCastReceiverAction.SHOW_ORDER_INFO_ON_ACTIVITY);
						i.putExtra("EXTRA_OBJ", new Gson().toJson(orderInfo));
						AppContext.getInstance().sendBroadcast(i);

						Intent intent = new Intent(AppContext.getInstance(), promptClass);
						// NEW_TASK is required because the start comes from the application
						// context rather than an activity; SINGLE_TOP reuses the screen if it is
						// already on top.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						AppContext.getInstance().startActivity(intent);

					}
				}
			}, 0);

			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					orderTimerMap.remove(orderInfo);
					// Cancelling the Timer lets its thread end once this last task finishes.
					timer.cancel();
				}
			}, 20000);

			// 同一订单再次到达：先停掉它旧的计时
			invalidateOrder(orderInfo);
			orderTimerMap.put(orderInfo, timer);

		}

	}

	/**
	 * For an order not in the map, get returns null, so nothing is cancelled and remove does
	 * nothing. Cancelling also stops a prompt task that has not yet run.
	 */
	public void invalidateOrder(OrderInfo orderInfo) {
		Timer timer = orderTimerMap.get(orderInfo);
		if (timer != null){
			timer.cancel();
		}
		orderTimerMap.remove(orderInfo);
	}
}

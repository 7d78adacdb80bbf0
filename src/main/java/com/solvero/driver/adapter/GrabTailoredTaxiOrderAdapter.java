/*
 * Keeps the list of orders a driver can grab and binds each one to a row, while per-order
 * java.util.Timer countdowns drive the row's button text and finally drop the order. Each row
 * remembers its order, and the map points each order to the holder now showing it, so timer ticks
 * posted to the UI thread can update the visible row or skip it when it is off screen. An order
 * runs through startGrabCountdown first; once that countdown has ended and voiceReportCompleted
 * has been called, startHideOrderCountdown removes the order when it reaches zero.
 * invalidateOrder, removeOrder and removeDueOrders end an order early. The context must be an
 * Activity, because the timers and the trip screen cast it to one.
 */
package com.solvero.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldenor.yidi.model.HotRouteOrder;
import com.teldenor.yidi.model.OrderInfo;
import com.solvero.driver.activity.R;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.mobile.adapter.BasicAdapter;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.util.TimeUtil;
import com.solvero.mobile.util.UIUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

public class GrabTailoredTaxiOrderAdapter extends BasicAdapter<OrderInfo> {

	public GrabTailoredTaxiOrderAdapter(Context context) {
		super(context);
	}

	/**
	 * Links each order to the ViewHolder now displaying it. getView moves the entry when a row is
	 * recycled, and a missing entry makes timer ticks skip the view update.
	 */
	private Map<OrderInfo, ViewHolder> map = new HashMap<>();

	/**
	 * Drops reservation orders whose order time is less than 30 minutes away or already past,
	 * cancelling their timers first. For example, an order at 10:00 checked at 9:31 is removed,
	 * since 9:30 is before now. The method only edits data and does not call notifyDataSetChanged.
	 */
	public void removeDueOrders() {
		synchronized (data) {
			Iterator<OrderInfo> i = data.iterator();
			while (i.hasNext()) {
				OrderInfo oi = i.next();
				if (OrderInfo.RESERVE.equals(oi.isPlan)) {
					if (new DateTime(oi.getOrderTimeDate()).minusMinutes(30).isBeforeNow()) {
						invalidateTimer(oi);
						// Removing through the iterator avoids the ConcurrentModificationException
						// that data.remove would raise inside the loop.
						i.remove();
					}
				}
			}
		}

	}

	/**
	 * Binds one order to a row, reusing the holder kept in the view's tag. Any exception is
	 * printed, and the row is returned as far as it was filled.
	 */
	public View getView(OrderInfo order, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.grab_order_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				if (viewHolder != null) {
					try {
						// The recycled row stops standing for its previous order, so that order's
						// countdown ticks no longer write into this row.
						map.remove(viewHolder.order);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			// Binds the adapter's own btn_hide_order field to this row's button, so it must run
			// before that field is used below.
			ViewUtils.inject(this, convertView);

			resetViewHolder(viewHolder);
			viewHolder.order = order;
			map.put(order, viewHolder);
			initTimeoutCancelOrderListener(viewHolder, data.indexOf(order));

			// For a reservation with a price of 25, this builds "预约时间:" + date + " 距离" + distance
			// + " 预估25元". A null order_time replaces everything built so far with the failure
			// text.
			String timeStr = "";
			if (OrderInfo.RESERVE.equals(order.isPlan)) {
				timeStr = timeStr + "预约时间:";
			}

			if (order.order_time != null) {
				timeStr = timeStr + TimeUtil.getChineseShortDateTimeString(Integer.parseInt(order.order_time));
			} else {
				timeStr = "获取时间失败";
			}
			timeStr = timeStr + " 距离" + order.getDriverCustomerDistnaceDescription();
			if(!StringUtil.isStringEmpty(order.evaluated_price)) {
				timeStr = timeStr + " 预估" + order.evaluated_price + "元";
			}
			viewHolder.undealorder_time.setText(timeStr);
			viewHolder.tx_order_start_location.setText(order.start_position);
			if (StringUtil.isStringEmpty(order.end_position)) {
				viewHolder.tx_order_end_location.setText("详询乘客");
			} else {
				viewHolder.tx_order_end_location.setText(order.end_position);
			}
			if (order instanceof HotRouteOrder) {
				btn_hide_order.setVisibility(View.VISIBLE);
			} else {
				btn_hide_order.setVisibility(View.GONE);
			}

			if (!StringUtil.isStringEmpty(order.msg)) {
				viewHolder.tv_comment.setText(order.msg);
			} else {
				viewHolder.tv_comment.setText("无");
			}

			// A null or zero status makes the button grab the order, and any other status makes it
			// resume the trip.
			if (order.status != null) {
				if (order.status != 0) {
					initResumeTripListener(viewHolder, order);
				} else {
					initGrabOrderListener(viewHolder, order);
				}
			} else {
				initGrabOrderListener(viewHolder, order);
			}

			if (order.interrupted) {
				viewHolder.tv_order_operation.setText("继续");
			} else {
				viewHolder.tv_order_operation.setText("抢单");
			}
			// The row is re-enabled on every bind because a recycled row may still be disabled by
			// an earlier countdown. A running grab countdown then shows its number and disables
			// the row again, while a running hide countdown only shows its number.
			viewHolder.ll_take_order.setEnabled(true);
			if (order.takeOrderCountDownTimer != null) {
				viewHolder.tv_order_operation.setText("" + order.takeOrderCurrentCountdown);
				viewHolder.ll_take_order.setEnabled(false);
			} else if (order.hideOrderCountDownTimer != null) {
				viewHolder.tv_order_operation.setText("" + order.hideOrderCurrentCountdown);
			}
			if (order.requiredIntegral != null) {
				try {
					String integralRequired;
					// The requirement is shown negated. A positive 1.5 becomes "-1.50积分", and a
					// negative -2 gets a leading plus as "+2.00积分".
					if (order.requiredIntegral > 0) {
						integralRequired = String.format("%.2f", (-order.requiredIntegral));
					} else {
						integralRequired = String.format("+%.2f", (-order.requiredIntegral));

					}
					viewHolder.tv_integral.setText(integralRequired + "积分");
					viewHolder.tv_integral.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					viewHolder.tv_integral.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(data.get(position), convertView, parent);
	}

	private void resetViewHolder(final ViewHolder viewHolder) {
	}

	/**
	 * 初始化抢单监听器
	 *
	 *
	 */
	private void initGrabOrderListener(final ViewHolder holder, final OrderInfo order) {
		// The click passes the order to callback, ignoring fast repeat clicks, and does nothing
		// while no callback is set.
		holder.ll_take_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UIUtil.isFastDoubleClick()) {
					try {
						if (callback != null) {
							callback.grabOrder(order);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * 初始化取消订单监听器
	 *
	 *
	 */
	private void initTimeoutCancelOrderListener(ViewHolder holder, final int index) {
		holder.btn_cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UIUtil.isFastDoubleClick()) {
					if (callback != null) {
						// The order is looked up by the position captured at bind time, so the
						// click reports whichever order sits at that index when tapped.
						callback.cancelOrder(data.get(index));
					}
				}

			}
		});
	}

	/**
	 * 初始化继续
	 *
	 */
	private void initResumeTripListener(ViewHolder holder, final OrderInfo model) {
		holder.ll_take_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UIUtil.isFastDoubleClick()) {
					SpeakOrderUtils.getInstance().stopSpeak();
					// The context is cast to Activity, so the adapter must have been built with
					// one.
					UIHelp.startTailoredTaxiOrderTrip((Activity) context, model);
				}

			}
		});
	}

	public interface GrabOrder {
		public void grabOrder(OrderInfo order);

		public void cancelOrder(OrderInfo order);
	}

	/**
	 * Receives grab and cancel clicks, which do nothing while this is null.
	 */
	public GrabOrder callback;

	/**
	 * Filled by ViewUtils.inject in getView, so it refers to the button of the row bound most
	 * recently.
	 */
	@ViewInject(R.id.btn_hide_order)
	Button btn_hide_order;

	private class ViewHolder {
		/**
		 * The order this row currently shows, used to remove its map entry when the row is
		 * recycled.
		 */
		public OrderInfo order;
		// 预约时间
		TextView undealorder_time;
		// 出发地
		TextView tx_order_start_location;
		// 目的地
		TextView tx_order_end_location;
		TextView tv_order_operation;
		TextView tv_integral;
		LinearLayout ll_take_order;
		TextView tv_comment;
		// 点击取消按钮
		Button btn_cancel_order;

		public ViewHolder(View itemView) {
			undealorder_time = (TextView) itemView.findViewById(R.id.undealorder_time);
			tx_order_start_location = (TextView) itemView.findViewById(R.id.tx_order_start_location);
			tx_order_end_location = (TextView) itemView.findViewById(R.id.tx_order_end_location);
			tv_order_operation = (TextView) itemView.findViewById(R.id.tv_order_operation);
			ll_take_order = (LinearLayout) itemView.findViewById(R.id.ll_take_order);
			tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
			tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
			btn_cancel_order = (Button) itemView.findViewById(R.id.bt_cancel_order);
		}
	}

	/**
	 * Ticks at once and then every second, each tick decrementing takeOrderCurrentCountdown on the
	 * UI thread. Starting from 5, the row shows 4, 3, 2, 1, and the fifth tick (about 4 s in)
	 * re-enables the row, clears the timer and restores the grab label. An interrupted order or an
	 * empty list starts nothing.
	 */
	public void startGrabCountdown(final OrderInfo oi) {
		if (data != null && data.size() > 0) {
			if (oi.interrupted)
				return;

			oi.takeOrderCountDownTimer = new Timer();
			oi.takeOrderCountDownTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							oi.takeOrderCurrentCountdown--;
							ViewHolder vh = map.get(oi);
							if (oi.takeOrderCurrentCountdown > 0) {
								if (vh != null) {
									vh.tv_order_operation.setText("" + oi.takeOrderCurrentCountdown);
									vh.ll_take_order.setEnabled(false);
								}
							} else {
								if (vh != null) {
									vh.ll_take_order.setEnabled(true);

								}
								if (oi.takeOrderCountDownTimer != null) {
									oi.takeOrderCountDownTimer.cancel();
									oi.takeOrderCountDownTimer = null;
								}
								if (vh != null && vh.tv_order_operation != null) {
									vh.tv_order_operation.setText("抢单");
								}
								// When the voice report has already finished, the hide countdown
								// starts 2 s after the grab countdown ends. Otherwise
								// voiceReportCompleted starts it later.
								if (oi.voiceReportComleted) {
									new Timer().schedule(new TimerTask() {

										@Override
										public void run() {
											startHideOrderCountdown(oi);
										}
									}, 2000);
								}
							}
						}
					});
				}
			}, 0, 1000);
		}
	}

	/**
	 * Records that the order was read out. When no grab countdown is running and the order isn't
	 * interrupted, it starts the hide countdown right away; otherwise the end of the grab
	 * countdown starts it.
	 */
	public void voiceReportCompleted(final OrderInfo oi) {
		if (data != null && data.size() > 0) {
			oi.voiceReportComleted = true;
			if (oi.takeOrderCountDownTimer == null && !oi.interrupted) {
				startHideOrderCountdown(oi);
			}
		}

	}

	/**
	 * Counts down from the member's voiceReportCountDown, or from 30 when that is unset, ticking
	 * at once and then every second. Starting from 30, the row shows 29 down to 1, and the
	 * thirtieth tick (about 29 s in) removes the order and refreshes the list.
	 */
	private void startHideOrderCountdown(final OrderInfo oi) {
		if (SPUtils.getMemberInfo().voiceReportCountDown == null) {
			oi.hideOrderCurrentCountdown = 30;
		} else {
			oi.hideOrderCurrentCountdown = SPUtils.getMemberInfo().voiceReportCountDown;
		}
		oi.hideOrderCountDownTimer = new Timer();
		oi.hideOrderCountDownTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						oi.hideOrderCurrentCountdown--;
						if (oi.hideOrderCurrentCountdown > 0) {
							ViewHolder vh = map.get(oi);
							if (vh != null) {
								vh.tv_order_operation.setText("" + oi.hideOrderCurrentCountdown);
							}
						} else {
							if (oi.hideOrderCountDownTimer != null) {
								oi.hideOrderCountDownTimer.cancel();
								oi.hideOrderCountDownTimer = null;
							}
							data.remove(oi);

							notifyDataSetChanged();
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Cancels both countdown timers of the order but leaves the timer fields set.
	 */
	private void invalidateTimer(OrderInfo oi) {
		if (oi != null) {
			if (oi.takeOrderCountDownTimer != null) {
				oi.takeOrderCountDownTimer.cancel();

			}
			if (oi.hideOrderCountDownTimer != null) {
				oi.hideOrderCountDownTimer.cancel();
			}
		}
	}

	/**
	 * Finds the order by equals, cancels its timers and removes it. It does not call
	 * notifyDataSetChanged.
	 */
	public void removeOrder(OrderInfo oi) {
		if (oi != null) {
			int index = data.indexOf(oi);
			if (index != -1) {
				invalidateTimer(oi);
				data.remove(index);
			}
		}
	}

	/**
	 * Returns the list's own instance equal to oi, which is the one whose timer and countdown
	 * fields the adapter updates. Returns null when oi, its order_id or a match is missing.
	 */
	public OrderInfo getOrder(OrderInfo oi) {
		if (oi != null && oi.order_id != null) {
			int index = data.indexOf(oi);
			if (index != -1) {
				return data.get(index);
			}
		}
		return null;
	}

	/**
	 * Stops both countdowns of the stored order. An interrupted order then stays as it is;
	 * otherwise its row shows info, and the order is removed 3 s later with a list refresh.
	 */
	public void invalidateOrder(final OrderInfo orderInfo, String info) {
		if (data != null && data.size() > 0) {

			int index = data.indexOf(orderInfo);
			if (index != -1) {
				final OrderInfo oi = data.get(index);
				if (oi.takeOrderCountDownTimer != null) {
					oi.takeOrderCountDownTimer.cancel();
					oi.takeOrderCountDownTimer = null;
				}
				if (oi.hideOrderCountDownTimer != null) {
					oi.hideOrderCountDownTimer.cancel();
					oi.hideOrderCountDownTimer = null;
				}
				if (oi.interrupted) {
					return;
				}
				if (oi.hideOrderCountDownTimer != null) {
					oi.hideOrderCountDownTimer.cancel();

				}
				// The delayed removal runs on hideOrderCountDownTimer so that invalidateTimer or a
				// later invalidateOrder can cancel it.
				oi.hideOrderCountDownTimer = new Timer();

				ViewHolder vh = map.get(oi);
				if (vh != null) {
					vh.tv_order_operation.setText(info);
				}
				oi.hideOrderCountDownTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								data.remove(oi);
								notifyDataSetChanged();
							}
						});
					}
				}, 3000);
			}
		}
	}

}

/*
 * Groups hot-route orders by their start and end coordinates, merging orders that share a point,
 * around one lazily created Baidu RoutePlanSearch. getInstance creates the single planner on its
 * first call, and the private constructor creates the search object. planRoute turns the order
 * list into a merged start list and a merged end list through the LatLngWrapper factory methods.
 * Each merged list keeps one wrapper per coordinate and hangs later duplicates on its
 * identicalPositions list.
 */
package com.solvero.driver.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.teldenor.yidi.model.HotRouteOrder;
import com.teldenor.yidi.model.LatLngUtil;

import java.util.ArrayList;
import java.util.List;

public class HotLinePlanner implements OnGetRoutePlanResultListener {
	RoutePlanSearch planSearch;

	public interface HotLinePlanResultListener {
		void result(List<HotRouteOrder> averageOrderList, DrivingRouteResult routeResult);
	}

	/**
	 * Pairs a coordinate with the id of the order it came from; identicalPositions collects
	 * further wrappers found at the same coordinate.
	 */
	private static class LatLngWrapper {
		public LatLng latlng;
		public String id;
		public List<LatLngWrapper> identicalPositions = new ArrayList<LatLngWrapper>();

		@Override
		public int hashCode() {
			return Double.valueOf(latlng.latitude + latlng.longitude).hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof LatLngWrapper)) {
				return false;
			}
			// Equality is delegated to LatLngUtil.isSameLatLng on the two coordinates; ids and
			// identicalPositions play no part.
			return LatLngUtil.isSameLatLng(((LatLngWrapper) o).latlng, latlng);
		}

		public static LatLngWrapper fromHotRouteOrderStartPosition(HotRouteOrder order) {
			LatLngWrapper latLngWrapper = new LatLngWrapper();
			latLngWrapper.latlng = order.getStartPositionLatLng();
			latLngWrapper.id = order.order_id;
			return latLngWrapper;
		}

		// 合并坐标相同的点
		private static List<LatLngWrapper> combineIdenticalPosition(List<LatLngWrapper> latLngWrappers) {
			// Scans in input order with a nested loop: the first wrapper seen at a coordinate is
			// kept in the result, and each later wrapper whose LatLng equals it is appended to
			// that first one's identicalPositions. Example: orders A, B, C with A and C at one
			// point give result [A, B], with C under A.
			List<LatLngWrapper> result = new ArrayList<HotLinePlanner.LatLngWrapper>();
			for (int i = 0; i < latLngWrappers.size(); i++) {
				LatLngWrapper tmp = latLngWrappers.get(i);
				boolean merged = false;
				for (int j = 0; j < result.size(); j++) {
					if (result.get(j).latlng.equals(tmp.latlng)) {
						result.get(j).identicalPositions.add(tmp);
						merged = true;
						break;
					}
				}
				if (!merged) {
					result.add(tmp);
				}
			}
			return result;
		}

		public static List<LatLngWrapper> fromHotRouteOrderStartPosition(List<HotRouteOrder> hotRouteOrderList) {
			// A null list yields null rather than an empty list; fromHotRouteOrderEndPosition
			// behaves the same way.
			if (hotRouteOrderList == null) {
				return null;
			} else {
				List<LatLngWrapper> list = new ArrayList<LatLngWrapper>();
				for (HotRouteOrder hotRouteOrder : hotRouteOrderList) {
					list.add(fromHotRouteOrderStartPosition(hotRouteOrder));
				}
				list = combineIdenticalPosition(list);
				return list;
			}
		}

		public static List<LatLngWrapper> fromHotRouteOrderEndPosition(List<HotRouteOrder> hotRouteOrderList) {
			if (hotRouteOrderList == null) {
				return null;
			} else {
				List<LatLngWrapper> list = new ArrayList<LatLngWrapper>();
				for (HotRouteOrder hotRouteOrder : hotRouteOrderList) {
					list.add(fromHotRouteOrderEndPosition(hotRouteOrder));
				}
				list = combineIdenticalPosition(list);
				return list;
			}
		}

		public static LatLngWrapper fromHotRouteOrderEndPosition(HotRouteOrder order) {
			LatLngWrapper latLngWrapper = new LatLngWrapper();
			latLngWrapper.latlng = order.getEndPositionLatLng();
			latLngWrapper.id = order.order_id;
			return latLngWrapper;
		}
	}

	static HotLinePlanner instance;

	public static HotLinePlanner getInstance(){
		if(instance==null){
			instance = new HotLinePlanner();
		}
		return instance;
	}

	private HotLinePlanner(){
		if( planSearch == null ){
			planSearch = RoutePlanSearch.newInstance();
		}
	}

	public void planRoute(List<HotRouteOrder> list,HotLinePlanResultListener result){
		LatLngWrapper.fromHotRouteOrderStartPosition(list);
		LatLngWrapper.fromHotRouteOrderEndPosition(list);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
	}
}

/*
 * Keeps car markers on a Baidu map in step with a list of driver positions, one MarkerWrapper per
 * driver id. animateDriver removes every existing marker, then runs a per-driver step for each
 * driver. That step either animates lat and lng on a wrapper already holding that id, or adds a
 * new marker with the shared car icon. The singleton holds the wrapper list, the map last passed
 * in and the car icon, which is loaded once in getInstance. Ids and coordinates arrive as strings,
 * so malformed values make the parse calls throw.
 */
package com.solvero.driver.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.util.BitmapUtil;
import com.solvero.driver.app.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkerController {

	/**
	 * Holds one wrapper per driver id; the methods below change it in place.
	 */
	public List<MarkerWrapper> markerWrappers = new ArrayList<MarkerWrapper>();

	static MarkerController instance;

	/**
	 * Creates the instance and its car icon on the first call only; later calls return the same
	 * object.
	 */
	public static MarkerController getInstance(){
		if (instance == null){
			instance = new MarkerController();
			instance.initController();
		}
		return instance;
	}

	/**
	 * Passing null makes isDriverDisappeared true for every wrapper, so every marker is removed
	 * from the map and the list is emptied.
	 */
	public void removeAllDrivers(){
		removeDisappearedDrivers(null);
	}

	/**
	 * Removes through the iterator so the list can shrink while it is walked; removing through the
	 * list itself would throw ConcurrentModificationException.
	 */
	private void removeDisappearedDrivers(List<MemberInfo> newDriverList) {
		Iterator<MarkerWrapper> iter = markerWrappers.iterator();
		while (iter.hasNext()) {
			MarkerWrapper markerWrapper = iter.next();
			if (isDriverDisappeared(markerWrapper, newDriverList)) {
				markerWrapper.marker.remove();
				iter.remove();
			}
		}
	}


	/**
	 * Returns true unless some member's parsed id equals the wrapper's driverId, compared by
	 * unboxing; a null list counts as no members. Example: ids "5" and "7" against driverId 7 give
	 * false.
	 */
	private boolean isDriverDisappeared(MarkerWrapper markerWrapper,
			List<MemberInfo> members) {
		boolean driverDisappeared = true;
		if (members != null) {
			for (MemberInfo memberInfo : members) {
				if (Integer.parseInt(memberInfo.id) == markerWrapper.driverId) {
					driverDisappeared = false;
					break;
				}
			}
		}
		return driverDisappeared;
	}

	/**
	 * Used by the per-driver step to add markers. It is set by each list call, so that call must
	 * come before any marker is added.
	 */
	BaiduMap map;
	/**
	 * duration is in milliseconds, as passed to ObjectAnimator.setDuration; drivers are handled in
	 * list order.
	 */
	public void animateDriver(List<MemberInfo> driverInfos, int animationDuration, BaiduMap map) {
		this.map = map;

		removeAllDrivers();

		for (MemberInfo dInf : driverInfos) {
			animateDriver(dInf, animationDuration);
		}
	}

	/**
	 * Linear search that returns the first wrapper whose driverId equals the parsed id, or null if
	 * none does.
	 */
	private MarkerWrapper getExistedDriver(MemberInfo driverInfo) {

		MarkerWrapper mw = null;
		for (MarkerWrapper w : markerWrappers) {
			if (w.driverId.equals(Integer.parseInt(driverInfo.id))) {
				mw = w;
				break;
			}
		}
		return mw;
	}

	/**
	 * One car icon shared by every marker, built from the application context.
	 */
	BitmapDescriptor carDescriptor;
	/**
	 * The null check keeps the icon from being rebuilt if this runs again.
	 */
	void initController() {
		if (carDescriptor == null){
			carDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getMapCarBitmap(AppContext.getInstance()));
		}

	}


	// 由两个坐标计算出的旋转角度（度）
	private double getAngle(LatLng a,
			LatLng b) {
		// Example: a=(30,33) and b=(33,37) give x=3, y=4, z=5. asin(0.8) is 53.13°, which rounds
		// to 53, so the result is -37. Because of abs the result stays between -90 and 0. When x
		// and y are both 0, y/z is NaN, Math.round gives 0, and the result is -90.
		double x1 = a.latitude;
		double x2 = b.latitude;
		double y1 = a.longitude;
		double y2 = b.longitude;

		double x = Math.abs(x1 - x2);
		double y = Math.abs(y1 - y2);
		double z = Math.sqrt(x * x + y * y);
		return Math.round((float) (Math.asin(y / z) / Math.PI * 180)) - 90;
	}


	/**
	 * For a known id, moves newDriverLoc into oldDriverLoc, animates from the old to the new
	 * position and stores the heading. Otherwise it registers a wrapper and adds a marker at the
	 * parsed position.
	 */
	private void animateDriver(final MemberInfo driverLoc, int duration) {
		MarkerWrapper existedDriver = getExistedDriver(driverLoc);
		if (existedDriver != null) {

			/** 先取消上一次还没完成的动画*/
			for (Animator a : existedDriver.animators) {
				a.cancel();
			}

			// After cancel and clear, the list holds only the two animators added at the end of
			// this branch.
			existedDriver.animators.clear();

			existedDriver.oldDriverLoc = existedDriver.newDriverLoc;
			existedDriver.newDriverLoc = driverLoc;

			// ObjectAnimator finds setLat(float) and setLng(float) by the property names lat and
			// lng, so renaming those setters stops the animation. The coordinates pass through
			// float here, which keeps about seven significant digits.
			ObjectAnimator latAnim = ObjectAnimator.ofFloat(existedDriver, "lat", Float.parseFloat(existedDriver.oldDriverLoc.lat), Float.parseFloat(existedDriver.newDriverLoc.lat));
			latAnim.setDuration(duration);
			ObjectAnimator lngAnim = ObjectAnimator.ofFloat(existedDriver, "lng", Float.parseFloat(existedDriver.oldDriverLoc.lng), Float.parseFloat(existedDriver.newDriverLoc.lng));
			lngAnim.setDuration(duration);
			latAnim.start();
			lngAnim.start();

			double angle = getAngle(getLatLngFromMember(existedDriver.oldDriverLoc), getLatLngFromMember(existedDriver.newDriverLoc));

			existedDriver.rot = angle;
			existedDriver.animators.add(latAnim);
			existedDriver.animators.add(lngAnim);

		} else {
			// The wrapper joins the list before its id is parsed and its marker is added, so an
			// exception below leaves it in the list without a marker.
			MarkerWrapper mw = new MarkerWrapper();
			markerWrappers.add(mw);
			mw.driverId = Integer.parseInt(driverLoc.id);
			mw.newDriverLoc = driverLoc;

			LatLng location = getLatLngFromMember(mw.newDriverLoc);

			OverlayOptions option = new MarkerOptions()
					.position(location)
					.title(null)
					.icon(carDescriptor)
					.draggable(false);

			mw.lat = location.latitude;
			mw.lng = location.longitude;
			// A new marker takes its rotation from the driver's own orientation field, not from
			// getAngle.
			mw.rot = mw.newDriverLoc.orientation;

			// addOverlay returns an Overlay; given MarkerOptions it returns a Marker, which makes
			// the cast hold.
			mw.marker = (Marker) map.addOverlay(option);
		}
	}

	/**
	 * Parses the lat and lng strings to doubles; a null or non-numeric string throws.
	 */
	private LatLng getLatLngFromMember(MemberInfo mi) {

		return new LatLng(Double.parseDouble(mi.lat), Double.parseDouble(mi.lng));
	}


	/**
	 * Holds one driver's marker, the last two reported positions, the animated lat and lng, the
	 * heading and any running animators. equals and hashCode use driverId alone.
	 */
	public static class MarkerWrapper {
		public Marker marker;
		public MemberInfo newDriverLoc;
		public MemberInfo oldDriverLoc;
		public double lat;
		public double lng;
		public double rot;
		public Integer driverId;

		List<Animator> animators = new ArrayList<Animator>();

		public double getRot() {
			return rot;
		}

		/**
		 * The setters take float because ObjectAnimator.ofFloat looks for a float setter; the
		 * value widens into the double field.
		 */
		public void setRot(float rot) {
			this.rot = rot;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(float lat) {
			this.lat = lat;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(float lng) {
			this.lng = lng;
		}


		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			MarkerWrapper that = (MarkerWrapper) o;

			if (driverId != null ? !driverId.equals(that.driverId) : that.driverId != null) return false;

			return true;
		}

		@Override
		public int hashCode() {
			return driverId != null ? driverId.hashCode() : 0;
		}
	}

}

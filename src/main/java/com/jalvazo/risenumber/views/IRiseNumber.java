package com.jalvazo.risenumber.views;

/**
 * ClassName : IRiseNumber 执行滚数字的一些方法
 */
public interface IRiseNumber {
	/**
	 * 从0开始滚到number
	 * 
	 * 
	 * @param number
	 *            要滚动的目标数
	 */
	void withNumber(int number);

	/**
	 * 从fromNumber 开始滚到number
	 * 
	 * @param number
	 *            要滚动的目标数
	 * @param fromNumber
	 *            开始滚动 的数
	 */
	void withNumber(int number, int fromNumber);

	/**
	 * 从0开始滚到number 保留位小数
	 * 
	 * 
	 * @param number
	 *            要滚动的目标数
	 */
	void withNumber(float number);

    /**
     * The float return type covers both the int and float withNumber overloads.
     */
    float getCurrentNumber();

	/**
	 * 从fromNumber 开始滚到number 保留位小数
	 * 
	 * @param number
	 *            要滚动的目标数
	 * @param fromNumber
	 *            开始滚动 的数
	 */
	void withNumber(float number, float fromNumber);

    /**
	 * 设置滚动时间
	 * 
	 * @param duration
	 *            滚动时间 单位毫秒
	 */
	void setDuration(long duration);

	/**
	 * 添加滚动结束回调
	 * 
	 * @param listener
	 *            滚动结束回调
	 */
	void setOnEndListener(RiseNumberTextView.EndListener listener);

	void stop();
	 void start();
}

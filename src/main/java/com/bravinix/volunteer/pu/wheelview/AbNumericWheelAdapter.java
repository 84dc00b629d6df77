package com.bravinix.volunteer.pu.wheelview;

/**
 * 数字滚轮的适配器：the items are the numbers minValue..maxValue, both included, as plain strings
 * (item 0 is minValue; no leading zeros).
 */
public class AbNumericWheelAdapter {

	private int minValue;
	private int maxValue;

	public AbNumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * The number at index as a string, e.g. index 3 of 2010..2130 gives "2013"; null outside the
	 * range.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	/**
	 * 项数
	 */
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}

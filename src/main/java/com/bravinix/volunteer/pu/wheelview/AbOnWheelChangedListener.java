package com.bravinix.volunteer.pu.wheelview;

/**
 * 滚轮选中项改变的监听
 */
public interface AbOnWheelChangedListener {

	/**
	 * Called when the current item of the wheel changes, by a scroll or by setCurrentItem.
	 * @param wheel 滚轮
	 * @param oldValue 原来的选中项
	 * @param newValue 新的选中项
	 */
	void onChanged(AbWheelView wheel, int oldValue, int newValue);
}

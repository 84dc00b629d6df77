/*
 * Binds a creatTime string to a HistoryIntegralVO when the object is built. It offers only
 * getters, and the class does not implement Serializable.
 */
package com.bravinix.volunteer.pu.domain;

public class HistoryIntegralEntity {
	private String creatTime;
	private HistoryIntegralVO historyIntegralVO;

	public HistoryIntegralEntity(String creatTime,
			HistoryIntegralVO historyIntegralVO) {
		super();
		this.creatTime = creatTime;
		this.historyIntegralVO = historyIntegralVO;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public HistoryIntegralVO getHistoryIntegralVO() {
		return historyIntegralVO;
	}

}

/*
 * Pairs a type label with one RankVO. Both start null, and because RankVO is Serializable, the
 * ranking data travels with this object when it is serialized.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class RankInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String currentType;
	private RankVO rankVo;
	
	public String getCurrentType() {
		return currentType;
	}
	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}
	public RankVO getRankVo() {
		return rankVo;
	}
	public void setRankVo(RankVO rankVo) {
		this.rankVo = rankVo;
	}

}

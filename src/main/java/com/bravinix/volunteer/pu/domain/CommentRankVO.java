/*
 * Carries three separate counts of bad, good and middle comments, and keeps no total or ratio.
 * Callers add them up themselves, for example 2 bad, 5 good and 3 middle give 10.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class CommentRankVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int commentBad;

	private int commentGoods;

	private int commentMiddle;

	public int getCommentBad() {
		return commentBad;
	}

	public void setCommentBad(int commentBad) {
		this.commentBad = commentBad;
	}

	public int getCommentGoods() {
		return commentGoods;
	}

	public void setCommentGoods(int commentGoods) {
		this.commentGoods = commentGoods;
	}

	public int getCommentMiddle() {
		return commentMiddle;
	}

	public void setCommentMiddle(int commentMiddle) {
		this.commentMiddle = commentMiddle;
	}

}

/*
 * Holds one integer tag from a rating reply, read as a three-way outcome.
 */
package com.welderex.room7th.entity.match;

/**
 * 评价结果：-1 有一方不愿意，0 双方都愿意(成为好友)，1 等待对方评价
 */
public class RateHeartBean {

	private int tag;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}

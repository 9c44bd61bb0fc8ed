/*
 * Declares the admire request; its parsed reply arrives through the inherited single-bean
 * callback.
 */
package com.welderex.room7th.dao.rateheart;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.entity.match.RateHeartBean;

import java.util.Map;

public interface RateheartDao extends RequestResultBean<RateHeartBean> {
	void rateHeart(Context context, Map<String, String> values);
}

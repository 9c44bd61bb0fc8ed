/*
 * Declares the two match requests; the match list comes back through the inherited list callback,
 * and a match point through the inherited single-object callback.
 */
package com.welderex.room7th.dao.match;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.dao.RequestResultList;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.entity.match.MatchPoint;

import java.util.Map;

public interface MatchDao extends RequestResultList<MatchListBean>,RequestResultBean<MatchPoint>{
	void getMatchList(Context context, Map<String, String> values);
	void setMatch(Context context, Map<String, String> values);
}

package com.welderex.room7th.dao.match;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean_;
import com.welderex.room7th.dao.RequestResultList;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.entity.match.MatchPoint;

import java.util.Map;

public interface MatchDao extends RequestResultList<MatchListBean>,RequestResultBean_<MatchPoint>{
	void getMatchList(Context context, Map<String, String> values);
	void setMatch(Context context, Map<String, String> values);
}

/*
 * Declares a movie search whose results arrive through the inherited list callback.
 */
package com.welderex.room7th.dao.movie;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultList;
import com.welderex.room7th.entity.MovieBean;

import java.util.Map;

public interface MovieDao extends RequestResultList<MovieBean>{
	void searchMovie(Context context, Map<String, String> values);
}

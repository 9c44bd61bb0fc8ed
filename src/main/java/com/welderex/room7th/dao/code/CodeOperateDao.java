/*
 * Declares sending and validating a code, and inherits the boolean and Code-bean callbacks through
 * which both operations report their results.
 */
package com.welderex.room7th.dao.code;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.dao.RequestResultBoolean;
import com.welderex.room7th.entity.Code;

import java.util.Map;

public interface CodeOperateDao extends RequestResultBoolean,RequestResultBean<Code> {
	 void sendCode(Context ctx,Map<String,String> params);

	 void validCode(Context ctx,Map<String,String> params);
}

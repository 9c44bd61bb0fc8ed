/*
 * Builds the base request parameters, a fresh HashMap that holds the saved login user's token
 * under "user_token" when a login user exists.
 */
package com.welderex.room7th.util;

import android.content.Context;

import com.welderex.room7th.entity.LoginUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目名称：room7th<br>
 * 类名称：HttpMap<br>
 * 类描述：请求参数封装<br>
 */
public class HttpMap {

    
    public static Map<String, String> getBaseHttpMap(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        LoginUser bean = SharedPreferencesHelper.getInstance(context).getLoginUser();
        // With no saved login user the map comes back empty.
        if (bean != null) {
            params.put("user_token", bean.token);
        }
        return params;
    }

}

/*
 * Turns server response strings into JsonResult objects. Most methods read a trimmed resultMsg and
 * resultCode from a top-level object, and only when resultCode is 0 and resultContent is present
 * do they read resultContent as a list, a string, a boolean or a Gson-mapped object;
 * parseListJson2 instead takes a bare array and supplies code 0 itself. Each method returns null
 * for null or empty input. Any exception during parsing replaces the code and message with
 * RESULT_ERROR_88888888 and its text from reqStateMap.
 */
package com.welderex.room7th.util;

import com.google.gson.Gson;
import com.welderex.room7th.constants.AppStatus;
import com.welderex.room7th.entity.JsonResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目名称：room7th<br>
 * 类名称：ParseJson<br>
 * 类描述：解析JSON数据<br>
 */
public class ParseJson {

    /**
     * 辅助方法<br>
     * 解析JSON对象集合数据<br>
     * resultCode为0时，数据正常，解析resultContent字段
     * 
     * @param _jsonData resultMsg<br>
     *            resultCode 0 正常<br>
     *            resultContent []
     */
    public static final <T> JsonResult<List<T>> parseListJson(String _jsonData, Class<T> _class) {
        // Stays null for null or empty input, so callers must check for null before reading the
        // code.
        JsonResult<List<T>> jsonResult = null;

        if (_jsonData != null && !_jsonData.equals("")) {
            jsonResult = new JsonResult<List<T>>();
            try {
                JSONObject jObject = new JSONObject(_jsonData);
                // getString and getInt throw when resultMsg or resultCode is missing, and that
                // lands in the catch below with the generic error code.
                String requestMsg = jObject.getString("resultMsg");
                requestMsg = requestMsg.trim();
                int requestCode = jObject.getInt("resultCode");
                jsonResult.setResultCode(requestCode);
                jsonResult.setResultMsg(requestMsg);
                // Content is set only on success; a nonzero code, or a null or absent
                // resultContent, leaves the content unset while code and message still come from
                // the response.
                if (requestCode == 0 && !jObject.isNull("resultContent")) {
                    Gson gson = new Gson();
                    List<T> list = new ArrayList<T>();
                    // 使用GSON得到一个对象
                    JSONArray jsonObjs = jObject.getJSONArray("resultContent");
                    for (int i = 0; i < jsonObjs.length(); i++) {
                        // An element that is not a JSON object makes this cast throw, and the
                        // whole result becomes the generic error rather than a partial list.
                        JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                        // Each object is turned back into text and mapped onto _class by Gson, so
                        // field matching follows Gson, not org.json.
                        T object = gson.fromJson(jsonObj.toString(), _class);
                        list.add(object);
                    }
                    jsonResult.setResultContent(list);
                }
            } catch (Exception e) {
            	// The response's own code and message, already set above, are overwritten here, so
            	// a malformed content array reports the generic error even when the server sent
            	// code 0.
            	jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
            	jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 自定义Json数据解析
     */
    public static final <T> JsonResult<List<T>> parseListJson2(String _jsonData, Class<T> _class) {
        // Expects the raw text to be a JSON array with no resultMsg or resultCode wrapper; success
        // codes and messages are supplied by this method.
        JsonResult<List<T>> jsonResult = null;

        if (_jsonData != null && !_jsonData.equals("")) {
            jsonResult = new JsonResult<List<T>>();
            try {
                Gson gson = new Gson();
                List<T> list = new ArrayList<T>();
                // 使用GSON得到一个对象
                JSONArray jsonObjs = new JSONArray(_jsonData);
                for (int i = 0; i < jsonObjs.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                    T object = gson.fromJson(jsonObj.toString(), _class);
                    list.add(object);
                }
                // An empty array such as "[]" still counts as success: code 0, content null and a
                // fixed message, so callers tell empty from filled by the content being null.
                if (list.size() <= 0) {
                    jsonResult.setResultContent(null);
                    jsonResult.setResultCode(0);
                    jsonResult.setResultMsg("数据返回为空!");
                } else {
                    jsonResult.setResultContent(list);
                    jsonResult.setResultCode(0);
                    // The message for a filled list is reqStateMap's text for code 0, not anything
                    // taken from the response.
                    jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(0));
                }
            } catch (Exception e) {
            	jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
            	jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 辅助方法<br>
     * 解析JSON数组数据<br>
     * <p/>
     * resultCode为0时，数据正常，解析resultContent字段
     * 
     * @param _jsonData resultMsg<br>
     *            resultCode 0 正常<br>
     *            resultContent []
     */
    public static final JsonResult<List<String>> parseArrayJson(String _jsonData) {
        JsonResult<List<String>> jsonResult = null;
        if (_jsonData != null && !_jsonData.equals("")) {
            jsonResult = new JsonResult<List<String>>();
            try {
                JSONObject jObject = new JSONObject(_jsonData);
                String requestMsg = jObject.getString("resultMsg");
                requestMsg = requestMsg.trim();
                int requestCode = jObject.getInt("resultCode");
                jsonResult.setResultCode(requestCode);
                jsonResult.setResultMsg(requestMsg);
                if (requestCode == 0 && !jObject.isNull("resultContent")) {
                    List<String> list = new ArrayList<String>();
                    // getJSONArray throws if resultContent is present but is not an array, which
                    // ends in the generic error below.
                    JSONArray jsonArray = jObject.getJSONArray("resultContent");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                    jsonResult.setResultContent(list);
                }
            } catch (Exception e) {
            	jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
            	jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 辅助方法<br>
     * 解析JSON数据<br>
     * <p/>
     * resultCode为0时，数据正常，无需解析resultContent字段
     * 
     * @param _jsonData [resultMsg,resultCode]
     */
    public static final JsonResult<Boolean> parseJsonResult(String _jsonData) {
        // Only the code and message are parsed; resultContent is never read and the Boolean
        // content is never set, so callers judge success by resultCode alone.
        JsonResult<Boolean> jsonResult = null;
        if (_jsonData != null && !_jsonData.equals("")) {
        	jsonResult = new JsonResult<Boolean>();
            try {
                JSONObject jObject = new JSONObject(_jsonData);
                String requestMsg = jObject.getString("resultMsg");
                requestMsg = requestMsg.trim();
                int requestCode = jObject.getInt("resultCode");
                jsonResult.setResultCode(requestCode);
                jsonResult.setResultMsg(requestMsg);
            } catch (Exception e) {
            	jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
            	jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 辅助方法<br>
     * 解析JSON数据<br>
     * <p/>
     * resultCode为0时，数据正常，解析resultContent字段
     * 
     * @param _jsonData resultMsg<br>
     *            resultCode 0 正常<br>
     *            resultContent 字符串
     */
    public static final JsonResult<String> parseJsonToString(String _jsonData) {
        JsonResult<String> jsonResult = null;
        if (_jsonData != null && !_jsonData.equals("")) {
            jsonResult = new JsonResult<String>();
            try {
                JSONObject jObject = new JSONObject(_jsonData);
                String requestMsg = jObject.getString("resultMsg");
                requestMsg = requestMsg.trim();
                int requestCode = jObject.getInt("resultCode");
                jsonResult.setResultCode(requestCode);
                jsonResult.setResultMsg(requestMsg);
                if (requestCode == 0 && !jObject.isNull("resultContent")) { 
					// The content string is trimmed before it is stored, so leading and trailing
					// spaces in the server text are dropped.
					jsonResult.setResultContent(jObject.getString("resultContent").trim());
                }
            } catch (Exception ex) {
            	jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
            	jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
                ex.printStackTrace();
            }
        }

        return jsonResult;
    }

    /**
     * 辅助方法<br>
     * 解析JSON数据<br>
     * <p/>
     * resultCode为0时，数据正常，解析resultContent字段
     * 
     * @param _jsonData resultMsg<br>
     *            resultCode 0 正常<br>
     *            resultContent 布尔值
     */
    public static final JsonResult<Boolean> parseJsonToBoolean(String _jsonData) {
        JsonResult<Boolean> jsonResult = null;
        if (_jsonData != null && !_jsonData.equals("")) {
            jsonResult = new JsonResult<Boolean>();
            try {
                JSONObject jObject = new JSONObject(_jsonData);
                String requestMsg = jObject.getString("resultMsg");
                requestMsg = requestMsg.trim();
                int requestCode = jObject.getInt("resultCode");
                jsonResult.setResultCode(requestCode);
                jsonResult.setResultMsg(requestMsg);
                if (requestCode == 0 && !jObject.isNull("resultContent")) {
                    // getBoolean throws when resultContent cannot be read as a boolean, turning
                    // the result into the generic error.
                    jsonResult.setResultContent(jObject.getBoolean("resultContent"));
                }
            } catch (Exception ex) {
            	jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
            	jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
                ex.printStackTrace();
            }
        }

        return jsonResult;
    }

    /**
     * 辅助方法<br>
     * 解析JSON对象数据<br>
     * <p/>
     * resultCode为0时，数据正常，解析resultContent字段
     * 
     * @param _jsonData resultMsg<br>
     *            resultCode 0 正常<br>
     *            resultContent {}
     * @param _class 泛型
     */
    public static final <T> JsonResult<T> parseJsonDataToObject(String _jsonData, Class<T> _class) {
        JsonResult<T> jsonResult = null;

		if (_jsonData != null && !_jsonData.equals("")) {
			jsonResult = new JsonResult<T>();
			try {
				JSONObject jObject = new JSONObject(_jsonData);
				String requestMsg = jObject.getString("resultMsg");
				requestMsg = requestMsg.trim();
				int requestCode = jObject.getInt("resultCode");
				// 解析错误码
				jsonResult.setResultCode(requestCode);
				jsonResult.setResultMsg(requestMsg);
				// Unlike the list parsers, a nonzero code sets the content to null explicitly.
				if (requestCode != 0) {
					jsonResult.setResultContent(null);
				} else {
					if (!jObject.isNull("resultContent")) {
						// resultContent must be a JSON object here; an array or a plain value
						// makes getJSONObject throw and the result becomes the generic error.
						jsonResult.setResultContent(new Gson().fromJson(jObject.getJSONObject("resultContent").toString(), _class));
					}
				}
			} catch (Exception e) {
				jsonResult.setResultCode(AppStatus.REQ_STATUS.RESULT_ERROR_88888888);
				jsonResult.setResultMsg(AppStatus.REQ_STATUS.reqStateMap.get(AppStatus.REQ_STATUS.RESULT_ERROR_88888888));
				e.printStackTrace();
			}
		}
		return jsonResult;
	}

}

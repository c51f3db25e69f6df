/*
 * Thin static wrappers over fastjson's JSON class that parse strings into generic values, typed
 * instances, maps and lists, and serialize objects back to JSON text.
 */
package com.common.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * Json操作类
 *
 */
public class JsonUtils {

	/**
	 * json字符串解析成对象
	 */
	public static Object parseJson(String json) {
		return JSON.parse(json);
	}
	
	/**
	 * json字符串解析为一个实例对象
	 */
	public static <T> T parseJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * json 字符串转 Map
	 */
	public static Map<String, Object> parseJsonForMap(String json) {
		// The anonymous TypeReference keeps the Map<String, Object> type at runtime, which a plain
		// Class argument cannot express.
		return JSON.parseObject(json, new TypeReference<Map<String, Object>>(){});
	}

	/**
	 * json 字符串转 List
	 */
	public static <T> List<T> parseJsonForList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	/**
	 * json 字符串转 Map List
	 * @return Map 列表
	 */
	public static List<Map<String, Object>> parseJsonForMapList(String json) {
		// Unchecked cast of the generic parse: an array of JSON objects gives a list of maps,
		// while a top-level JSON object makes the cast throw ClassCastException.
		return (List<Map<String, Object>>) parseJson(json);
	}


	/**
	 * 将对象转换成json字符串
	 */
	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}
}

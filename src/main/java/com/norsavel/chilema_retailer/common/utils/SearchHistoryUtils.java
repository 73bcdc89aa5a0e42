/*
 * Keeps search keywords for each history type as a JSON string array in AppSetting, stored under
 * the type string. storeHistory appends keywords not yet stored. getHistory parses the array back
 * into a list. clearHistory stores an empty string, so the next store starts a new list.
 */
package com.norsavel.chilema_retailer.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtils {

	public static final String SEARCH_HISTORY ="SEARCH_HISTORY";



	// 保存历史记录
	public static void storeHistory(String keyword,String type) {
		// Empty keywords are ignored; a null keyword would throw here.
		if(!keyword.isEmpty()){
			String longhistory = AppSetting.getString(type);
			if (!longhistory.isEmpty()) {
				List<String> historyList = JSON.parseArray(longhistory, String.class);
				// 关键词不存在时才追加到末尾
				if (!historyList.contains(keyword)) {
					historyList.add(keyword);
				}
				AppSetting.putString(type, JSON.toJSONString(historyList));
				return;
			}
			List<String> historyList = new ArrayList<>();
			historyList.add(keyword);
			AppSetting.putString(type, JSON.toJSONString(historyList));
		}
	}




	// 获取历史关键词
	public static List<String> getHistory(String type) {
		List<String> lists = new ArrayList<>();
		String longhistory = AppSetting.getString(type);

		// An empty stored value or a null parse result yields an empty list rather than null.
		if (!longhistory.isEmpty()&&JSON.parseArray(longhistory, String.class)!=null) {
			lists = JSON.parseArray(longhistory, String.class);
		}
		return lists;

	}


	// 清除历史记录
	public static void clearHistory(String type) {
		AppSetting.putString(type,"");
	}








}

/*
 * Turns JSON response text into typed ResponseInfo objects with fastjson, one method per payload
 * type: login, bought items, messages, orders, markets and app upgrade info. Every method follows
 * the same pattern and returns null instead of throwing when parsing fails, so callers must check
 * the result for null.
 */
package com.mivolix.gwzg.upgrade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mivolix.gwzg.model.AppUpgradeInfo;
import com.mivolix.gwzg.model.HaveBuyInfo;
import com.mivolix.gwzg.model.LoginInfo;
import com.mivolix.gwzg.model.MarketInfo;
import com.mivolix.gwzg.model.MessageInfo;
import com.mivolix.gwzg.model.OrderData;
import com.mivolix.gwzg.model.ResponseInfo;

import java.util.List;

public class ResponseParser {
	public static ResponseInfo<LoginInfo> parseLogin(String json) {
		ResponseInfo<LoginInfo> result = null;
		try {
			// The anonymous TypeReference subclass keeps the full generic type
			// ResponseInfo<LoginInfo>, which a plain class literal would lose to erasure, so
			// fastjson can build the nested payload as a LoginInfo.
			TypeReference<ResponseInfo<LoginInfo>> type = new TypeReference<ResponseInfo<LoginInfo>>() {};
			result = JSON.parseObject(json, type.getType());
		} catch (Exception ex) {
			// A parse error is only printed, and result stays null.
			ex.printStackTrace();
		}
		return result;
	}

	public static ResponseInfo<List<HaveBuyInfo>> parseHaveBuyList(String json) {
		ResponseInfo<List<HaveBuyInfo>> result = null;
		try {
			// The same captured-type pattern with a list payload, so each list element is built as
			// a HaveBuyInfo.
			TypeReference<ResponseInfo<List<HaveBuyInfo>>> type = new TypeReference<ResponseInfo<List<HaveBuyInfo>>>() {};
			result = JSON.parseObject(json, type.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static ResponseInfo<List<MessageInfo>> parseMessageList(String json) {
		ResponseInfo<List<MessageInfo>> result = null;
		try {
			TypeReference<ResponseInfo<List<MessageInfo>>> type = new TypeReference<ResponseInfo<List<MessageInfo>>>() {};
			result = JSON.parseObject(json, type.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static ResponseInfo<OrderData> parseOrder(String json) {
		ResponseInfo<OrderData> result = null;
		try {
			TypeReference<ResponseInfo<OrderData>> type = new TypeReference<ResponseInfo<OrderData>>() {};
			result = JSON.parseObject(json, type.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static ResponseInfo<List<MarketInfo>> parseMarketList(String json) {
		ResponseInfo<List<MarketInfo>> result = null;
		try {
			TypeReference<ResponseInfo<List<MarketInfo>>> type = new TypeReference<ResponseInfo<List<MarketInfo>>>() {};
			result = JSON.parseObject(json, type.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static ResponseInfo<AppUpgradeInfo> parseAppUpgrade(String json) {
		ResponseInfo<AppUpgradeInfo> result = null;
		try {
			TypeReference<ResponseInfo<AppUpgradeInfo>> type = new TypeReference<ResponseInfo<AppUpgradeInfo>>() {};
			result = JSON.parseObject(json, type.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}

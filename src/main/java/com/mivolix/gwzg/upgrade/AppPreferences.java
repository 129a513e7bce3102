package com.mivolix.gwzg.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivolix.gwzg.base.MApplication;

/**
 * Singleton over the "zhanggui" preference file, created on first use. It needs
 * MApplication.appContext to be set before that first call.
 */
public class AppPreferences {
	// 单例模式
	private static AppPreferences instance;
	// SharedPreferences对象
	private SharedPreferences prefs;

	// 获取本类实例
	public static AppPreferences getInstance() {
		if (instance == null)
			instance = new AppPreferences();
		return instance;
	}

	private AppPreferences() {
		prefs = MApplication.appContext.getSharedPreferences("zhanggui", Context.MODE_PRIVATE);
	}

	/**
	 * 向配置文件中写入一个字符串
	 * 
	 * @param key
	 *            写入字符串的键
	 * @param value
	 *            写入的字符串的值
	 */
	public void putString(String key, String value) {
		// commit() writes synchronously and blocks until the value is stored.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 通过字符串的键获取配置文件中对应的字符串的值
	 * 
	 * @param key
	 *            字符串的键
	 * @return 字符串的值
	 */
	public String getString(String key) {
		// A missing key reads as an empty string, not null.
		return prefs.getString(key,"");
	}

	/**
	 * 向配置文件中写入一个布尔值
	 * 
	 * @param key
	 *            写入布尔值的键
	 * @param value
	 *            写入的布尔值的值
	 */
	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * 通过布尔值的键获取配置文件中对应的布尔值的值，默认返回值是true
	 * 
	 * @param key
	 *            布尔值的键
	 * @return 布尔值的值
	 */
	public boolean getBoolean(String key) {
		// A missing key reads as true, unlike isLogin, which defaults to false.
		return prefs.getBoolean(key, true);
	}

	public void setLogin(boolean isLogin) {
		prefs.edit().putBoolean("isLogin", isLogin).commit();
	}

	public boolean isLogin() {
		return prefs.getBoolean("isLogin",false);
	}

}

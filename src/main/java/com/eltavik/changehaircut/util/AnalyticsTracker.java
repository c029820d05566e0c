/*
 * Records usage events through a lazily created singleton. trackPage turns a numeric string key
 * into a fixed event name and passes it, with one shared parameter object, to
 * com.i.a.b.a_2.a().a(...) together with the application instance. Any exception from that call is
 * dropped, so tracking never reaches the caller. getInstance creates the parameter object, so call
 * it before trackPage.
 */
package com.eltavik.changehaircut.util;

import com.eltavik.changehaircut.application.UniversalApplication;

import org.json.JSONObject;

public class AnalyticsTracker {

	/**
	 * Created once in getInstance and never filled here, so every event goes out with the same
	 * empty object.
	 */
	static JSONObject params;
	static AnalyticsTracker instance = null;

	private AnalyticsTracker() {
	}

	/**
	 * Both fields are created under the class lock, params before instance, so the first caller
	 * through here finds both set.
	 */
	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (params == null) {
					params = new JSONObject();
				}
				if (instance == null) {
					instance = new AnalyticsTracker();
				}
			}
		}
		return instance;
	}

	public void trackPage(String analyticsKey) {
		// Keys outside "0" to "27", for example "28" or "abc", match no case and are still sent
		// with an empty id; a null key throws NullPointerException at the switch, outside the try.
		String eventId = "";
		switch (analyticsKey) {
		case "0":
			eventId = "2首页-发型分类";
			break;
		case "1":
			eventId = "2首页-拍照";
			break;
		case "2":
			eventId = "2首页-照片";
			break;
		case "3":
			eventId = "2首页-模特";
			break;
		case "4":
			eventId = "2图片调整-下一步";
			break;
		case "5":
			eventId = "2发型编辑页-下一个";
			break;
		case "6":
			eventId = "2发型编辑-上一个";
			break;
		case "7":
			eventId = "2发型编辑-踩";
			break;
		case "8":
			eventId = "2发型编辑-保存";
			break;
		case "9":
			eventId = "2发型编辑-发型tap";
			break;
		case "10":
			eventId = "2发型编辑-发色tap";
			break;
		case "11":
			eventId = "2发型编辑-发型素材";
			break;
		case "12":
			eventId = "2发型编辑-发色素材";
			break;
		case "13":
			eventId = "2首页-设置";
			break;
		case "14":
			eventId = "2首页-个性推荐";
			break;
		case "15":
			eventId = "2首页-私人定制-我知道了";
			break;
		case "16":
			eventId = "2首页-私人定制-发送";
			break;
		case "17":
			eventId = "2首页-发型宝典";
			break;
		case "18":
			eventId = "2发型编辑-分享";
			break;
		case "19":
			eventId = "2首页-私人定制-推荐发型";
			break;
		case "20":
			eventId = "2启动应用";
			break;
		case "21":
			eventId = "2个性推荐界面-推荐发型";
			break;
		case "22":
			eventId = "2设置界面-小程序";
			break;
		case "23":
			eventId = "2首页-发型分类小程序";
			break;
		case "24":
			eventId = "2发型编辑界面-小程序悬浮窗";
			break;
		case "25":
			eventId = "2发型编辑界面-下一步";
			break;
		case "26":
			eventId = "2发型分享界面-分享";
			break;
		case "27":
			eventId = "2发型分享界面-保存";
			break;
		}
		// Whatever this call throws is caught and ignored, so a reporting failure is silent.
		try {
			com.i.a.b.a_2.a().a(UniversalApplication.getInstance(), eventId, params);
		} catch (Exception e) {
		}

	}
}

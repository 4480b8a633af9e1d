package com.brirenix.astrology.model.net.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.js.XpJsManager;
import com.brirenix.astrology.model.bean.ServerConfigResult;
import com.brirenix.astrology.api.ApiConfig;
import com.ralmeza.common.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class ServerConfigRequest {
	private static final String last_request_config_success_time = "last_request_config_success_time";
	private static final String Tags = "tags";
	/**
	 * Separator used to join and split the stored tag list; a tag containing this token would come
	 * back as several tags.
	 */
	private static final String Split = "_oh_shit_i_am_spilt_";
	private static final String KEY_xp_template = "config_xp_template";

	/**
	 * Splits the stored tag string back into a list, skipping empty pieces.
	 */
	public static List<String> getTags() {
		List<String> list = new ArrayList<String>();
		String s = PreferenceStore.getString(Tags, null);
		if (!StringUtil.isEmpty(s)) {
			String[] array = s.split(Split);
			for (String t : array) {
				if (!StringUtil.isEmpty(t)) {
					list.add(t);
				}
			}
		} else {
			// request() is asynchronous and subject to the hourly limit, so this call returns an
			// empty list either way; tags only appear on a later call after a successful fetch.
			request();
		}

		return list;
	}

	static void saveTags(List<String> list) {
		// A null or empty list leaves the previously stored tags unchanged.
		if (list != null && list.size() > 0) {
			StringBuilder s = new StringBuilder("");
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					s.append(list.get(i));
				} else {
					s.append(Split + list.get(i));
				}
			}
			PreferenceStore.applyString(Tags, s.toString());
		}
	}

	/**
	 * Fetches the global config at most once per hour. On success it records the time, saves the
	 * tags and the xp template, then calls XpJsManager.getXpScript.
	 */
	public static void request() {
		long disTime = System.currentTimeMillis()
				- PreferenceStore.getLong(last_request_config_success_time, 0);
		// Example: a last success 30 minutes ago gives disTime 1,800,000 ms, below 3,600,000, so
		// nothing is sent. With no stored time the default 0 makes disTime the full current time,
		// so the fetch proceeds.
		if (disTime >= 1000 * 60 * 60) {
			String requestUrl = ApiConfig.getBaseUrl() + "/api/common/configs";
			ApiRequest request = new ApiRequest(requestUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						ServerConfigResult result = JSON.parseObject(response.toString(),
								ServerConfigResult.class);
						if (result == null || result.getGlobalConfigs() == null) {
							return;
						}

						// The success time is stored only after a non-null globalConfigs is seen,
						// so a reply missing it leaves the next call free to retry.
						PreferenceStore.applyLong(last_request_config_success_time,
								System.currentTimeMillis());
						saveTags(result.getGlobalConfigs().getTags());
						PreferenceStore.applyString(KEY_xp_template, result.getGlobalConfigs()
								.getXp_tpl());
						
						// This runs after the template has been stored above.
						XpJsManager.getXpScript();

					} catch (Exception e) {
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			MyApplication.getInstance().getRequestQueue().add(request);
		}

	}

	/**
	 * Returns the stored xp template. When it is empty, the success time is zeroed first so that
	 * request() bypasses the hourly limit. Because the fetch is asynchronous, the returned value
	 * is still the empty one.
	 */
	public static String getXp_tpl() {
		String s = PreferenceStore.getString(KEY_xp_template, null);
		if (StringUtil.isEmpty(s)) {
			PreferenceStore.applyLong(last_request_config_success_time, 0);
			request();
		}
		return s;
	}
}

/*
 * Asks the server whether a newer app build exists for the given version and channel. A parsed,
 * non-null reply is posted on the default EventBus and also passed to UpdateManager for a
 * background update. Parse failures and network errors are dropped silently, so subscribers
 * receive nothing in those cases.
 */
package com.brirenix.astrology.model.net.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.c.UrlUtil;
import com.brirenix.astrology.update.UpdateManager;
import com.brirenix.astrology.update.bean.ApkUpdateResult;
import com.brirenix.astrology.api.ApiConfig;
import com.ralmeza.common.net.ApiRequest;

import de.greenrobot.event.EventBus;

public class AppUpdateRequest {

	public static void request(int version, String channel) {
		// The ts parameter carries the current time in milliseconds, so each call builds a
		// distinct URL.
		String requestUrl = ApiConfig.getBaseUrl() + "/api/common/aver?version="
				+ version + "&channel=" + UrlUtil.encode(channel) + "&ts="
				+ System.currentTimeMillis();
		ApiRequest request = new ApiRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					ApkUpdateResult result = JSON.parseObject(
							response.toString(), ApkUpdateResult.class);
					if (result != null) {
						// Subscribers are notified before the background update is started.
						EventBus.getDefault().post(result);
						UpdateManager.startBackgroundUpdate(result);
					}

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

/*
 * Serves article lists for a tag from two sources, each posting a NewsListBean on the default
 * EventBus. requestNewsList fetches a page from the server and parses it on a new thread. A
 * request with no time counts as the first page: it gets offset 0 and its articles go to
 * NewsListArticle.saveNewCacheArticles for the tag. A request with a time gets offset 10 and is
 * not cached. getLocalData reads that tag's stored articles on a new thread, newest first.
 */
package com.brirenix.astrology.model.net.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.c.UrlUtil;
import com.brirenix.astrology.model.bean.NewsListBean;
import com.brirenix.astrology.model.db.NewsListArticle;
import com.brirenix.astrology.api.ApiConfig;
import com.ralmeza.common.net.ApiRequest;
import com.ralmeza.common.logger.MyLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewsListRequest {

	public static void requestNewsList(final String tag, final Long time, int count) {
		String requestUrl = ApiConfig.getBaseUrl() + "/api/article/index?tag="
				+ UrlUtil.encode(tag) + "&count=" + count
				+ (time != null ? ("&time=" + time) : "");
		MyLog.log("NewsListRequest", "request list url = " + requestUrl);
		ApiRequest request = new ApiRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				// Parsing and the cache write run on a freshly started thread, and the bean is
				// posted from that thread.
				new Thread() {

					@Override
					public void run() {
						super.run();
						try {
							NewsListBean result = JSON.parseObject(response.toString(),
									NewsListBean.class);
							if (time != null) {
								result.setOffset(10);
							} else {
								// only the first page is cached
								result.setOffset(0);
								NewsListArticle.saveNewCacheArticles(result.getArticles(), tag);
							}
							result.setTag(tag);
							EventBus.getDefault().post(result);
						} catch (Exception e) {
						}
					};
				}.start();
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("dev", "error");
				// Unlike the success path, the error path posts an empty bean with no tag or
				// offset set.
				EventBus.getDefault().post(new NewsListBean());
			}
		});
		MyApplication.getInstance().getRequestQueue().add(request);
	}

	public static void getLocalData(final String tag) {
		new Thread() {

			@Override
			public void run() {
				super.run();
				List<NewsListArticle> localArticles = null;
				try {
					localArticles = DataSupport.where("tag=?" , tag)
							.order("publishTime desc").find(NewsListArticle.class);
				} catch (Exception e) {
				}
				final NewsListBean data = new NewsListBean();
				data.setTag(tag);
				data.setOffset(0);
				data.setArticles(localArticles);
				// The cursor of a page is the publish time of its oldest (last) article.
				if (localArticles != null && localArticles.size() > 0) {
					data.setMinTime(localArticles.get(localArticles.size() - 1).getPublishTime());
				}
				EventBus.getDefault().post(data);
			}
		}.start();
		
	}
}

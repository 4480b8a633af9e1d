/*
 * Shows the article list for the news tag given in the "news" argument. Replies arrive as
 * NewsListBean events on the main thread, so the fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. Cached data is requested when the view is built, and a server request
 * goes out at most once every five minutes per tag. Pull-to-refresh restarts from the first page,
 * and scrolling pages onward through loadMoreIfNeeded.
 */
package com.brirenix.astrology.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.bean.NewsListBean;
import com.brirenix.astrology.model.net.request.NewsListRequest;
import com.brirenix.astrology.ui.adapter.NewsListAdapter;
import com.ralmeza.common.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

public class NewsContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    NewsListAdapter newsAdapter;
    private String newsTag;
    /**
     * Size of each request; loadMoreIfNeeded also uses it to tell a full last page from a short
     * one.
     */
    private int pageSize = 30;
    /**
     * Paging cursor from the last accepted reply; null asks for the first page.
     */
    private Long minTime = null;

    /**
     * Prefix of the per-tag preference that holds the last request time in millis.
     */
    private String lastRequestKey = "last_request_time_tag_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsTag = getArguments().getString("news");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // newsAdapter is built in onCreateView, which runs before onResume.
        newsAdapter.refreshTime();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_content_layout, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_content_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsListAdapter(getActivity());
        recyclerView.setAdapter(newsAdapter);
        setupScrollListener();
        loadLocalData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setColorSchemeColors(Color.argb(0xFF, 0x87, 0x67, 0xD4),
                Color.argb(0xFF, 0x88, 0x88, 0x00),
                Color.argb(0xFF, 0x00, 0xFF, 0x00),
                Color.argb(0xFF, 0x00, 0x88, 0x88),
                Color.argb(0xFF, 0x00, 0x00, 0xFF),
                Color.argb(0xFF, 0x88, 0x00, 0x88));
        refreshLayout.setOnRefreshListener(this);
        // The default of 0 means a tag never requested is fetched at once. Example: a request
        // 200,000 ms ago gives 200,000 < 300,000, so none is sent; one 400,000 ms ago triggers a
        // new request.
        long lastRequestTime = PreferenceStore.getLong(lastRequestKey + newsTag, 0);
        // refresh from the server at most every five minutes per tag
        if (System.currentTimeMillis() - lastRequestTime > 5 * 60 * 1000) {
            NewsListRequest.requestNewsList(newsTag, minTime, pageSize);
            PreferenceStore.applyLong(lastRequestKey + newsTag, System.currentTimeMillis());
        }
    }

    private void loadLocalData() {
        NewsListRequest.getLocalData(newsTag);
    }

    public void onEventMainThread(NewsListBean bean) {
        // Every open NewsContentFragment gets each NewsListBean, so only replies for this tag with
        // at least one article change the list; the spinner is stopped either way.
        if (newsAdapter != null
                && StringUtil.equalsSafe(bean.getTag(), newsTag)
                && bean.getArticles() != null
                && bean.getArticles().size() > 0) {
            minTime = bean.getMinTime();
            if (bean.getOffset() == 0) {
                newsAdapter.setArticles(bean.getArticles());
            } else {
                newsAdapter.appendArticles(bean.getArticles());
            }
        }
        refreshLayout.setRefreshing(false);
    }

    private void setupScrollListener() {
        recyclerView.setOnScrollListener(new NewsContentScrollListener(this));
    }

    public void loadMoreIfNeeded() {
        int articleCount = newsAdapter.getArticleCount();
        // More is fetched only while idle and when the count is 0 or a whole number of pages. For
        // example, 60 articles gives 60 % 30 = 0, so a request goes out, while 45 means the last
        // page was short and nothing is sent.
        if (!refreshLayout.isRefreshing() && (articleCount <= 0 || articleCount % pageSize == 0)) {
            refreshLayout.setRefreshing(true);
            NewsListRequest.requestNewsList(newsTag, minTime, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        // A null minTime asks for the first page again, and the stored time restarts the
        // five-minute gap.
        NewsListRequest.requestNewsList(newsTag, null, pageSize);
        PreferenceStore.applyLong(lastRequestKey + newsTag, System.currentTimeMillis());
    }
}

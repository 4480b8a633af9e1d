/*
 * Robolectric tests for the news tab of MainActivity: the tab row, the paged article list in each
 * tab's NewsContentFragment, the cache of those articles and how often they refresh, the handling
 * of list results posted on the EventBus, and the relative time text the list adapter writes.
 * Three of the four tests call open() first. It builds the activity into the field main, clicks
 * the news tab and waits for a tag's page, and page(), news() and tapTab() all read through main,
 * so they work only after it. Pages and server results arrive after the call that asks for them,
 * so checks poll through AppTestSupport.waitFor, and tearDown winds down whatever activity was
 * built.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.bean.NewsListBean;
import com.brirenix.astrology.model.db.NewsListArticle;
import com.brirenix.astrology.model.net.request.ServerConfigRequest;
import com.brirenix.astrology.ui.activity.MainActivity;
import com.brirenix.astrology.ui.adapter.NewsListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * The first tab's label, which is also the tag its articles are cached under and the suffix of
     * its last-request-time preference key.
     */
    private static final String ALL = "推荐";
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // relativeTimes never builds the activity, so main can still be null here.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** MainActivity switched to its news tab; returns the page of tag once the pager made it. */
    private NewsContentFragment open(String tag) {
        AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_news_ll).performClick();
        // The page may not exist yet when the click returns, so it is polled for.
        AppTestSupport.waitFor("page " + tag, () -> page(tag) != null);
        return page(tag);
    }

    private NewsContentFragment page(String tag) {
        // Looks for a child fragment whose "news" argument equals the tag; null means the pager
        // holds no page for it, which is how a dropped page is detected.
        for (Fragment f : news().getChildFragmentManager().getFragments()) {
            if (f instanceof NewsContentFragment && tag.equals(f.getArguments().getString("news"))) {
                return (NewsContentFragment) f;
            }
        }
        return null;
    }

    private NewsFragment news() {
        return (NewsFragment) main.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_news_fragment_container);
    }

    /** Taps tab i; the host draws no frames here, so the pager's scroll is run to its end. */
    private void tapTab(int i) {
        news().tabsContainer.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        news().viewPager.computeScroll();
        news().viewPager.computeScroll();
    }

    /**
     * Joins the tab labels with single spaces, e.g. "推荐 爱情", so one string checks the whole tab
     * order.
     */
    private String tabs() {
        LinearLayout row = news().tabsContainer;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * A row has no holder until it is laid out, so this waits for it; rows off screen stay null,
     * and callers scroll first where they need them.
     */
    private static String shown(NewsContentFragment p, int position, int id) {
        RecyclerView rv = (RecyclerView) p.getView().findViewById(R.id.news_content_rv);
        AppTestSupport.waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static List<NewsListArticle> cached(String tag) {
        return DataSupport.where("tag=?", tag).order("publishTime desc").find(NewsListArticle.class);
    }

    private static NewsListArticle article(String title, long publishTime) {
        NewsListArticle a = new NewsListArticle();
        a.setTitle(title);
        a.setPublishTime(publishTime);
        return a;
    }

    /**
     * minTime is 1 unless a test overrides it; firstPages... sets it to the 27th row's time, and
     * the next page then starts older than that row.
     */
    private static NewsListBean bean(String tag, int offset, List<NewsListArticle> articles) {
        NewsListBean b = new NewsListBean();
        b.setTag(tag);
        b.setOffset(offset);
        b.setArticles(articles);
        b.setMinTime(1L);
        return b;
    }

    @Test
    public void onePagePerServerTagLoadsOlderPagesAndRefreshesOnPull() {
        AppTestSupport.startServer();
        // Waiting for the server's tags makes open() build the server's tab list rather than the
        // built-in one checked in the next test.
        AppTestSupport.waitFor("server tags", () -> !ServerConfigRequest.getTags().isEmpty());
        NewsContentFragment p = open(ALL);
        assertEquals("推荐 爱情 运势 测试 星座知识 星座趣闻", tabs());
        // 30 is the size of the first page; scrolling to its last row, 29, fetches the next page,
        // which brings 3 more for 33.
        AppTestSupport.waitFor("first page", () -> p.newsAdapter.getItemCount() == 30);
        assertEquals("十二星座谁最会说情话", shown(p, 0, R.id.news_title_tv));
        // The text is relative to now, so only its form is checked: a count of minutes or hours
        // ago.
        assertTrue(shown(p, 0, R.id.news_time_tv).matches("\\d+(分钟|小时)前"));
        ((RecyclerView) p.getView().findViewById(R.id.news_content_rv)).smoothScrollToPosition(29);
        AppTestSupport.waitFor("older page", () -> p.newsAdapter.getItemCount() == 33);
        // Only the first page's 30 rows are in the cache; the 3 older rows added by paging are not
        // written to it.
        assertEquals(30, cached(ALL).size());
        // Away to 星座知识 and back: the 推荐 page is rebuilt from its cache and still pages on.
        tapTab(4);
        // Once the 推荐 page has been dropped, coming back builds a new fragment instead of reusing
        // p.
        AppTestSupport.waitFor("page left", () -> page(ALL) == null);
        tapTab(0);
        // The new page shows the 30 cached rows, not the 33 the old page held.
        AppTestSupport.waitFor("cached page", () -> page(ALL) != null && page(ALL).newsAdapter.getItemCount() == 30);
        NewsContentFragment q = page(ALL);
        // The pager may restore the rows where they were left, at the end: start from the top.
        RecyclerView list = (RecyclerView) q.getView().findViewById(R.id.news_content_rv);
        list.scrollToPosition(0);
        assertEquals("十二星座谁最会说情话", shown(q, 0, R.id.news_title_tv));
        list.smoothScrollToPosition(29);
        AppTestSupport.waitFor("older page after the cache", () -> q.newsAdapter.getItemCount() == 33);
        // A pull refresh replaces the 33 rows with a fresh first page of 30 rather than adding to
        // them.
        q.onRefresh();
        AppTestSupport.waitFor("first page again", () -> q.newsAdapter.getItemCount() == 30);
    }

    @Test
    public void builtInTagsShowCacheAndRefreshAtMostEveryFiveMinutes() {
        long now = System.currentTimeMillis();
        // Seeds both caches before the activity starts: two articles under 推荐 and one under 爱情.
        NewsListArticle.saveNewCacheArticles(Arrays.asList(article("旧", 1000), article("新", 2000)), ALL);
        NewsListArticle.saveNewCacheArticles(Arrays.asList(article("别的", 3000)), "爱情");
        // 推荐 was last requested 4 minutes ago, inside the five-minute window, and 爱情 6 minutes
        // ago, outside it.
        PreferenceStore.putLong("last_request_time_tag_" + ALL, now - 4 * 60000);
        PreferenceStore.putLong("last_request_time_tag_爱情", now - 6 * 60000);
        NewsContentFragment p = open(ALL);
        // Read right after open() returns, because the pager has already made the page next to 推荐.
        NewsContentFragment love = page("爱情");
        // Server tags were not awaited, so this is the built-in list, with 测试 before 运势, unlike
        // the server's order.
        assertEquals("推荐 爱情 测试 运势 星座知识", tabs());
        // 爱情 is past its window, so it asks the server, and the 7 articles sent replace its single
        // cached one.
        AppTestSupport.waitFor("server page", () -> love.newsAdapter.getItemCount() == 7);
        // Cached rows come newest first: 新 has publishTime 2000 and 旧 has 1000.
        assertEquals("新", shown(p, 0, R.id.news_title_tv));
        assertEquals("旧", shown(p, 1, R.id.news_title_tv));
        assertEquals(2, p.newsAdapter.getItemCount());
        // A tag that made no request keeps its stored time, while one that did moves to now or
        // later.
        assertEquals(now - 4 * 60000, PreferenceStore.getLong("last_request_time_tag_" + ALL, 0));
        assertTrue(PreferenceStore.getLong("last_request_time_tag_爱情", 0) >= now);
        assertEquals(7, cached("爱情").size());
        assertEquals(2, cached(ALL).size());
    }

    @Test
    public void firstPagesReplaceLaterPagesAppendAndCursorFollowsOwnResults() {
        NewsContentFragment p = open(ALL);
        AppTestSupport.waitFor("first page", () -> p.newsAdapter.getItemCount() == 30);
        List<NewsListArticle> rows = cached(ALL);
        // A first-page result (offset 0) with the same 30 rows, whose minTime moves the cursor to
        // the 27th row's publishTime.
        NewsListBean first = bean(ALL, 0, rows);
        first.setMinTime(rows.get(26).getPublishTime());
        EventBus bus = EventBus.getDefault();
        bus.post(first);
        // A result for another tag, an empty first page and a later page with a null list must
        // each leave the 30 rows as they were.
        bus.post(bean("其他", 0, Arrays.asList(article("x", 0))));
        bus.post(bean(ALL, 0, new ArrayList<NewsListArticle>()));
        bus.post(bean(ALL, 10, null));
        assertEquals(30, p.newsAdapter.getItemCount());
        // Called directly instead of by scrolling; the page it fetches starts from the minTime
        // taken from first.
        p.loadMoreIfNeeded();
        // Six server articles are older than the 27th.
        AppTestSupport.waitFor("page after the cursor", () -> p.newsAdapter.getItemCount() == 36);
    }

    @Test
    public void relativeTimes() {
        // m, h and d are a minute, an hour and a day in milliseconds.
        long m = 60000, h = 60 * m, d = 24 * h, now = System.currentTimeMillis();
        // Each age pairs with the text at the same index. An age just under a boundary stays in
        // the lower unit: 59000 gives 刚刚, d - 2000 gives 23小时前, and 360 * d - 2000 gives 11个月前
        // with 30-day months. The 2000 ms margin absorbs time passing between reading now and
        // binding. -m, a minute in the future, also gives 刚刚.
        long[] ago = {-m, 59000, m, h - 2000, h, d - 2000, d, 30 * d - 2000, 30 * d, 360 * d - 2000, 360 * d};
        String[] want = {"刚刚", "刚刚", "1分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "29天前", "1个月前",
                "11个月前", "很久以前"};
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication());
        List<NewsListArticle> list = new ArrayList<>();
        for (long a : ago) {
            list.add(article("t", now - a));
        }
        adapter.setArticles(list);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < ago.length; i++) {
            // Holders are created and bound by hand on a bare FrameLayout with view type 0, so no
            // RecyclerView or activity is needed.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(want[i], ((TextView) holder.itemView.findViewById(R.id.news_time_tv)).getText().toString());
        }
    }
}

/*
 * Robolectric tests of the luck (fortune) tab, of FortuneLoader's same-day cache and of small
 * display rules in TopicEntry and LuckDetailAdapter. The class is itself the FortuneCallback, so a
 * load's result lands in the got field and tests poll it with waitFor. UI tests save a sign before
 * building MainActivity so the luck fragment opens on that sign; expected fortune values are read
 * back from the LuckInfoDB row the load cached, so they match whatever the local server sent.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.c.DateUtil;
import com.brirenix.astrology.model.bean.FortuneView;
import com.brirenix.astrology.model.bean.LuckInfo;
import com.brirenix.astrology.model.db.LuckInfoDB;
import com.brirenix.astrology.model.helper.TopicEntry;
import com.brirenix.astrology.model.loader.FortuneLoader;
import com.brirenix.astrology.ui.activity.MainActivity;
import com.brirenix.astrology.ui.adapter.LuckDetailAdapter;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.brirenix.astrology.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LuckFortuneTest implements FortuneLoader.FortuneCallback {

    private ActivityController<MainActivity> controller;
    private FortuneView got;

    /**
     * Stores the loaded fortune; onFailure leaves got untouched, so a failed load makes a wait on
     * got time out.
     */
    public void onSuccess(FortuneView result) {
        got = result;
    }

    public void onFailure() {
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Saving the sign first makes the luck fragment open on that sign's fortune instead of the
     * sign picker.
     */
    private LuckFragment openLuck(int sign) {
        AppTestSupport.startServer();
        PreferenceStore.applyInt("luck_star_sign", sign);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (LuckFragment) controller.get().getSupportFragmentManager().findFragmentByTag("luck");
    }

    /**
     * Finds the created detail page whose "page" argument is n; it returns null until the pager
     * has made that page and its view, so callers poll it.
     */
    private View page(int n) {
        Fragment luck = controller.get().getSupportFragmentManager().findFragmentByTag("luck");
        for (Fragment f : luck.getChildFragmentManager().getFragments()) {
            if (f instanceof LuckDetailFragment && f.getArguments().getInt("page") == n && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsSavedSignsFortuneInFiveTabs() {
        // Sign 3 is shown as Aries with its date range and white Aries icon.
        LuckFragment luck = openLuck(3);
        View v = luck.getView();
        assertEquals("Aries", text(v, R.id.luck_star_sign_eng_tv));
        assertEquals("3.21 – 4.19", text(v, R.id.luck_star_sign_date_tv));
        assertEquals(R.mipmap.sign_white_aries, icon(v, R.id.luck_star_sign_iv));
        TabLayout tabs = (TabLayout) v.findViewById(R.id.luck_tab_layout);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.append(tabs.getTabAt(i).getText()).append(' ');
        }
        assertEquals("今日 明日 本周 本月 今年 ", labels.toString());

        waitFor("today's page", () -> page(0) != null
                && ((RecyclerView) page(0).findViewById(R.id.luck_detail_head_recycler_view)).getChildCount() > 0);
        // The expected values are parsed from the cached row for sign 3, which the load wrote
        // before the page was shown.
        LuckInfo today = JSON.parseObject(DataSupport.where("sign=?", "3").findFirst(LuckInfoDB.class).getJson(),
                FortuneView.class).getToday();
        View p = page(0);
        // The today page shows the date in ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), text(p, R.id.luck_detail_date_tv));
        assertEquals(today.getComment(), text(p, R.id.luck_detail_head_comment_tv));
        RecyclerView grid = (RecyclerView) p.findViewById(R.id.luck_detail_head_recycler_view);
        // The header fills the page, so its grid lays out every topic, two to a row.
        RecyclerView list = (RecyclerView) p.findViewById(R.id.luck_detail_recycler_view);
        // Header width equal to the list width, every item laid out, and the second cell starting
        // at half the grid's width together show a two-column grid.
        assertEquals(list.getWidth(), ((View) grid.getParent()).getWidth());
        assertEquals(grid.getAdapter().getItemCount(), grid.getChildCount());
        assertEquals(grid.getWidth() / 2, grid.getChildAt(1).getLeft());
        View summary = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("综合:", text(summary, R.id.luck_rank_vh_title_tv));
        // The summary arrives as a string; its integer value must equal the rating exactly (delta
        // 0).
        assertEquals(Integer.parseInt(today.getSummary()),
                ((RatingBar) summary.findViewById(R.id.luck_rank_vh_rating_bar)).getRating(), 0);
        View health = grid.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("健康指数:", text(health, R.id.luck_string_vh_title_tv));
        assertEquals(today.getHealth(), text(health, R.id.luck_string_vh_content_tv));
        // Position 0 of the list is the header, so position 1 is the first remark row.
        list.scrollToPosition(1);
        waitFor("remark row", () -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(today.getRemarks().get(0).getRemark(), text(row, R.id.luck_detail_comment_tv));
        assertEquals(R.mipmap.summary_fortune_purple, icon(row, R.id.luck_detail_comment_title_iv));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        String year = LocalDate.now().getYear() + "年";
        waitFor("year page", () -> page(4) != null && year.equals(text(page(4), R.id.luck_detail_date_tv)));

        // Another fortune set later replaces the pages made for the first.
        FortuneView next = JSON.parseObject(DataSupport.where("sign=?", "3").findFirst(LuckInfoDB.class).getJson(), FortuneView.class);
        next.getYear().setComment("新的一年");
        // page(4) is looked up again on each poll because the new fortune replaces the page
        // fragments.
        luck.pagerAdapter.setFortuneView(next);
        waitFor("new year page", () -> page(4) != null && "新的一年".equals(text(page(4), R.id.luck_detail_head_comment_tv)));
    }

    @Test
    public void failedLoadShowsToast() throws IOException {
        // Every request of the app goes to the proxy: first with no server behind it, so each
        // fails to connect; then to one whose answers are no fortune.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HttpServer garbage = AppTestSupport.plainServer("<html>".getBytes());
        ProxySelector old = ProxySelector.getDefault();
        try {
            for (int port : new int[]{closed.getLocalPort(), garbage.getAddress().getPort()}) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
                // The default selector sends every URI to the current proxy, so all of the app's
                // requests go through it.
                ProxySelector.setDefault(new ProxySelector() {
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(proxy);
                    }

                    public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                    }
                });
                // Resetting first keeps a toast from the previous round from satisfying this
                // round's wait.
                ShadowToast.reset();
                openLuck(5);
                String error = RuntimeEnvironment.getApplication().getString(R.string.request_luck_error);
                waitFor("error toast", () -> error.equals(ShadowToast.getTextOfLatestToast()));
                controller.pause().stop().destroy();
                // Nulling the controller keeps tearDown from destroying it a second time.
                controller = null;
            }
        } finally {
            // The default selector is put back even if a round fails, so later tests make direct
            // connections.
            ProxySelector.setDefault(old);
            garbage.stop(0);
        }
    }

    @Test
    public void cachedFortuneServesOnlyItsDay() {
        AppTestSupport.startServer();
        LuckInfoDB row = new LuckInfoDB();
        row.setSign(3);
        row.setTs(System.currentTimeMillis());
        row.setJson("{\"today\":{\"comment\":\"cached\"}}");
        // With a row stamped now, the load answers from the cache at once, so got is checked
        // without waiting.
        row.save();
        FortuneLoader.getInstance().load(3, this);
        assertEquals("cached", got.getToday().getComment());

        got = null;
        // Moving the timestamp back one day (86400000 ms) makes the row stale, so the loader goes
        // to the server and restamps the row with today.
        row.setTs(System.currentTimeMillis() - 86400000L);
        row.updateAll("sign=?", "3");
        FortuneLoader.getInstance().load(3, this);
        waitFor("server fortune", () -> got != null);
        assertNotEquals("cached", got.getToday().getComment());
        assertTrue(DateUtil.isSameDay(DataSupport.where("sign=?", "3").findFirst(LuckInfoDB.class).getTs()));
    }

    @Test
    public void topicValueTypes() {
        // summary is read as a number, health and number as text; a weather entry is invalid
        // whether its value is a digit or text.
        assertEquals(4, new TopicEntry("summary", "4").getNumber());
        assertEquals("85%", new TopicEntry("health", "85%").getText());
        assertEquals("7", new TopicEntry("number", "7").getText());
        assertFalse(new TopicEntry("weather", "3").isValid());
        assertFalse(new TopicEntry("weather", "晴").isValid());
    }

    @Test
    public void monthDatesAreShortenedWeekDatesNot() {
        // On page 3 (month) a "yyyy-MM" date becomes "yyyy年MM月"; the week range on page 2 and a
        // bare year on page 3 are shown unchanged.
        assertEquals("2024年05月", dateShown("2024-05", 3));
        assertEquals("2024-05-06~2024-05-12", dateShown("2024-05-06~2024-05-12", 2));
        assertEquals("2024", dateShown("2024", 3));
    }

    /**
     * With an empty remarks list, position 0 is the header row, which holds the date view read
     * here.
     */
    private static String dateShown(String date, int page) {
        LuckInfo info = new LuckInfo();
        info.setDate(date);
        info.setRemarks(new ArrayList<>());
        LuckDetailAdapter adapter = new LuckDetailAdapter();
        adapter.setData(info, page);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return text(holder.itemView, R.id.luck_detail_date_tv);
    }
}

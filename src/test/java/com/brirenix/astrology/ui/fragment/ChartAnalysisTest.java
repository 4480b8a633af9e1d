/*
 * Robolectric tests of the chart ("board") tab: running the chart script from the form, the
 * failure path when no script is known, and the screen built from a saved chart. Helpers re-read
 * the fragment in the board container on every call because a successful analysis or the edit
 * button replaces it. The script bridge is driven by hand: the test reads the parameters the app
 * handed to the script page, performs the script's request itself on a background thread and
 * passes the answer to onResult.
 */
package com.brirenix.astrology.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.api.ApiConfig;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.js.XpJsManager;
import com.brirenix.astrology.js.ZodiacDataManager;
import com.brirenix.astrology.js.ZodiacJsInterface;
import com.brirenix.astrology.ui.activity.BoardNewsActivity;
import com.brirenix.astrology.ui.activity.BookActivity;
import com.brirenix.astrology.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartAnalysisTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Looked up fresh on each call, since the container switches between BoardFragment and
     * BoardShowFragment during a test.
     */
    private Fragment board() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main_board_fragment_container);
    }

    private View view(int id) {
        return board().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int signIcon() {
        // Returns the resource id the sign image's drawable was created from, so it can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) view(R.id.board_show_sign_iv)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call consumes one recorded started intent, so calls must follow the clicks in the same
     * order.
     */
    private Intent next(Class<?> activity) {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reflection helper; the fields read here are static, so callers pass null as the instance.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Field scriptPage() throws Exception {
        return field(ZodiacDataManager.class, "webView");
    }

    /** The config's script url is stored (checked first: empty, it refetches the config), the script read. */
    private static boolean scriptKnown() {
        return !PreferenceStore.getString("config_xp_template", "").isEmpty() && XpJsManager.getXpScript() != null;
    }

    /** Launches with the chart script downloaded (the config's xp_tpl) and a nickname typed. */
    private void openFormWithScript() throws Exception {
        AppTestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_board_ll).performClick();
        // Opening the board tab triggers the config and script download that this waits for.
        AppTestSupport.waitFor("chart script", ChartAnalysisTest::scriptKnown);
        // Clearing ZodiacDataManager's static page ensures the wait after Start sees only the page
        // created by that click.
        scriptPage().set(null, null);
        ((EditText) view(R.id.nick_name_et)).setText("小明");
    }

    /** Start runs the script, whose result opens the chart with "星盘解读" first. */
    @Test
    public void analysisOpensChart() throws Exception {
        openFormWithScript();
        view(R.id.start_analyze_tv).performClick();
        AppTestSupport.waitFor("script page", () -> scriptPage().get(null) != null);
        WebView page = (WebView) scriptPage().get(null);
        // A javascript: url means the script is run by evaluating it on the page rather than
        // loading a page from a file.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        final ZodiacJsInterface xp = (ZodiacJsInterface) shadowOf(page).getJavascriptInterface("xp");
        // The form's defaults (male, 2014/4/13 12:00) are parsed here in the default time zone, so
        // the expected timestamp follows the test machine's zone just as the app's does.
        final JSONObject p = JSON.parseObject(xp.getParams());
        assertEquals("小明", p.getString("name"));
        assertEquals("male", p.getString("gender"));
        assertEquals(new SimpleDateFormat("yyyy/M/d H:mm").parse("2014/4/13 12:00").getTime(), p.getLongValue("time"));
        // A one-element array lets the background lambda hand the server's answer back to the test
        // thread.
        final String[] answer = new String[1];
        // What stubs/files/xp.js does, on the bridge's own thread.
        new Thread(() -> {
            // Province and city are url-encoded because they are Chinese text; the JSON the server
            // returns goes to onResult, which is expected to swap the form for the chart.
            answer[0] = xp.request(ApiConfig.getBaseUrl() + "/api/xingpan/analyze?time=" + p.getLongValue("time")
                    + "&province=" + Uri.encode(p.getString("province")) + "&city=" + Uri.encode(p.getString("city"))
                    + "&gender=" + p.getString("gender"), "{}");
            xp.onResult(answer[0]);
        }).start();
        AppTestSupport.waitFor("chart", () -> board() instanceof BoardShowFragment && board().getView() != null);

        JSONObject r = JSON.parseObject(answer[0]);
        assertEquals("小明", text(R.id.board_show_name_tv));
        assertEquals(r.getString("sun"), text(R.id.board_show_sun_tv));
        assertEquals(r.getString("moon"), text(R.id.board_show_moon_tv));
        assertEquals(r.getString("asc"), text(R.id.board_show_up_tv));
        // The sign icon comes from the birth date: the default 2014/4/13 gives Aries here, and the
        // saved-chart test's 2000/8/1 gives Leo although its stored sun is Aries.
        assertEquals(R.mipmap.sign_purple_aries, signIcon());
        RecyclerView grid = (RecyclerView) view(R.id.board_show_recycler_view);
        AppTestSupport.waitFor("grid", () -> grid.getChildCount() > 1);
        assertEquals("星盘解读", ((TextView) grid.getChildAt(0).findViewById(R.id.board_detail_vh_tv)).getText().toString().trim());
        // The analysis is persisted: the detail HTML as a string and the sun as a sign index,
        // which getNameRes maps back to a name resource that must read the same as the server's
        // sun.
        assertEquals(r.getString("detail"), PreferenceStore.getString("zodiac_analysis_detail", null));
        int sun = ZodiacHelper.getNameRes(PreferenceStore.getInt("zodiac_analysis_sun", -1));
        assertEquals(r.getString("sun"), board().getString(sun));
    }

    /** With no script known, the empty result shows the failure toast. */
    @Test
    public void analysisWithoutScriptShowsToast() throws Exception {
        openFormWithScript();
        // With the in-memory script and the stored template url both cleared, Start has no script
        // to run and its empty result leads to the failure toast.
        field(XpJsManager.class, "XP_SCRIPT").set(null, null);
        PreferenceStore.applyString("config_xp_template", "");
        view(R.id.start_analyze_tv).performClick();
        AppTestSupport.waitFor("toast", () -> "星盘分析失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the form stays in the container; no chart fragment replaces it.
        assertTrue(board() instanceof BoardFragment);
        // The config asked for again is back before the test ends.
        AppTestSupport.waitFor("config", ChartAnalysisTest::scriptKnown);
    }

    /** The saved chart; readings open articles, signs open books, edit returns to the form. */
    @Test
    public void savedChartOpensReadingsAndBooks() {
        AppTestSupport.startServer();
        // Seeding a complete saved chart makes the board tab open BoardShowFragment directly; the
        // assertions below show index 3 as Aries, 5 as Gemini and 9 as Libra.
        PreferenceStore.applyString("nick_name", "小红");
        PreferenceStore.applyString("year", "2000/8/1");
        PreferenceStore.applyInt("zodiac_analysis_sun", 3);
        PreferenceStore.applyInt("zodiac_analysis_moon", 5);
        PreferenceStore.applyInt("zodiac_analysis_asc", 9);
        PreferenceStore.applyString("zodiac_analysis_detail", "<p>解读</p>");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_board_ll).performClick();
        assertEquals("小红", text(R.id.board_show_name_tv));
        assertEquals("白羊座", text(R.id.board_show_sun_tv));
        assertEquals("双子座", text(R.id.board_show_moon_tv));
        assertEquals("天秤座", text(R.id.board_show_up_tv));
        assertEquals(R.mipmap.sign_purple_leo, signIcon());
        RecyclerView grid = (RecyclerView) view(R.id.board_show_recycler_view);
        AppTestSupport.waitFor("grid", () -> grid.getChildCount() > 1);
        // The first grid cell opens the stored interpretation as HTML content; the second opens an
        // article api built from the English sign names, with the ascendant sent as "arc".
        grid.getChildAt(0).performClick();
        assertEquals("<p>解读</p>", next(BoardNewsActivity.class).getStringExtra("content"));
        grid.getChildAt(1).performClick();
        assertEquals("/api/xingpan/article?type=story&sun=Aries&moon=Gemini&arc=Libra",
                next(BoardNewsActivity.class).getStringExtra("api"));
        // Each pair holds a sign block's view id and the stored sign index expected as that
        // BookActivity's "star" extra.
        int[][] books = {{R.id.board_show_sun_ll, 3}, {R.id.board_show_moon_ll, 5}, {R.id.board_show_up_ll, 9}};
        for (int[] book : books) {
            view(book[0]).performClick();
            assertEquals(book[1], next(BookActivity.class).getIntExtra("star", 0));
        }

        view(R.id.board_show_edit_info_tv).performClick();
        // Idling the main looper lets the fragment transaction started by the click run before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board() instanceof BoardFragment);
        // When the form is reached from a saved chart it shows a back control, which returns to
        // the chart.
        assertEquals(View.VISIBLE, board().getView().findViewById(R.id.back_rl).getVisibility());
        view(R.id.back_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board() instanceof BoardShowFragment);
    }
}

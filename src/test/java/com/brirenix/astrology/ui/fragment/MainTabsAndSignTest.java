/*
 * Robolectric tests of MainActivity's three bottom tabs and the sign picker on the luck tab. Each
 * test gets a fresh activity against the local server. The tab test checks page visibility, label
 * colour and the analytics events logged under MobclickAgent; the picker test picks Leo, checks it
 * is saved and shown, then reopens the picker and cancels back to the fortune.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabsAndSignTest {
    /**
     * PAGES, LABELS and TABS are parallel arrays indexed by tab: 0 luck, 1 news, 2 board.
     */
    private static final int[] PAGES = {R.id.main_luck_fragment_container,
            R.id.main_news_fragment_container, R.id.main_board_fragment_container};
    private static final int[] LABELS = {R.id.main_luck_tv, R.id.main_news_tv, R.id.main_board_tv};
    private static final int[] TABS = {R.id.main_luck_ll, R.id.main_news_ll, R.id.main_board_ll};

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Keeps only the analytics event lines, ignoring other MobclickAgent log output.
     */
    private List<String> events() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent")) {
                list.add(item.msg);
            }
        }
        return list;
    }

    @Test
    public void tabTapShowsItsPageColoursItAndCountsEvent() {
        int selected = main.getResources().getColor(R.color.theme_color);
        int unselected = main.getResources().getColor(R.color.text_unselected);
        // The luck tab logs no event, so null there means the event list must be empty.
        String[] counted = {null, "onEvent tab_news", "onEvent tab_astro"};
        // Luck is tapped last so that it is a switch back from another tab; clearing the log each
        // round keeps only that tap's events.
        for (int tab : new int[]{1, 2, 0}) {
            ShadowLog.clear();
            main.findViewById(TABS[tab]).performClick();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab ? View.VISIBLE : View.GONE, main.findViewById(PAGES[i]).getVisibility());
                assertEquals(i == tab ? selected : unselected,
                        ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
            }
            assertEquals(counted[tab] == null ? "[]" : "[" + counted[tab] + "]", events().toString());
        }
    }

    private Fragment luckPage() {
        // Idling for up to a second lets pending fragment transactions commit before the container
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_luck_fragment_container);
    }

    private void assertShowsLeo() {
        final LuckFragment luck = (LuckFragment) luckPage();
        assertEquals("Leo", ((TextView) luck.getView()
                .findViewById(R.id.luck_star_sign_eng_tv)).getText().toString());
        // Five pager pages and at least one created page view mean the Leo fortune has loaded.
        AppTestSupport.waitFor("fortune", () -> luck.pagerAdapter.getCount() == 5
                && ((ViewGroup) luck.getView().findViewById(R.id.luck_view_pager)).getChildCount() > 0);
    }

    @Test
    public void pickedSignOpensItsFortuneIsSavedAndPickerCancelReturnsToIt() {
        // With no saved sign the luck tab starts on the picker, and there is no fortune to cancel
        // back to, so the cancel button is hidden.
        assertTrue(luckPage() instanceof SelectSignFragment);
        assertEquals(View.GONE, main.findViewById(R.id.select_title_cancel_tv).getVisibility());
        main.findViewById(R.id.select_leo_iv).performClick();
        assertShowsLeo();
        // Leo is stored as sign index 7.
        assertEquals(7, PreferenceStore.getInt("luck_star_sign", -1));
        main.findViewById(R.id.luck_switch_star_iv).performClick();
        assertTrue(luckPage() instanceof SelectSignFragment);
        // The replaced fortune takes its pages with it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof LuckDetailFragment);
        }
        // Cancel on the reopened picker returns to the saved Leo fortune, which loads its pages
        // again.
        main.findViewById(R.id.select_title_cancel_tv).performClick();
        assertShowsLeo();
    }
}

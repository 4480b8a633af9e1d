/*
 * Runs the book and article activities under Robolectric. A tap on MainActivity's fortune header
 * opens the stored sign's book, and a book item opens BoardNewsActivity with that article's API
 * path. BoardNewsActivity is checked loading from an API, showing HTML it is given directly, and
 * showing its error view. Activities started through start() are kept and torn down in tearDown,
 * so no lifecycle carries over to the next test. Network results are awaited with waitFor, which
 * idles the main looper.
 */
package com.brirenix.astrology.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.brirenix.astrology.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookAndArticleTest {

    /**
     * Controllers for the activities started in the current test, closed in tearDown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Walks each activity through pause, stop and destroy, in that order.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // exist when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String html(Activity a) {
        // Returns the HTML last passed to loadDataWithBaseURL on the content web view.
        return shadowOf((WebView) a.findViewById(R.id.content_wv)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void fortuneHeaderOpensSignBookWhoseItemOpensArticle() {
        AppTestSupport.startServer();
        // Stores sign 3 under luck_star_sign before MainActivity starts.
        PreferenceStore.applyInt("luck_star_sign", 3);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.luck_title_content_rl).performClick();
        // The intent that MainActivity started is used to launch a real BookActivity.
        BookActivity book = start(BookActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("白羊座宝典", text(book, R.id.title_tv));
        RecyclerView list = (RecyclerView) book.findViewById(R.id.book_recycler_view);
        // The items load asynchronously. Once a child view exists, the adapter is expected to hold
        // twelve entries.
        waitFor("book items", () -> list.getChildCount() > 0);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("白羊座传说", ((TextView) first.findViewById(R.id.board_detail_vh_tv)).getText().toString());
        first.performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(BoardNewsActivity.class.getName(), next.getComponent().getClassName());
        // The item passes its article path to the next activity under the 'api' extra.
        assertEquals("/api/xingpan/article?type=legend&sun=aries", next.getStringExtra("api"));
    }

    @Test
    public void articleFromItsApiUrlShowsTitleTimeAndBody() {
        AppTestSupport.startServer();
        BoardNewsActivity a = start(BoardNewsActivity.class,
                new Intent().putExtra("api", "/api/xingpan/article?type=nature&sun=leo"));
        // isLoading becomes false once the request has ended.
        waitFor("article", () -> !a.isLoading);
        assertEquals("狮子座的性格", text(a, R.id.news_title_tv));
        // The publish time must be a four-digit year, a month and day of one or two digits, then
        // hours and minutes of two digits each.
        assertTrue(text(a, R.id.publish_time_tv).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{2}:\\d{2}"));
        assertTrue(html(a), html(a).startsWith("<p>狮子座的人自信"));
        // The loading dialog must be closed after a successful load.
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void givenHtmlShownDirectlyFailedOrRefusedLoadShowsErrorView() {
        // With a 'content' extra the HTML is shown as given, under a fixed title and with no
        // request, and the poster is hidden.
        BoardNewsActivity direct = start(BoardNewsActivity.class, new Intent().putExtra("content", "<p>解读</p>"));
        assertEquals("星盘解读", text(direct, R.id.news_title_tv));
        assertEquals("<p>解读</p>", html(direct));
        assertEquals(View.GONE, direct.findViewById(R.id.news_poster_iv).getVisibility());

        // The server is started only here, because the direct-content case needs none.
        AppTestSupport.startServer();
        // A failed request, then an article the server refuses (rescode 1)
        for (String api : new String[]{"/api/missing", "/api/xingpan/article?type=tarot&sun=leo"}) {
            BoardNewsActivity failed = start(BoardNewsActivity.class, new Intent().putExtra("api", api));
            // Both cases must end with the error view shown, the scroll view hidden and the
            // loading dialog closed.
            waitFor("error view", () -> failed.errorView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failed.scrollView.getVisibility());
            assertFalse(failed.loadingDialog.isShowing());
        }
    }
}

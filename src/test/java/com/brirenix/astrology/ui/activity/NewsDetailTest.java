/*
 * Robolectric test that follows a tap on a news row into the article screen and checks what that
 * screen loads from the local server started by AppTestSupport. The started intent is captured
 * from the main activity's shadow and used to build the detail activity by hand, so the detail
 * screen gets exactly the extras the row click put on it. Both controllers are fields so tearDown
 * can close whichever of them the test managed to build.
 */
package com.brirenix.astrology.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.ui.adapter.StarNewsCommentAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private ActivityController<MainActivity> main;
    private ActivityController<NewsDetailActivity> detail;

    @After
    public void tearDown() {
        // Closes main before detail; an entry is null when the test stopped before building it,
        // and that entry is skipped.
        for (ActivityController<?> c : new ActivityController<?>[]{main, detail}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
    }

    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void articleTapOpensArticleWithEveryCommentPageAndCountsTheRead() {
        AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the news tab creates the news page asynchronously, which is why the list is
        // waited for rather than looked up at once.
        main.get().findViewById(R.id.main_news_ll).performClick();
        // The first page's list (tag 推荐); its sixth article has 36 comments.
        AppTestSupport.waitFor("news list", () -> main.get().findViewById(R.id.news_content_rv) != null);
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.news_content_rv);
        AppTestSupport.waitFor("articles", () -> list.getAdapter().getItemCount() > 5);
        // Without this scroll the sixth row (adapter position 5) may be off screen, and
        // findViewHolderForAdapterPosition would return null for it.
        list.scrollToPosition(5);
        AppTestSupport.waitFor("sixth row", () -> list.findViewHolderForAdapterPosition(5) != null);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();

        // Robolectric records the started intent instead of launching it, so the detail activity
        // is only created when the test builds it from this intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent news_read")));
        detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup();
        RecyclerView commentList = (RecyclerView) detail.get().findViewById(R.id.comment_recyclerview);
        StarNewsCommentAdapter comments = (StarNewsCommentAdapter) commentList.getAdapter();
        // The wait accepts 36 or more comments; the exact checks after it then fail if extra
        // comment pages were added past the last one.
        AppTestSupport.waitFor("article and comments", () -> !text(detail, R.id.news_title_tv).isEmpty()
                && comments.getItemCount() >= 36);
        assertEquals("哪些星座在感情里最容易吃醋", text(detail, R.id.news_title_tv));
        assertTrue(text(detail, R.id.publish_time_tv).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d\\d:\\d\\d"));
        assertEquals(36, comments.getItemCount());
        assertEquals(36, comments.getLastCommentId());
        // The page scrolls through every comment row, each as wide as the list.
        AppTestSupport.waitFor("every comment row", () -> commentList.getChildCount() == 36);
        assertEquals(commentList.getWidth(), commentList.getChildAt(0).getWidth());
    }
}

/*
 * Tests TemplateLoader's title normalisation and its day-scoped cache. The cache test depends on
 * its order of steps, run against the local test server. The first fetch stores a row in
 * TemplateDB, a row stamped before today forces a refetch that replaces it, and a row stamped
 * today is answered from the database synchronously.
 */
package com.brirenix.astrology.model.loader;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.c.DateUtil;
import com.brirenix.astrology.model.db.TemplateDB;
import com.brirenix.astrology.model.helper.BoardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TemplateLoaderTest {

    /**
     * Collects the item titles in order, for list comparison.
     */
    private static List<String> titles(List<BoardItem> items) {
        List<String> titles = new ArrayList<>();
        for (BoardItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** Rows of four: a row with a line break pads its other titles; short last row; idempotent. */
    @Test
    public void normalizeLinesPadsRowsWithBreaks() {
        List<BoardItem> items = new ArrayList<>();
        // These ten titles form rows of four, a–d and e–h, plus a short last row i–j.
        for (String title : new String[]{"a", "b\n", "c", "d", "e", "f", "g", "h", "i", "j\n"}) {
            BoardItem item = new BoardItem();
            item.setTitle(title);
            items.add(item);
        }
        // The first and third rows each contain a line break, so every title in them ends with \n.
        // The middle row has none and is left unchanged.
        List<String> expected = Arrays.asList("a\n", "b\n", "c\n", "d\n", "e", "f", "g", "h", "i\n", "j\n");
        TemplateLoader.getInstance().normalizeLines(items);
        assertEquals(expected, titles(items));
        // A second pass must change nothing, because titles that already end in \n are not given
        // another.
        TemplateLoader.getInstance().normalizeLines(items);
        assertEquals(expected, titles(items));
    }

    /** Stored on the first fetch; a row stamped before today is refetched and replaced, one of today answers at once. */
    @Test
    public void cachedTemplatesServeOnlyTheirDay() {
        AppTestSupport.startServer();
        final List<List<BoardItem>> answers = new ArrayList<>();
        // Each success appends its list, so answers.size() counts the callbacks received.
        TemplateLoader.TemplateCallback callback = new TemplateLoader.TemplateCallback() {
            @Override
            public void onSuccess(ArrayList<BoardItem> items) {
                answers.add(items);
            }

            @Override
            public void onFailure() {
            }
        };
        TemplateLoader loader = TemplateLoader.getInstance();
        loader.loadTemplates(callback);
        AppTestSupport.waitFor("templates", () -> answers.size() == 1);
        Calendar now = Calendar.getInstance();
        TemplateDB stale = new TemplateDB();
        // The stamp is one millisecond before today's local midnight, so the row counts as stale.
        stale.setTs(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)).getTimeInMillis() - 1);
        stale.setJson("{\"templates\":[{\"category\":\"love\",\"display\":\"旧\",\"urlTemplate\":\"/old\"}]}");
        // Overwrites the stored type-0 row with old JSON, so a refetch shows up as a changed first
        // title.
        stale.updateAll("type=?", "0");

        loader.loadTemplates(callback);
        // A stale row gives no immediate answer, and the count rises only after the refetch.
        assertEquals(1, answers.size());
        AppTestSupport.waitFor("templates again", () -> answers.size() == 2);
        assertEquals("前世今生", answers.get(1).get(0).getTitle());
        List<TemplateDB> rows = DataSupport.where("type=?", "0").find(TemplateDB.class);
        // The refetch replaced the row rather than adding a second one, and stamped it with
        // today's date.
        assertEquals(1, rows.size());
        assertTrue(DateUtil.isSameDay(rows.get(0).getTs()));

        loader.loadTemplates(callback);
        // The row is now from today, so the answer arrives inside loadTemplates with no waiting.
        assertEquals(3, answers.size());
        assertEquals(titles(answers.get(0)), titles(answers.get(2)));
        // getName holds the item's URL template, with its {sun}, {moon} and {arc} placeholders
        // still in place.
        assertEquals("/api/xingpan/article?type=story&sun={sun}&moon={moon}&arc={arc}", answers.get(2).get(0).getName());
    }
}

/*
 * Robolectric tests of the chart input form and the wheel pickers it opens. Form tests open the
 * board tab with nothing saved, so the board container holds the form; pick opens a picker dialog,
 * sets its wheels by zero-based position and confirms. One test checks validation, the pickers'
 * text and that the inputs persist across a new activity; another draws the city wheel onto a
 * bitmap canvas; the last drives DateTimeSelector on a bare inflated layout to check day clamping.
 */
package com.brirenix.astrology.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.model.db.TemplateDB;
import com.brirenix.astrology.ui.activity.MainActivity;
import com.brirenix.timeselector.view.dateSelector.wheelview.DateTimeSelector;
import com.brirenix.timeselector.view.dateSelector.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartFormTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds a new activity each call, so a second call after destroying the first reads the form
     * back from what was saved.
     */
    private View openForm() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_board_ll).performClick();
        return controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_board_fragment_container).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens a picker from the form, turns its wheels to the given items and confirms. */
    private static void pick(View root, int field, int[] wheels, int... items) {
        root.findViewById(field).performClick();
        // The latest dialog is the picker this click opened; wheel ids and item positions are
        // paired by index.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        dialog.findViewById(R.id.picker_positive_btn).performClick();
    }

    /** Empty nickname toast, the three pickers, gender; saved on start, restored on the next launch. */
    @Test
    public void formPicksSavesAndRestoresInputs() {
        AppTestSupport.startServer();
        View form = openForm();
        assertEquals("2014/4/13", text(form, R.id.year_tv));
        // With the nickname empty, Start only shows this toast and nothing is analysed or saved.
        form.findViewById(R.id.start_analyze_tv).performClick();
        assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());

        // The year wheel starts at 1900, so item 95 is 1995; month item 10 is November and day
        // item 19 is the 20th, giving 1995/11/20.
        pick(form, R.id.year_tv, new int[]{R.id.year, R.id.month, R.id.day}, 1995 - 1900, 10, 19);
        // Hour item 9 and minute item 5 give "9:05": minutes are zero-padded, hours are not.
        pick(form, R.id.time_tv, new int[]{R.id.hour, R.id.min}, 9, 5);
        // Province item 18 and city item 2 are expected to show 广东 and 深圳.
        pick(form, R.id.city_tv, new int[]{R.id.wheelcity_country, R.id.wheelcity_city}, 18, 2);
        form.findViewById(R.id.girl_tv).performClick();
        ((EditText) form.findViewById(R.id.nick_name_et)).setText("小明");
        assertEquals("1995/11/20", text(form, R.id.year_tv));
        assertEquals("9:05", text(form, R.id.time_tv));
        assertEquals("广东", text(form, R.id.province_tv));
        assertEquals("深圳", text(form, R.id.city_tv));
        form.findViewById(R.id.start_analyze_tv).performClick();
        // Let the analysis's template request finish inside this test.
        AppTestSupport.waitFor("templates", () ->
                DataSupport.where("type=?", "0").findFirst(TemplateDB.class) != null);

        // Destroying the first activity before opening a second one means the values below can
        // only come from what Start saved.
        controller.pause().stop().destroy();
        form = openForm();
        assertEquals("小明", text(form, R.id.nick_name_et));
        assertEquals("1995/11/20", text(form, R.id.year_tv));
        assertEquals("9:05", text(form, R.id.time_tv));
        assertEquals("广东", text(form, R.id.province_tv));
        assertEquals("深圳", text(form, R.id.city_tv));
        int theme = form.getResources().getColor(R.color.theme_color);
        // The selected gender is shown in the theme colour, so this checks the girl choice was
        // restored.
        assertEquals(theme, ((TextView) form.findViewById(R.id.girl_tv)).getCurrentTextColor());
    }

    /** The city wheel draws the names of the province's cities inside itself. */
    @Test
    public void cityWheelDrawsItsNames() {
        AppTestSupport.startServer();
        View form = openForm();
        form.findViewById(R.id.city_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelcity_country)).setCurrentItem(10);
        // Idling lets the city wheel refill for the new province and be laid out; with zero width
        // or height, createBitmap would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View city = dialog.findViewById(R.id.wheelcity_city);
        Canvas canvas = new Canvas(Bitmap.createBitmap(city.getWidth(), city.getHeight(), Bitmap.Config.ARGB_8888));
        city.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The first text drawn is the first city of the chosen province, and every drawn name
        // starts inside the wheel's width.
        assertEquals("杭州", drawn.getDrawnTextEvent(0).text);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            assertTrue(drawn.getDrawnTextEvent(i).x < city.getWidth());
        }
    }

    /** The date wheels: 31/30-day months, February by the Gregorian leap rule, "yyyy/M/d". */
    @Test
    public void dayWheelFollowsMonthAndYear() {
        // The picker layout is inflated without an activity; DateTimeSelector binds to the wheels
        // inside it.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
        DateTimeSelector selector = new DateTimeSelector(root);
        WheelView year = (WheelView) root.findViewById(R.id.year);
        WheelView month = (WheelView) root.findViewById(R.id.month);
        WheelView day = (WheelView) root.findViewById(R.id.day);
        // The month argument is zero-based: (2000, 1, 29) is 29 February 2000.
        selector.setDate(2000, 1, 29);
        assertEquals("2000/2/29", selector.formatSelection());
        // 1900 is divisible by 100 but not 400, so it is not a leap year and day 29 is clamped to
        // 28.
        year.setCurrentItem(0);
        assertEquals("1900/2/28", selector.formatSelection());
        year.setCurrentItem(2024 - 1900);
        // 2024 is a leap year, so day item 28 (the 29th) is allowed.
        day.setCurrentItem(28);
        assertEquals("2024/2/29", selector.formatSelection());
        year.setCurrentItem(2023 - 1900);
        assertEquals("2023/2/28", selector.formatSelection());
        // Month item 0 is January, where day item 30, the 31st, is valid.
        month.setCurrentItem(0);
        day.setCurrentItem(30);
        assertEquals("2023/1/31", selector.formatSelection());
        // November has 30 days, so the 31st is clamped to 30.
        month.setCurrentItem(10);
        assertEquals("2023/11/30", selector.formatSelection());
        year.setCurrentItem(2000 - 1900);
        // 2000 is divisible by 400 and so a leap year; moving from November 30 to February clamps
        // the day to 29, not 28.
        month.setCurrentItem(1);
        assertEquals("2000/2/29", selector.formatSelection());
    }
}

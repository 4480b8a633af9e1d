/*
 * Supplies two lists of board templates as BoardItem lists: the main list (type 0) and the bd list
 * (type 1). Each load first looks for a database row of that type stamped on the current day. If
 * one is found, it converts the stored JSON and calls the callback directly. Otherwise it queues a
 * request to the matching endpoint; the success listener saves the raw reply with saveToDb,
 * converts it with toItems and reports through notifySuccess. Category names map to icon
 * resources, and normalizeLines evens out line breaks in titles across rows of four.
 */
package com.brirenix.astrology.model.loader;

import com.alibaba.fastjson.JSON;
import com.brirenix.astrology.R;
import com.brirenix.astrology.api.ApiConfig;
import com.brirenix.astrology.model.bean.BoardTemplate;
import com.brirenix.astrology.model.bean.SrvBoardTemplates;
import com.brirenix.astrology.model.db.TemplateDB;
import com.brirenix.astrology.model.helper.BoardItem;
import com.brirenix.astrology.c.DateUtil;
import com.brirenix.astrology.c.StringUtil;
import com.ralmeza.common.base.BaseRequestManager;
import com.ralmeza.common.request.CommonStringRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TemplateLoader extends BaseRequestManager {
    private static TemplateLoader instance = null;
    /**
     * This is set only when a network fetch starts. A cache hit calls its own callback directly
     * and leaves this field unchanged, so a fetch still pending reports to the callback it stored.
     */
    WeakReference<TemplateCallback> listener;

    public static TemplateLoader getInstance() {
        if (instance == null) {
            synchronized (TemplateLoader.class) {
                if (instance == null) {
                    instance = new TemplateLoader();
                }
            }
        }
        return instance;
    }

    public void loadTemplates(TemplateCallback callback) {
        // Type 0 pairs with the template endpoint, because the success listener maps isTemplate
        // true to type 0 when saving.
        if (!loadFromDb(0, callback)) {
            fetchTemplates(true, callback);
        }
    }

    public void loadBdTemplates(TemplateCallback callback) {
        // Type 1 pairs with the bd_template endpoint, matching isTemplate false in the success
        // listener.
        if (!loadFromDb(1, callback)) {
            fetchTemplates(false, callback);
        }
    }

    /**
     * Returns true once a same-day row has been converted, whether or not a callback was given to
     * receive it; false sends the caller to the network.
     */
    private boolean loadFromDb(int type, TemplateCallback callback) {
        boolean loaded = false;
        TemplateDB result = DataSupport.where("type=?",
                String.valueOf(type)).findFirst(TemplateDB.class);
        if (result != null) {
            long ts = result.getTs();
            if (DateUtil.isSameDay(ts)) {
                // An exception thrown while parsing the stored JSON or converting it propagates
                // out of loadTemplates instead of falling back to a fetch.
                ArrayList<BoardItem> items = toItems(
                        JSON.parseObject(result.getJson(), SrvBoardTemplates.class).getTemplates());
                if (callback != null) {
                    callback.onSuccess(items);
                }
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * The template flag selects the endpoint, and through TemplateSuccessListener it also selects
     * the cache type the reply is stored under.
     */
    private void fetchTemplates(boolean template, TemplateCallback callback) {
        listener = new WeakReference<>(callback);
        String urlBase = ApiConfig.getBaseUrl();
        String urlPostfix = template ? "/api/xingpan/template" : "/api/xingpan/bd_template";
        String endpoint = urlBase + urlPostfix;
        CommonStringRequest request = new CommonStringRequest(endpoint,
                new TemplateSuccessListener(this, template), new TemplateErrorListener(this));
        addRequest(request);
    }

    void notifySuccess(ArrayList<BoardItem> items) {
        if (listener != null) {
            TemplateCallback callback = listener.get();
            if (callback != null) {
                callback.onSuccess(items);
            }
        }
    }

    final void notifyFailure() {
        if (listener != null) {
            TemplateCallback callback = listener.get();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Any category that matches none of the names below keeps the default story icon, the same
     * icon used for "story" itself.
     */
    private int iconForCategory(String category) {
        int icon = R.mipmap.preexistence_story;
        if (StringUtil.equalsSafe(category, "story")) {
            icon = R.mipmap.preexistence_story;
        } else if (StringUtil.equalsSafe(category, "love")) {
            icon = R.mipmap.love_reading;
        } else if (StringUtil.equalsSafe(category, "life")) {
            icon = R.mipmap.lifetime_fortune;
        } else if (StringUtil.equalsSafe(category, "money")) {
            icon = R.mipmap.money_fortune;
        } else if (StringUtil.equalsSafe(category, "health")) {
            icon = R.mipmap.health_fortune;
        } else if (StringUtil.equalsSafe(category, "match")) {
            icon = R.mipmap.match_sign;
        } else if (StringUtil.equalsSafe(category, "wrong")) {
            icon = R.mipmap.peach_flower_fortune;
        } else if (StringUtil.equalsSafe(category, "iqtest")) {
            icon = R.mipmap.iq_test;
        } else if (StringUtil.equalsSafe(category, "chartest")) {
            icon = R.mipmap.character_test;
        } else if (StringUtil.equalsSafe(category, "legend")) {
            icon = R.mipmap.book_legend;
        } else if (StringUtil.equalsSafe(category, "analyze")) {
            icon = R.mipmap.book_origin;
        } else if (StringUtil.equalsSafe(category, "nature")) {
            icon = R.mipmap.book_character;
        } else if (StringUtil.equalsSafe(category, "bd_love")) {
            icon = R.mipmap.book_love;
        } else if (StringUtil.equalsSafe(category, "luck")) {
            icon = R.mipmap.book_react;
        } else if (StringUtil.equalsSafe(category, "bd_match")) {
            icon = R.mipmap.book_match;
        } else if (StringUtil.equalsSafe(category, "boy")) {
            icon = R.mipmap.book_boy;
        } else if (StringUtil.equalsSafe(category, "girl")) {
            icon = R.mipmap.book_girl;
        } else if (StringUtil.equalsSafe(category, "type_o")) {
            icon = R.mipmap.book_o_type;
        } else if (StringUtil.equalsSafe(category, "type_a")) {
            icon = R.mipmap.book_a_type;
        } else if (StringUtil.equalsSafe(category, "type_b")) {
            icon = R.mipmap.book_b_type;
        } else if (StringUtil.equalsSafe(category, "type_ab")) {
            icon = R.mipmap.book_ab_type;
        }
        return icon;
    }

    /**
     * Builds one item per template, in list order. templates must not be null.
     */
    ArrayList<BoardItem> toItems(List<BoardTemplate> templates) {
        ArrayList<BoardItem> items = new ArrayList<BoardItem>();
        for (BoardTemplate template : templates) {
            BoardItem item = new BoardItem();
            // The icon comes from the category, while the title and URL template are copied from
            // the template unchanged.
            item.setIconRes(iconForCategory(template.getCategory()));
            item.setTitle(template.getDisplay());
            item.setUrlTemplate(template.getUrlTemplate());
            items.add(item);
        }
        return items;
    }

    /**
     * Inserts a row when none matches the type; otherwise every row of that type gets the new
     * timestamp and JSON. The timestamp is the reply's ts, which loadFromDb later checks for the
     * same day.
     */
    final void saveToDb(int type, long ts, String json) {
        TemplateDB result = DataSupport.where("type=?",
                String.valueOf(type)).findFirst(TemplateDB.class);
        if (result == null) {
            TemplateDB row = new TemplateDB();
            row.setType(type);
            row.setTs(ts);
            row.setJson(json);
            row.save();
        } else {
            result.setTs(ts);
            result.setJson(json);
            result.updateAll("type=?", String.valueOf(type));
        }
    }

    // Pads titles in each row of four so that all end with a line break once any of them has one.
    public void normalizeLines(List<BoardItem> items) {
        int count = items.size();
        // (count + 4 - 1) / 4 is the number of rows rounded up. Example: 10 items give 3 rows, and
        // the last row holds only items 8 and 9.
        for (int i = 0; i < (count + 4 - 1) / 4; i++) {
            // line records which slots of the current row already contain a break. Slots past the
            // end of the list stay false, and the bounds checks skip them.
            boolean[] line = new boolean[4];
            boolean fillLine = false;
            for (int j = 0; j < 4; j++) {
                if (i * 4 + j < count) {
                    // Every title in the list must be non-null, because contains is called on it.
                    line[j] = items.get(i * 4 + j).getTitle().contains("\n");
                    if (line[j]) {
                        fillLine = true;
                    }
                }
            }
            if (fillLine) {
                for (int j = 0; j < 4; j++) {
                    if (!line[j] && i * 4 + j < count) {
                        // Example: a row with titles "Love\nreading", "Life", "Money" and "Health"
                        // becomes "Love\nreading", "Life\n", "Money\n" and "Health\n". A title
                        // that already holds any break is left untouched, even if it holds more
                        // than one.
                        String title = items.get(i * 4 + j).getTitle() + "\n";
                        items.get(i * 4 + j).setTitle(title);
                    }
                }
            }
        }
    }

    public interface TemplateCallback {
        void onSuccess(ArrayList<BoardItem> items);

        void onFailure();
    }
}

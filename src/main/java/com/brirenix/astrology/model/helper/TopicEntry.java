/*
 * Turns one named topic and its string value into a display entry: a localized title, plus either
 * an integer rating or text. The constructor first sets valueType from the value (1 when it
 * contains "%", otherwise 0). It then maps the topic name to a title string, and forces valueType
 * 2 (plain text) for color, number, match and beware. An entry whose rating cannot be parsed, or
 * whose title ends up empty, is left with valueType -1, which isValid reports as invalid.
 */
package com.brirenix.astrology.model.helper;

import android.content.Context;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.c.StringUtil;

public class TopicEntry {
    private String title;
    private String text;
    private int number;
    private int valueType = -1;

    public TopicEntry(String topicName, String topicValue) {
        Context context = MyApplication.getContext();
        // Without an application context no title can be resolved, so the entry stays invalid and
        // the value is never examined.
        if (context == null) {
            valueType = -1;
        } else {
            // This runs before the name checks so that the text topics below can override it.
            // topicValue must not be null here, because contains is called on it.
            detectValueType(topicValue);
            if (StringUtil.equalsSafe(topicName, "summary")) {
                title = context.getString(R.string.summary);
            } else if (StringUtil.equalsSafe(topicName, "career")) {
                title = context.getString(R.string.career);
            } else if (StringUtil.equalsSafe(topicName, "love")) {
                title = context.getString(R.string.love);
            } else if (StringUtil.equalsSafe(topicName, "money")) {
                title = context.getString(R.string.money_luck);
            } else if (StringUtil.equalsSafe(topicName, "color")) {
                title = context.getString(R.string.lucky_color);
                valueType = 2;
            } else if (StringUtil.equalsSafe(topicName, "health")) {
                title = context.getString(R.string.health);
            } else if (StringUtil.equalsSafe(topicName, "number")) {
                title = context.getString(R.string.lucky_number);
                valueType = 2;
            } else if (StringUtil.equalsSafe(topicName, "business")) {
                title = context.getString(R.string.business);
            } else if (StringUtil.equalsSafe(topicName, "match")) {
                title = context.getString(R.string.match_sign);
                valueType = 2;
            } else if (StringUtil.equalsSafe(topicName, "beware")) {
                title = context.getString(R.string.beware_sign);
                valueType = 2;
            }
            if (valueType == 2) { // plain text value
                text = topicValue;
            } else if (valueType == 0) { // numeric rating
                // A value without "%" that is not an integer makes the entry invalid.
                try {
                    // Example: topic "career" with value "85" gets valueType 0 and number 85,
                    // while the value "high" leaves the entry invalid.
                    number = Integer.valueOf(topicValue);
                } catch (NumberFormatException e) {
                    valueType = -1;
                }
            } else if (valueType == 1) { // percentage value
                text = topicValue;
                // Example: topic "love" with value "80%" gets the love title with the rate string
                // appended, and text "80%".
                title = title + context.getString(R.string.rate);
            }
            // An empty title invalidates the entry whatever its value type.
            if (StringUtil.isEmpty(title)) {
                valueType = -1;
            }
        }
    }

    public boolean isValid() {
        return valueType != -1;
    }

    public int getNumber() {
        return number;
    }

    public int getValueType() {
        return valueType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    private void detectValueType(String topicValue) {
        if (topicValue.contains("%")) {
            valueType = 1;
        } else {
            valueType = 0;
        }
    }
}

/*
 * Holds a grid item's icon, title and link, and writes itself to a Parcel so it can be rebuilt
 * later.
 */
package com.brirenix.astrology.model.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A board grid item. name is its link: the url template of a template item, or the HTML of the
 * "星盘解读" item.
 */
public class BoardItem implements Parcelable {
    /**
     * Android finds the Parcelable creator through this public static field named CREATOR.
     */
    public static final Creator<BoardItem> CREATOR = new BoardItemCreator();

    private int iconRes;
    private String title;
    private String name;

    public BoardItem() {
    }

    /**
     * Reads in the order writeToParcel writes: the int, then the title, then the name. Changing
     * one order without the other swaps the strings.
     */
    BoardItem(Parcel in) {
        iconRes = in.readInt();
        title = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconRes);
        dest.writeString(title);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.name = urlTemplate;
    }

    public void setContent(String content) {
        // Writes the same field as setUrlTemplate, so whichever is called last wins.
        this.name = content;
    }
}

/*
 * Parcelable creator for BoardItem: it rebuilds an item through BoardItem's Parcel constructor and
 * makes typed arrays of the requested size.
 */
package com.brirenix.astrology.model.helper;

import android.os.Parcel;
import android.os.Parcelable;

final class BoardItemCreator implements Parcelable.Creator<BoardItem> {
    @Override
    public BoardItem createFromParcel(Parcel source) {
        return new BoardItem(source);
    }

    @Override
    public BoardItem[] newArray(int size) {
        return new BoardItem[size];
    }
}

/*
 * Runs on the UI thread once templates arrive. It looks up the sign's display name, builds a
 * BoardDetailAdapter from the list and that name, installs the adapter on the grid and registers a
 * click listener.
 */
package com.brirenix.astrology.ui.activity;

import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.ui.adapter.BoardDetailAdapter;

import java.util.ArrayList;

class BookListTask implements Runnable {
    final ArrayList books;
    final BookCallback callback;

    BookListTask(BookCallback callback, ArrayList books) {
        this.callback = callback;
        this.books = books;
    }

    @Override
    public void run() {
        String starName = callback.activity.getResources().getString(ZodiacHelper.getNameRes(callback.activity.starIndex));
        callback.activity.adapter = new BoardDetailAdapter(books, starName);
        callback.activity.recyclerView.setAdapter(callback.activity.adapter);
        // The listener keeps this task so that, at click time, it can reach the activity's
        // starIndex through callback.
        callback.activity.adapter.setOnItemClickListener(new BookItemClickListener(this));
    }
}

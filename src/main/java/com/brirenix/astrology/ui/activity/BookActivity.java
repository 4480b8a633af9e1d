/*
 * Shows a grid of chart-reading templates for one sign. onCreate titles the page with the sign
 * name plus a suffix and asks TemplateLoader for the templates. BookCallback then posts
 * BookListTask, which builds the adapter, fills recyclerView and wires clicks through
 * BookItemClickListener. All of these helpers reach back into the package-private fields set here.
 */
package com.brirenix.astrology.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.model.loader.TemplateLoader;
import com.brirenix.astrology.ui.adapter.BoardDetailAdapter;
import com.ralmeza.common.ui.base.BaseActivity;

public class BookActivity extends BaseActivity {
    RecyclerView recyclerView;
    BoardDetailAdapter adapter;
    int starIndex;
    private TemplateLoader.TemplateCallback bookListener = new BookCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        setImmerseLayout(this.findViewById(R.id.book_title_container));

        Intent intent = getIntent();
        // Defaults to 1 when the caller sends no "star" extra; the same index drives the title,
        // the adapter label and the URL placeholder.
        starIndex = intent.getIntExtra("star", 1);

        TextView title = (TextView) findViewById(R.id.title_tv);
        String suffix = this.getResources().getString(R.string.book);
        String bookTitle = this.getResources().getString(ZodiacHelper.getNameRes(starIndex)) + suffix;
        title.setText(bookTitle);

        View closeView = findViewById(R.id.book_back_iv);
        closeView.setOnClickListener(new BookCloseListener(this));

        recyclerView = (RecyclerView) this.findViewById(R.id.book_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        TemplateLoader.getInstance().loadBdTemplates(this.bookListener);
    }
}

/*
 * Fills the two-column grid in the LuckDetailAdapter header with TopicEntry items. Each entry's
 * value type chooses its row. Types 1 and 2 are drawn as a title and text, and type 0 or any other
 * type as a title and star rating. LuckBaseHolder gives both row kinds one bind method, so
 * bindHolder needs no type check. setItems must be called before the list is laid out, since the
 * item list starts null.
 */
package com.brirenix.astrology.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.helper.TopicEntry;

import java.util.List;

public class LuckItemAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems; the list is held as given, not copied.
     */
    List<TopicEntry> items;

    public LuckItemAdapter() {
    }

    public abstract class LuckBaseHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        public LuckBaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each subclass finds its own title view in its constructor and fills it here.
         */
        abstract void bind(TopicEntry item);
    }

    public class LuckRankHolder extends LuckBaseHolder {
        private RatingBar ratingBar;
        public LuckRankHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.luck_rank_vh_title_tv);
            ratingBar = (RatingBar) itemView.findViewById(R.id.luck_rank_vh_rating_bar);
        }

        @Override
        void bind(TopicEntry item) {
            // Titles get a trailing colon; e.g. "X" is shown as "X:".
            String title = item.getTitle() + ":";
            titleView.setText(title);
            // The entry's number is passed straight to the RatingBar as its rating.
            ratingBar.setRating(item.getNumber());
        }
    }

    public class LuckStringHolder extends LuckBaseHolder {
        private TextView contentView;

        public LuckStringHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.luck_string_vh_title_tv);
            contentView = (TextView) itemView.findViewById(R.id.luck_string_vh_content_tv);
        }

        @Override
        void bind(TopicEntry item) {
            String title = item.getTitle() + ":";
            titleView.setText(title);
            contentView.setText(item.getText());
        }
    }

    public LuckBaseHolder createHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 is a rating row and 1 a text row; any other
        // value gets null.
        if (viewType == 0) {
            // 星级滚动条的运势
            View itemView = View.inflate(parent.getContext(), R.layout.luck_rank_view_holder, null);
            return new LuckRankHolder(itemView);
        } else if (viewType == 1) {
            // 普通的文本运势
            View itemView = View.inflate(parent.getContext(), R.layout.luck_string_view_holder, null);
            return new LuckStringHolder(itemView);
        }
        return null;
    }

    public void bindHolder(LuckBaseHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Value type 2 maps to view type 1 (text row); a value type such as 5 falls to the default
        // and maps to 0 (rating row).
        int type = items.get(position).getValueType();
        switch (type) {
            case 0:
                return 0;
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Replacing the list redraws the whole grid.
     */
    public void setItems(List<TopicEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LuckBaseHolder) holder, position);
    }
}

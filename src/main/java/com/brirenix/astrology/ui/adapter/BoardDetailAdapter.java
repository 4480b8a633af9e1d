/*
 * Shows BoardItem rows, each an icon and a title, in a RecyclerView and reports taps through an
 * OnItemClickListener. Binding stores the item as the row view's tag and sets the adapter itself
 * as the click listener, so onClick reads the tag back to find the tapped item. An optional prefix
 * is put before every title. setItems replaces the list and redraws every row.
 */
package com.brirenix.astrology.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.helper.BoardItem;

import java.util.ArrayList;
import java.util.List;

public class BoardDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<BoardItem> items;
    private OnItemClickListener itemClickListener;
    private String itemPrefix;

    /**
     * The flag is false only when the tapped item's title equals one fixed string held in onClick;
     * the second value is the item's name.
     */
    public interface OnItemClickListener {
        public void onItemClick(boolean isApi, String name);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BoardDetailAdapter() {
        this(null);
    }

    /**
     * A null list is swapped for an empty one, so getItemCount starts at 0 instead of failing.
     */
    public BoardDetailAdapter(List<BoardItem> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<BoardItem>();
        }
    }

    public BoardDetailAdapter(List<BoardItem> items, String itemPrefix) {
        this(items);
        // The prefix is set after the delegated constructor has settled the list; with no prefix,
        // titles are shown unchanged.
        this.itemPrefix = itemPrefix;
    }

    public BoardDetailHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached to the list at this point.
        View itemView = View.inflate(parent.getContext(), R.layout.board_detail_view_holder, null);
        return new BoardDetailHolder(itemView);
    }

    public void bindHolder(BoardDetailHolder holder, int position) {
        BoardItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        // A null or empty prefix shows the bare title; otherwise the two are joined with nothing
        // between them, e.g. prefix "A " and title "B" show "A B".
        if (StringUtil.isEmpty(itemPrefix)) {
            holder.titleView.setText(item.getTitle());
        } else {
            String title = itemPrefix + item.getTitle();
            holder.titleView.setText(title);
        }
        // onClick reads this tag, and a recycled row gets the new item's tag here, so a tap always
        // reports the row now shown.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    public class BoardDetailHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public BoardDetailHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.board_detail_vh_iv);
            titleView = (TextView) itemView.findViewById(R.id.board_detail_vh_tv);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        BoardItem item = (BoardItem) v.getTag();
        // A tap is ignored when no listener is set or the view carries no BoardItem tag.
        if (this.itemClickListener != null && item != null) {
            this.itemClickListener.onItemClick(
                !StringUtil.equalsSafe(item.getTitle(), "星盘解读"), item.getName()
            );
        }
    }

    /**
     * The caller's list is stored as given, not copied, and getItemCount reads from it from then
     * on.
     */
    public void setItems(List<BoardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BoardDetailHolder) holder, position);
    }
}

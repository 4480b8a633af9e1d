/*
 * Shows one LuckInfo as a list. Position 0 is a header with a date, a two-column grid of topic
 * entries and an optional comment, and each later position is one FortuneRemark. setData stores
 * the info and a page number and redraws; the page number only changes how formatDate shows the
 * date. The header's grid is its own RecyclerView backed by a LuckItemAdapter. buildItems feeds
 * that grid, turning each non-empty LuckInfo field into a TopicEntry and keeping the entries that
 * report themselves valid.
 */
package com.brirenix.astrology.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.bean.FortuneRemark;
import com.brirenix.astrology.model.bean.LuckInfo;
import com.brirenix.astrology.model.helper.TopicEntry;
import com.brirenix.astrology.ui.view.NoTouchRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LuckDetailAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData; getItemCount returns 0 while it is null, so the bind code never reads a
     * null info.
     */
    private LuckInfo luckInfo;
    /**
     * Chooses the date format in formatDate; only 3 and 4 change it.
     */
    private int page;

    public LuckDetailAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header and type 1 a remark, matching getItemViewType; any other type gets
        // null.
        if (viewType == 0) {
            View itemView = View.inflate(parent.getContext(), R.layout.luck_detail_head_view_holder, null);
            return new LuckHeadHolder(itemView);
        } else if (viewType == 1) {
            View itemView = View.inflate(parent.getContext(), R.layout.luck_detail_comment_view_holder, null);
            return new LuckCommentHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            LuckHeadHolder h = (LuckHeadHolder) holder;
            String date = formatDate(luckInfo.getDate(), page);
            h.setDate(date);
            // The topic list is built again on every bind of the header and replaces the grid's
            // items.
            h.setItems(buildItems());
            h.setComment(luckInfo.getComment());
        } else {
            LuckCommentHolder h = (LuckCommentHolder) holder;
            // Remarks start at position 1, so position p shows remark index p - 1; e.g. position 3
            // shows the remark at index 2.
            FortuneRemark remark = luckInfo.getRemarks().get(position - 1);
            h.bind(remark);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null remarks list hides the header as well, even when other fields hold data; an empty
        // remarks list gives exactly one row, the header.
        if (luckInfo == null || luckInfo.getRemarks() == null) {
            return 0;
        }
        return 1 + luckInfo.getRemarks().size();
    }

    private class LuckHeadHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private NoTouchRecyclerView recyclerView;
        private TextView commentView;
        private View commentLayout;
        private LuckItemAdapter adapter;

        public LuckHeadHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.luck_detail_date_tv);
            recyclerView = (NoTouchRecyclerView) itemView.findViewById(R.id.luck_detail_head_recycler_view);
            commentView = (TextView) itemView.findViewById(R.id.luck_detail_head_comment_tv);
            commentLayout = itemView.findViewById(R.id.luck_detail_head_comment_ll);
            // Two columns with auto-measure on, so the nested grid takes the height of its content
            // inside the outer row.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            // One inner adapter per header holder, reused across binds through setItems.
            adapter = new LuckItemAdapter();
            recyclerView.setAdapter(adapter);
        }

        public void setDate(String date) {
            dateView.setText(date);
        }

        public void setItems(List<TopicEntry> items) {
            adapter.setItems(items);
        }

        public void setComment(String content) {
            // An empty or null comment hides the comment block. Otherwise the text is set and shown.
            if (StringUtil.isEmpty(content)) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentView.setText(content);
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private class LuckCommentHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;

        public LuckCommentHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.luck_detail_comment_title_iv);
            titleView = (TextView) itemView.findViewById(R.id.luck_detail_comment_title_tv);
            contentView = (TextView) itemView.findViewById(R.id.luck_detail_comment_tv);
        }

        public void bind(FortuneRemark remark) {
            titleView.setText(remark.getDisplay());
            // The category picks the icon through categoryIcon, which falls back to a default for
            // keys it does not know.
            iconView.setImageResource(categoryIcon(remark.getCategory()));
            contentView.setText(remark.getRemark());
        }
    }

    /**
     * Any new info or page redraws every row, header included.
     */
    public void setData(LuckInfo info, int page) {
        this.luckInfo = info;
        this.page = page;
        notifyDataSetChanged();
    }

    /**
     * Splits on "-" and keeps the leading parts. For page 3, "A-B-C" becomes A followed by the
     * year suffix, then B followed by the month suffix. For page 4 it becomes A followed by the
     * year suffix. Any other page, or a page-3 string with no "-", is returned unchanged.
     */
    private String formatDate(String date, int page) {
        if (page == 3) {
            // 处理月运的日期显示
            String[] dateParts = date.split("-");
            if (dateParts.length >= 2) {
                date = dateParts[0] + "年" + dateParts[1] + "月";
            }
        } else if (page == 4) {
            // 处理年运的日期显示
            String[] dateParts = date.split("-");
            if (dateParts.length >= 1) {
                date = dateParts[0] + "年";
            }
        }
        return date;
    }

    /**
     * Adds entries in a fixed order: summary, career, love, money, color, health, number,
     * business, match, beware. A field is skipped when it is empty or its TopicEntry is not valid,
     * so the grid may show any subset, always in this order.
     */
    private List<TopicEntry> buildItems() {
        List<TopicEntry> items = new ArrayList<TopicEntry>();
        if (!StringUtil.isEmpty(luckInfo.getSummary())) {
            TopicEntry item = new TopicEntry("summary", luckInfo.getSummary());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getCareer())) {
            TopicEntry item = new TopicEntry("career", luckInfo.getCareer());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getLove())) {
            TopicEntry item = new TopicEntry("love", luckInfo.getLove());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getMoney())) {
            TopicEntry item = new TopicEntry("money", luckInfo.getMoney());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getColor())) {
            TopicEntry item = new TopicEntry("color", luckInfo.getColor());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getHealth())) {
            TopicEntry item = new TopicEntry("health", luckInfo.getHealth());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getNumber())) {
            TopicEntry item = new TopicEntry("number", luckInfo.getNumber());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getBusiness())) {
            TopicEntry item = new TopicEntry("business", luckInfo.getBusiness());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getMatch())) {
            TopicEntry item = new TopicEntry("match", luckInfo.getMatch());
            if (item.isValid()) {
                items.add(item);
            }
        }
        if (!StringUtil.isEmpty(luckInfo.getBeware())) {
            TopicEntry item = new TopicEntry("beware", luckInfo.getBeware());
            if (item.isValid()) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Five category keys get their own icon; null or any other key gets the default icon.
     */
    private int categoryIcon(String category) {
        if (StringUtil.equalsSafe(category, "summary")) {
            return R.mipmap.summary_fortune_purple;
        } else if (StringUtil.equalsSafe(category, "love")) {
            return R.mipmap.love_fortune_purple;
        } else if (StringUtil.equalsSafe(category, "career")) {
            return R.mipmap.career_fortune_purple;
        } else if (StringUtil.equalsSafe(category, "money")) {
            return R.mipmap.money_fortune_purple;
        } else if (StringUtil.equalsSafe(category, "health")) {
            return R.mipmap.health_fortune_purple;
        }
        return R.mipmap.default_fortune_purple;
    }
}

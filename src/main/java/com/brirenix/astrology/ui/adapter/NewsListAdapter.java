/*
 * Shows news articles in a RecyclerView, each with a poster loaded by Glide, a title, a source, a
 * comment count and a relative publish time. setArticles replaces the list and appendArticles adds
 * to the end of the list held now; both redraw every row. Time labels are worked out when a row is
 * bound, so refreshTime, which only redraws, brings them up to date with the current clock. Taps
 * go to a NewsArticleClickListener, which reads this adapter's context field.
 */
package com.brirenix.astrology.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.db.NewsListArticle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so NewsArticleClickListener can start activities and log events with it.
     */
    Context context;
    /**
     * Starts empty, so the count is 0 before any articles are set.
     */
    private List<NewsListArticle> articles = new ArrayList<NewsListArticle>();

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    class NewsItemHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView posterView;
        TextView titleView;
        TextView sourceView;
        TextView commentView;
        TextView timeView;

        public NewsItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            posterView = (ImageView) itemView.findViewById(R.id.news_poster_iv);
            titleView = (TextView) itemView.findViewById(R.id.news_title_tv);
            sourceView = (TextView) itemView.findViewById(R.id.news_src_tv);
            commentView = (TextView) itemView.findViewById(R.id.news_comment_tv);
            timeView = (TextView) itemView.findViewById(R.id.news_time_tv);
        }
    }

    public NewsItemHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout params from
        // its XML.
        return new NewsItemHolder(
            LayoutInflater.from(context).inflate(R.layout.news_content_item_layout,
                parent, false));
    }

    public void bindHolder(NewsItemHolder holder, int position) {
        NewsListArticle article = articles.get(position);
        // The placeholder shows until the thumb loads, and Glide keeps every loaded version in its
        // disk cache.
        Glide.with(context)
            .load(article.getThumb())
            .placeholder(R.mipmap.news_list_holder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.posterView);
        holder.titleView.setText(article.getTitle());
        holder.sourceView.setText(article.getSource());
        holder.commentView.setText(article.getCommentCount() + "评论");
        // The count text is set, but the view is made INVISIBLE, so it keeps its space in the
        // layout without being seen.
        holder.commentView.setVisibility(View.INVISIBLE);
        holder.timeView.setText(formatTime(article.getPublishTime()));

        // A new listener on each bind ties the row to the article it shows now, even after the row
        // is recycled.
        holder.itemView.setOnClickListener( new NewsArticleClickListener(this, article));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsItemHolder) holder, position);
    }

    private String formatTime(long time) {
        // A month is counted as 30 days, and a year as 12 of these months, which is 360 days.
        long monthMillis = 30L * 24 * 60 * 60 * 1000;
        long pastTime = System.currentTimeMillis() - time;
        // Each branch floors the age in the largest unit it stays below. An age of 90 minutes is
        // under a day, so it shows 1 hour; an age of 45 days is past one month, so it shows 1
        // month. A future time gives a negative age, which is under one minute, so it takes the
        // first label.
        if (pastTime < 60 * 1000) {
            // 小于1分钟展示刚刚
            return "刚刚";
        } else if (pastTime < 60 * 60 * 1000) {
            // 小于一小时展示多少分钟前
            long mins = pastTime / (60 * 1000);
            return mins + "分钟前";
        } else if (pastTime < 24 * 60 * 60 * 1000) {
            // 小于1天展示多少小时前
            long hours = pastTime / (60 * 60 * 1000);
            return hours + "小时前";
        } else if (pastTime < monthMillis) {
            // 小于1月展示多少天前
            long days = pastTime / (24 * 60 * 60 * 1000);
            return days + "天前";
        } else if (pastTime < 12 * monthMillis) {
            // 小于1年展示多少月前
            long months = pastTime / monthMillis;
            return months + "个月前";
        } else {
            return "很久以前";
        }
    }

    public void setArticles(List<NewsListArticle> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Adds to whichever list is held now, which may be the list last passed to setArticles.
     */
    public void appendArticles(List<NewsListArticle> articles) {
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, so each relative time is worked out again from the current time.
     */
    public void refreshTime() {
        notifyDataSetChanged();
    }

    public int getArticleCount() {
        return articles.size();
    }

}

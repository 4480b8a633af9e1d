/*
 * Lists comments on a star news item, each with a nickname, content, like count and an avatar that
 * Glide crops round. addComments keeps the first list it is given and appends later lists to it.
 * getLastCommentId gives the id of the last comment held. The count and bind both check for a null
 * list, so the adapter shows nothing until the first addComments.
 */
package com.brirenix.astrology.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.bean.StarNewsComment;
import com.ralmeza.common.transform.CircleCropTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class StarNewsCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until the first addComments; from then on, the first list passed in is the one held and
     * grown.
     */
    private List<StarNewsComment> comments;

    public StarNewsCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * E.g. a first call with 10 comments stores that list, and a second call with 5 appends to it,
     * giving 15 rows.
     */
    public void addComments(List<StarNewsComment> comments) {
        if (this.comments == null) {
            this.comments = comments;
        } else {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    /**
     * Id of the last comment held, 0 when there is none.
     */
    public int getLastCommentId() {
        return comments == null || comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getId();
    }

    class StarNewsCommentHolder extends RecyclerView.ViewHolder {

        /**
         * The comment last bound to this holder, replaced each time the row is reused.
         */
        StarNewsComment comment;
        TextView nicknameView;
        TextView contentView;
        TextView likeCountView;
        ImageView avatarView;

        public StarNewsCommentHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname_tv);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
            likeCountView = (TextView) itemView.findViewById(R.id.like_count_tv);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_iv);
        }
    }

    public StarNewsCommentHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated from the adapter's context with no parent.
        View view = View.inflate(context, R.layout.item_news_comment, null);
        return new StarNewsCommentHolder(view);
    }

    public void bindHolder(StarNewsCommentHolder holder, int position) {
        // A position past the held list leaves the row's views as they were.
        if (position < (comments == null ? 0 : comments.size())) {
            holder.comment = comments.get(position);
            holder.nicknameView.setText(holder.comment.getUserName());
            holder.contentView.setText(holder.comment.getContent());
            // Joining with "" turns the count into text before it is passed to setText.
            holder.likeCountView.setText(holder.comment.getLikeCount() + "");
            // The avatar is center-cropped first and then passed through CircleCropTransform.
            Glide.with(context)
                .load(holder.comment.getAvatar())
                .bitmapTransform(
                    new CenterCrop(context),
                    new CircleCropTransform(context, 100, 0))
                .into(holder.avatarView);
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StarNewsCommentHolder) holder, position);
    }
}

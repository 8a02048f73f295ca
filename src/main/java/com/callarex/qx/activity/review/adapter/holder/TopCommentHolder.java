/*
 * Keeps the avatar and text views of one top-comment row, found once in the constructor so each
 * bind only sets their content.
 */
package com.callarex.qx.activity.review.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.qx.R;

public class TopCommentHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public TextView content;

    public TopCommentHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_review_top_comment_avatar);
        content = itemView.findViewById(R.id.tv_review_top_comment_content);
    }
}

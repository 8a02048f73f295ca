/*
 * Keeps direct references to the views of one feed row, looked up once when the holder is created
 * so that binding does not search the layout again.
 */
package com.callarex.qx.activity.review.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.qx.R;

public class ReviewFeedHolder extends RecyclerView.ViewHolder {

    public LinearLayout itemLayout;
    public ImageView avatar;
    public TextView name;
    public TextView time;
    public TextView text;
    /**
     * A nested RecyclerView inside each row; whoever binds the row must give it its own layout
     * manager and adapter.
     */
    public RecyclerView topComments;
    public TextView up;
    public TextView down;
    public TextView forward;
    public TextView comment;

    public ReviewFeedHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated layout has no view with that id.
        itemLayout = itemView.findViewById(R.id.ll_review_duanzi_item);
        avatar = itemView.findViewById(R.id.iv_review_duanzi_avatar);
        name = itemView.findViewById(R.id.tv_review_duanzi_name);
        time = itemView.findViewById(R.id.tv_review_duanzi_time);
        text = itemView.findViewById(R.id.tv_review_duanzi_text);
        topComments = itemView.findViewById(R.id.rv_review_duanzi_top_comments);
        up = itemView.findViewById(R.id.tv_review_duanzi_up);
        down = itemView.findViewById(R.id.tv_review_duanzi_down);
        forward = itemView.findViewById(R.id.tv_review_duanzi_forward);
        comment = itemView.findViewById(R.id.tv_review_duanzi_comment);
    }
}

/*
 * Keeps the single image view of one picture-grid row, found once when the holder is made.
 */
package com.callarex.qx.activity.review.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.callarex.qx.R;

public class ReviewGirlHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public ReviewGirlHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_review_girl_image);
    }
}

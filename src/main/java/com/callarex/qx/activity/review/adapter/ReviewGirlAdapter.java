/*
 * Shows GirlBean images in a RecyclerView, one image per row, loaded with Glide. Taps on an image
 * are forwarded to an optional ItemClickListener with the position of that row. A null list is
 * reported as zero rows.
 */
package com.callarex.qx.activity.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.callarex.qx.R;
import com.callarex.qx.activity.review.adapter.holder.ReviewGirlHolder;
import com.callarex.qx.activity.review.bean.girl.GirlBean;
import com.callarex.qx.listener.ItemClickListener;
import com.callarex.qx.util.LogUtil;

import java.util.List;

public class ReviewGirlAdapter extends RecyclerView.Adapter<ReviewGirlHolder> {

    private Context context;
    private List<GirlBean> list;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener = null;

    public ReviewGirlAdapter(Context context, List<GirlBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ReviewGirlHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ReviewGirlHolder(inflater.inflate(R.layout.item_review_girl_list_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ReviewGirlHolder holder, final int position) {
        GirlBean bean = list.get(position);
        // Prefixing "" makes the URL a String, so a null URL becomes the text "null". The
        // placeholder and error share the default image.
        Glide.with(context).load("" + bean.getUrl())
                .asBitmap()
                .placeholder(R.drawable.ico_default_img_lod)
                .error(R.drawable.ico_default_img_lod).into(holder.image);
        // Attached on each bind, capturing the position of that bind. Taps do nothing until
        // setOnItemClickListener has supplied a listener.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the count each time RecyclerView asks for it; the null check mirrors the returned
        // value.
        LogUtil.log("adapter","item-size = "+(list != null ? list.size() : 0));
        return list != null ? list.size() : 0;
    }
}

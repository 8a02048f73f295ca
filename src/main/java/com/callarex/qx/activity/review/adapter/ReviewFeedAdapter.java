/*
 * Binds review items to feed cards. Each card shows a circle-cropped author avatar, name, time,
 * text, a nested list of top comments and four counters. The like and dislike icons and colours
 * follow each item's isUpAdd and isDownAdd flags. The list is kept by reference, so the caller
 * changes it and then notifies the adapter. Taps on a card's item layout go to the optional
 * ItemClickListener with the position the row was bound at.
 */
package com.callarex.qx.activity.review.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.callarex.qx.R;
import com.callarex.qx.activity.review.adapter.holder.ReviewFeedHolder;
import com.callarex.qx.activity.review.bean.ReviewData;
import com.callarex.qx.listener.ItemClickListener;

import java.util.List;

public class ReviewFeedAdapter extends RecyclerView.Adapter<ReviewFeedHolder> {

    private Context context;
    private List<ReviewData.ReviewItem> list;
    /**
     * Holds the nested adapter made by the most recent bind; each onBindViewHolder replaces it
     * with a new one for that row.
     */
    private TopCommentAdapter topCommentAdapter;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    /**
     * The list must be non-null, because getItemCount calls size on it without a check.
     */
    public ReviewFeedAdapter(Context context, List<ReviewData.ReviewItem> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public ReviewFeedHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ReviewFeedHolder(inflater.inflate(R.layout.item_review_duanzi_list_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ReviewFeedHolder holder, final int position) {
        String avatarUrl = "";
        String name = "";
        // The author is read only when u is present. The first header entry is the avatar, and a
        // missing or empty header list gives an empty URL, which shows the default avatar.
        if (list.get(position).getU() != null) {
            if (list.get(position).getU().getHeader() != null) {
                avatarUrl = list.get(position).getU().getHeader().size() > 0 ? list.get(position).getU().getHeader().get(0) : "";
            }
            if (list.get(position).getU().getName() != null) {
                name = list.get(position).getU().getName();
            }
        }
        // asBitmap lets the BitmapImageViewTarget override receive the decoded bitmap and wrap it
        // in a circular RoundedBitmapDrawable instead of showing it square. The placeholder and
        // error share the default avatar, so an empty URL ends on that image.
        Glide.with(context).load(avatarUrl)
                .asBitmap()
                .placeholder(R.drawable.ico_user_img_load_default)
                .error(R.drawable.ico_user_img_load_default)
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.name.setText(name);


        String passtime = "";
        if (list.get(position).getPasstime() != null) {
            passtime = list.get(position).getPasstime();
        }
        holder.time.setText(passtime);


        String content = "";
        if (list.get(position).getText() != null) {
            content = list.get(position).getText();
        }
        holder.text.setText(content);


        // A new layout manager and TopCommentAdapter are set on every bind, so a recycled card
        // never keeps the comments of the row it showed before.
        holder.topComments.setLayoutManager(new LinearLayoutManager(context));
        topCommentAdapter = new TopCommentAdapter(context, list.get(position).getTop_comments());
        holder.topComments.setAdapter(topCommentAdapter);
        // Concatenating with "" turns each count into text before it is shown.
        holder.up.setText("" + list.get(position).getUp());
        holder.down.setText("" + list.get(position).getDown());
        holder.forward.setText("" + list.get(position).getForward());
        holder.comment.setText("" + list.get(position).getComment());

        // Both branches set an icon and a text colour, so a recycled card cannot keep the previous
        // row's highlighted state.
        if (list.get(position).isUpAdd()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.timeline_icon_like);
            // setCompoundDrawables draws nothing without bounds. Width is used for both sides, so
            // the icon is square: an icon 40 wide and 36 tall is drawn at 40 by 40.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            holder.up.setCompoundDrawables(drawable, null, null, null);
            holder.up.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.timeline_icon_unlike);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            holder.up.setCompoundDrawables(drawable, null, null, null);
            holder.up.setTextColor(context.getResources().getColor(R.color.textview_bg));
        }

        if (list.get(position).isDownAdd()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_unlike_h);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            holder.down.setCompoundDrawables(drawable, null, null, null);
            holder.down.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_unlike_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            holder.down.setCompoundDrawables(drawable, null, null, null);
            holder.down.setTextColor(context.getResources().getColor(R.color.textview_bg));
        }

        // A new listener is attached on every bind. It captures the position given to this bind
        // and passes it with the tapped view.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

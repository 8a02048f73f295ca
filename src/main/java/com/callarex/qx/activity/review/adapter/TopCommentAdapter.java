/*
 * Renders the top comments shown inside each feed card; ReviewFeedAdapter builds one for every row
 * it binds. Each row shows a circle-cropped avatar from the author's first header URL. Next to it
 * is the author's name, coloured, then the comment text, built as escaped HTML. A null list yields
 * no rows.
 */
package com.callarex.qx.activity.review.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.callarex.qx.R;
import com.callarex.qx.activity.review.adapter.holder.TopCommentHolder;
import com.callarex.qx.activity.review.bean.ReviewData;

import java.util.List;

public class TopCommentAdapter extends RecyclerView.Adapter<TopCommentHolder> {

    private Context context;
    /**
     * Kept by reference and may be null, which getItemCount treats as empty.
     */
    public List<ReviewData.ReviewItem.CommentItem> list;
    public LayoutInflater inflater;

    public TopCommentAdapter(Context context, List<ReviewData.ReviewItem.CommentItem> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TopCommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TopCommentHolder(inflater.inflate(R.layout.item_review_duanzi_top_comment_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TopCommentHolder holder, int position) {
        ReviewData.ReviewItem.CommentItem item = list.get(position);
        String avatarUrl = "";
        // The first header URL is used only when u exists and its header list is non-empty.
        // Otherwise the empty URL leaves the default avatar from the placeholder and error
        // drawables.
        if (item.getU() != null && item.getU().getHeader() != null && item.getU().getHeader().size() > 0) {
            avatarUrl = item.getU().getHeader().get(0);
        }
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
        // Name and content are escaped, then joined as HTML with the name in #00BFFF. For example,
        // name "A" and content "hi" give a blue "A" followed by ":hi".
        String name = item.getU() != null ? item.getU().getName() : "";
        // String.valueOf turns a null name or null content into the text "null". htmlEncode
        // escapes characters such as < and & so that they show as typed instead of being read as
        // markup by Html.fromHtml.
        holder.content.setText(Html.fromHtml("<font color=\"#00BFFF\">" + TextUtils.htmlEncode(String.valueOf(name)) + "</font>" + ":" + TextUtils.htmlEncode(String.valueOf(item.getContent()))));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}

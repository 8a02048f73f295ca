/*
 * Shows a vertical list of articles fetched with the ART_LIST operation, and a tap on a row hands
 * that article's URL to LinkOpener. The first page of 20 is requested from onLazyLoadData, since
 * initData is empty. Each successful reply replaces the whole list in place. The articles list is
 * shared by the request callback, which fills it, and by ArticleAdapter, which reads it by
 * position, so the adapter is notified after every change.
 */
package com.callarex.qx.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.callarex.qx.R;
import com.callarex.qx.base.BaseFragment;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.ArtListRequestEntity;
import com.callarex.qx.net.response.ArtListResponse;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * Tab 1: the article list. A tap on a row opens its article.
 */
public class ZQFragment extends BaseFragment {
    private final String TAG = "ZQFragment";

    /**
     * Kept as one object for the fragment's lifetime because the adapter reads it directly, so it
     * is cleared and refilled rather than reassigned.
     */
    private List<ArtListResponse.DatasBean> articles = new ArrayList<>();
    private ArticleAdapter adapter;

    @Override
    protected void initView(View root) {
        RecyclerView listView = root.findViewById(R.id.rv_art_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request callback uses this adapter, so initView must have run before
        // refreshContent's reply arrives.
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLazyLoadData() {
        super.onLazyLoadData();
        refreshContent();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_zq;
    }

    /**
     * 加载文章列表的第一页
     */
    public void refreshContent() {
        ArtListRequestEntity requestEntity = new ArtListRequestEntity();
        requestEntity.setChannel(getString(R.string.app_channel));
        // openid and review come from saved preferences and fall back to "" and "0" when unset;
        // page and page size go out as the strings "1" and "20".
        requestEntity.setOpenid(PrefsUtil.getString(getActivity(), "username", ""));
        requestEntity.setPage("1");
        requestEntity.setPagesize("20");
        requestEntity.setReview(PrefsUtil.getString(getActivity(), "review", "0"));
        String json = new Gson().toJson(requestEntity);
        LogUtil.log(TAG, "文章列表: opttype=ART_LIST&jdata=" + json);
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        // The JSON body travels in the jdata form field next to opttype, and both are posted to
        // the shared APP_LOG_URL endpoint.
        params.addBodyParameter("opttype", "ART_LIST");
        params.addBodyParameter("jdata", json);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "文章列表: result = " + result);
                ArtListResponse response = new Gson().fromJson(result, ArtListResponse.class);
                // The list is replaced only when ret is "ok" and datas is present; any other reply
                // leaves the old rows on screen with no message.
                if (response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
                    articles.clear();
                    articles.addAll(response.getDatas());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                LogUtil.log(TAG, "文章列表: error = " + error.getMessage());
                // A failure shows a toast and keeps whatever rows were already shown.
                DeviceUtils.showToast("获取文章失败: " + error.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private class ArticleAdapter extends RecyclerView.Adapter<ArticleHolder> {

        @Override
        public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_art_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ArticleHolder holder, int position) {
            // bean is final so the listener set below opens the URL of this position; each bind
            // sets a new listener, so a recycled holder opens its current row.
            final ArtListResponse.DatasBean bean = articles.get(position);
            holder.title.setText(bean.getArt_title());
            holder.source.setText(bean.getArt_source());
            // The placeholder drawable shows until Glide finishes loading art_pic into the reused
            // image view.
            Glide.with(getActivity()).load(bean.getArt_pic()).placeholder(R.drawable.ico_default_img_lod).into(holder.pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkOpener.getInstance().openLink(getActivity(), bean.getArt_url());
                }
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }

    private static class ArticleHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title;
        TextView source;

        ArticleHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_art_pic);
            title = itemView.findViewById(R.id.tv_art_title);
            source = itemView.findViewById(R.id.tv_art_source);
        }
    }
}

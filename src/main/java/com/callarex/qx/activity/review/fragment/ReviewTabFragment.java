/*
 * Wraps one ListFragment whose view is a bare RecyclerView and fills it from the REVIEW_LIST
 * operation for the tab passed to selectTab. Every reply builds a new layout manager and adapter.
 * Tab 1 parses datas as a list of GirlBean and shows a two-column grid whose taps open
 * GirlInfoActivity. Any other tab parses the whole reply as ReviewData and shows a vertical feed.
 * create must run first, and the static instance holds only the latest wrapper until onDestroy.
 */
package com.callarex.qx.activity.review.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.callarex.qx.activity.review.adapter.ReviewFeedAdapter;
import com.callarex.qx.activity.review.adapter.ReviewGirlAdapter;
import com.callarex.qx.activity.review.bean.ReviewData;
import com.callarex.qx.activity.review.bean.girl.GirlBean;
import com.callarex.qx.activity.review.girlinfo.GirlInfoActivity;
import com.callarex.qx.listener.ItemClickListener;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.BaseRequestEntity;
import com.callarex.qx.util.LogUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The content of the review mode: one fragment holding a list whose content is REVIEW_LIST of
 * the selected tab. Tab 1 is a picture list, the others a feed.
 */
public class ReviewTabFragment {

    private static final String TAG = "ReviewTabFragment";
    private static ReviewTabFragment instance = null;

    private FragmentActivity activity;
    /**
     * A new one comes with each wrapper; selectTab writes straight into its recyclerView field,
     * which stays null until onCreateView runs.
     */
    private ListFragment fragment = new ListFragment();

    /**
     * Puts the list fragment into the container at once, so selectTab can follow right away.
     * The flag is accepted as the caller passes it and not otherwise used.
     */
    public static ReviewTabFragment create(FragmentActivity activity, int containerId, boolean isNew) {
        instance = new ReviewTabFragment();
        instance.activity = activity;
        // replace drops any fragment already in the container, so calling create again swaps in a
        // fresh ListFragment.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, instance.fragment).commitNow();
        return instance;
    }

    public static void onDestroy() {
        instance = null;
    }

    public void selectTab(final int tab) {
        Map<String, String> pars = new HashMap<>();
        // The tab goes into pars as a string, so tab 3 is sent as "3" rather than a JSON number.
        pars.put("type", "" + tab);
        BaseRequestEntity<Map<String, String>> entity = new BaseRequestEntity<>();
        entity.setPars(pars);
        String jsonData = new Gson().toJson(entity);
        LogUtil.log(TAG, "列表: url = " + AppUrl.APP_LOG_URL + "?opttype=REVIEW_LIST&jdata=" + jsonData);
        RequestParams request = new RequestParams(AppUrl.APP_LOG_URL);
        request.addBodyParameter("opttype", "REVIEW_LIST");
        request.addBodyParameter("jdata", jsonData);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "列表返回 result = " + result);
                Gson gson = new Gson();
                // Parsed into a JsonObject first so ret can be checked before deciding whether
                // datas is a picture list or a feed.
                JsonObject reply = gson.fromJson(result, JsonObject.class);
                if (!"ok".equals(reply.get("ret").getAsString())) {
                    return;
                }
                // tab is final, so the branch follows the tab this request was made for, not any
                // tab selected since.
                if (tab == 1) {
                    final List<GirlBean> girls = gson.fromJson(reply.get("datas"), new TypeToken<List<GirlBean>>() {
                    }.getType());
                    ReviewGirlAdapter girlAdapter = new ReviewGirlAdapter(activity, girls);
                    girlAdapter.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            Intent intent = new Intent(activity, GirlInfoActivity.class);
                            // The whole GirlBean is passed as a Serializable extra; girls is final
                            // so the listener reads the same list the adapter shows.
                            intent.putExtra("girlUrl", girls.get(position));
                            activity.startActivity(intent);
                        }
                    });
                    // The layout manager and adapter are replaced on every reply, so moving
                    // between tab 1 and a feed tab also moves between the grid and the linear
                    // layout.
                    fragment.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                    fragment.recyclerView.setAdapter(girlAdapter);
                } else {
                    // Parses the full reply rather than just datas, because ReviewData holds both
                    // ret and datas.
                    ReviewData reviewData = gson.fromJson(reply, ReviewData.class);
                    fragment.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    fragment.recyclerView.setAdapter(new ReviewFeedAdapter(activity, reviewData.getDatas()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged, and the list keeps its previous adapter.
                LogUtil.log(TAG, "列表获取失败: error : " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static class ListFragment extends Fragment {

        private RecyclerView recyclerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The RecyclerView is the fragment's entire view, built in code with no layout file.
            recyclerView = new RecyclerView(getActivity());
            return recyclerView;
        }
    }
}

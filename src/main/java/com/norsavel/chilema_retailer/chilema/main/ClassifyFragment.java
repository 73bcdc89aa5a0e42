/*
 * Shows product categories as a two-pane list: a vertical list of top-level categories and a
 * three-column grid of the selected category's children. init builds the views and adapters,
 * fetches HomePage/getCategory, and then attaches listeners. The adapters hold the same list
 * objects that the response handler and the click handler clear and refill, so only notify calls
 * are needed to update the UI. Tapping a grid cell opens the detail screen with the current
 * category and the child's id. A retry panel appears on network or server errors.
 */
package com.norsavel.chilema_retailer.chilema.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyAllBean;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyGridAdapter;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyListAdapter;
import com.norsavel.chilema_retailer.chilema.search.SearchActvity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.widget.SearchBarClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private Context context;
    private LinearLayout ll_retry;
    private XRecyclerView xrv_filter_first_classify;
    private XRecyclerView xrv_filter_second_classify;
    private SearchBarClick sbc_search;

    /**
     * Owned by classifyListAdapter, which receives this exact instance. It must be refilled with
     * clear and addAll rather than reassigned, or the adapter keeps showing the old list.
     */
    private List<ClassifyAllBean> mClassifyAllBeans;
    /**
     * Shared with classifyGridAdapter in the same way, and holds the children of
     * mCurrentClassifyAllBean.
     */
    private List<ClassifyAllBean.ChildlistBean> mChildlistBeans;
    /**
     * The category whose children fill the grid. Grid clicks read their child id from this bean,
     * so it has to match what the grid shows.
     */
    private ClassifyAllBean mCurrentClassifyAllBean;
    private ClassifyListAdapter classifyListAdapter;
    private ClassifyGridAdapter classifyGridAdapter;
    public static final String FROM="ClassifyFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify, container, false);
        init();
        return view;
    }

    /**
     * Order matters: initView finds the views, iniData needs them and sets context before building
     * adapters, and initListener needs both adapters to exist. The request is asynchronous, so its
     * callbacks run after the listeners are attached.
     */
    private void init() {
        initView();
        iniData();
        requestClassifyData(); // 获取分类列表
        initListener();
    }

    /**
     * Uses build(), not buildNoDeviceId. Each call shows the progress dialog, and every callback
     * dismisses it.
     */
    private void requestClassifyData() {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("HomePage/getCategory")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        if (ll_retry != null) {
                            ll_retry.setVisibility(View.VISIBLE);
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String jsonString) {
                        dismissProgressDialog();
                        ll_retry.setVisibility(View.GONE);
                        // The response is a JSON array of categories and replaces the whole
                        // first-level list. For example, three categories become three rows.
                        List<ClassifyAllBean> listBean = JSONObject.parseArray(jsonString, ClassifyAllBean.class);
                        mClassifyAllBeans.clear();
                        mClassifyAllBeans.addAll(listBean);
                        classifyListAdapter.notifyDataSetChanged();

                        // After a load the grid always shows the first category's children. This
                        // matches refresh, which resets the list selection to position 0.
                        mCurrentClassifyAllBean = mClassifyAllBeans.get(0);
                        List<ClassifyAllBean.ChildlistBean> clbBeans = mCurrentClassifyAllBean.getChildlist();
                        mChildlistBeans.clear();
                        mChildlistBeans.addAll(clbBeans);
                        classifyGridAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNoData() {
                        // No data hides the retry panel and leaves the lists as they were.
                        ll_retry.setVisibility(View.GONE);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        ll_retry.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }
                });
    }

    private void initListener() {
        ll_retry.setOnClickListener(this);
        classifyListAdapter.setOnItemClickListener(new ClassifyListAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // position indexes mClassifyAllBeans directly, since the list adapter is built on
                // that same list. The grid is refilled from the tapped category's children.
                mCurrentClassifyAllBean = mClassifyAllBeans.get(position);
                List<ClassifyAllBean.ChildlistBean> clbBeans = mCurrentClassifyAllBean.getChildlist();
                mChildlistBeans.clear();
                mChildlistBeans.addAll(clbBeans);
                classifyGridAdapter.notifyDataSetChanged();
            }
        });
        classifyGridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The id is read from mCurrentClassifyAllBean's own child list, which holds the
                // same items as mChildlistBeans after each refill.
                ClassifyDetailActivity.start(context, mCurrentClassifyAllBean
                , mCurrentClassifyAllBean.getChildlist().get(position).getId());
            }
        });
        sbc_search.setOnClickListener(this);
        sbc_search.setOnClickSearchClickListener(new SearchBarClick.OnClickSearchClickListener() {
            @Override
            public void OnSearchClicke() {
                SearchActvity.start(context);
            }

            @Override
            public void OnLeftClick() {

            }

            @Override
            public void OnRightClick() {

            }
        });

    }

    private void iniData() {
        context = getActivity();
        initClassifyAllList();

    }

    /**
     * Paging and pull-to-refresh are turned off, so the whole category list comes from the single
     * request.
     */
    private void initFirstClassify() {
        mClassifyAllBeans = new ArrayList<>();
        xrv_filter_first_classify.setLoadingMoreEnabled(false);
        xrv_filter_first_classify.setPullRefreshEnabled(false);

        // The custom divider drawable is applied only when it resolves; otherwise
        // DividerItemDecoration keeps its default divider.
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        //设置分割线
        Drawable drawable= ContextCompat.getDrawable(context,R.drawable.shape_item_decoration);
        if(drawable!=null)
            dividerItemDecoration.setDrawable(drawable);
        xrv_filter_first_classify.addItemDecoration(dividerItemDecoration);

        xrv_filter_first_classify.setLayoutManager(new LinearLayoutManager(context));
        classifyListAdapter = new ClassifyListAdapter(context, mClassifyAllBeans);
        xrv_filter_first_classify.setAdapter(classifyListAdapter);
    }

    private void initFilterSecondClassify() {

        mChildlistBeans = new ArrayList<>();
        xrv_filter_second_classify.setLoadingMoreEnabled(false);
        xrv_filter_second_classify.setPullRefreshEnabled(false);
        // Three children per row. Loading and refreshing are off here too.
        xrv_filter_second_classify.setLayoutManager(new GridLayoutManager(context,3));
        classifyGridAdapter = new ClassifyGridAdapter(context, mChildlistBeans);

        xrv_filter_second_classify.setAdapter(classifyGridAdapter);
    }

    private void initClassifyAllList() {
        initFirstClassify();
        initFilterSecondClassify();
    }

    private void initView() {
        xrv_filter_first_classify = (XRecyclerView) view.findViewById(R.id.xrv_filter_first_classify);
        xrv_filter_second_classify = (XRecyclerView) view.findViewById(R.id.xrv_filter_second_classify);
        ll_retry = (LinearLayout) view.findViewById(R.id.ll_retry);
        sbc_search = (SearchBarClick) view.findViewById(R.id.sbc_search);

    }

    /**
     * Handles two views: the retry panel reloads the categories, and the search bar body opens
     * search. The search bar's own search callback also opens search.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_retry:
                requestClassifyData();
                break;
            case R.id.sbc_search:
                SearchActvity.start(context);
                break;
        }
    }

    // 刷新列表
    public void refresh() {
        if (classifyListAdapter != null) {
            classifyListAdapter.setSelectedPosition(0);
        }
        requestClassifyData();
    }
}

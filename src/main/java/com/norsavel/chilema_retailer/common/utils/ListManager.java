/*
 * Drives a paged XRecyclerView. The chained setters configure it, and run() wires the view and
 * loads page 1. Each request flattens paramsObject into form parameters, adds the page number p,
 * and passes the server data to onReceiveHttpDataListener, which must return a JSONArray whose
 * elements are added to allList as T. refresh, load-more and complete share page: load-more
 * increments it before asking, and complete steps a failed later page back so the same page is
 * requested again. List changes happen in XRetrofitUtils callbacks, which run on the main thread.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：下拉刷新从第1页(参数p)重新加载，上拉加载下一页，无数据表示没有更多。
 * 请求参数是paramsObject的getter加上p，每次请求时重新读取，所以改了paramsObject后refresh()即可。
 */
public class ListManager<T> {

    private AppCompatActivity activity;
    private XRecyclerView recyclerView;
    /**
     * Only 1 is acted on; with any other value the caller must have set a layout manager on the
     * view.
     */
    private int layoutManagerType;
    private Object paramsObject;
    /**
     * Must be built over getAllList(), because only that list is filled before
     * notifyDataSetChanged.
     */
    private BaseAdapter<T> adapter;
    private String url;
    private boolean loadMore;
    private boolean pullRefresh;
    private OnReceiveHttpDataListener onReceiveHttpDataListener;
    private OnItemClickListener onItemClickListener;
    // 适配器和调用者共用这一个list
    private List<T> allList = new ArrayList<>();
    /**
     * The page most recently requested, starting at 1.
     */
    private int page = 1;

    public ListManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ListManager<T> setRecyclerView(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    // 1：竖直的线性列表
    public ListManager<T> setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
        return this;
    }

    public ListManager<T> setParamsObject(Object paramsObject) {
        this.paramsObject = paramsObject;
        return this;
    }

    public ListManager<T> setAdapter(BaseAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public ListManager<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public ListManager<T> isLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    public ListManager<T> isPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
        return this;
    }

    public ListManager<T> setOnReceiveHttpData(OnReceiveHttpDataListener onReceiveHttpDataListener) {
        this.onReceiveHttpDataListener = onReceiveHttpDataListener;
        return this;
    }

    public ListManager<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public List<T> getAllList() {
        return allList;
    }

    /**
     * 设置好列表后加载第1页
     */
    public void run() {
        // The setters must be called before run(); afterwards only setParamsObject, setUrl and the
        // data listener still matter, because they are read on each request.
        if (layoutManagerType == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(pullRefresh);
        recyclerView.setLoadingMoreEnabled(loadMore);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so getList sends the next page; complete(true)
                // undoes it if that page fails.
                page++;
                getList();
            }
        });
        // Item clicks are wired only when a listener was set before run().
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void click(int position) {
                    onItemClickListener.OnItemClick(position);
                }
            });
            adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
                @Override
                public void longClick(int position) {
                    onItemClickListener.OnItemLongClick(position);
                }
            });
        }
        refresh();
    }

    public void refresh() {
        page = 1;
        // Clearing the no-more flag lets load-more work again after an earlier request reached the
        // last page.
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList() {
        new XRetrofitUtils.Builder()
                .setUrl(url)
                .setObjectParams(paramsObject)
                .setParams("p", String.valueOf(page))
                .build()
                .AsynPostByBean(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        // The listener picks the array out of data and must return a non-null
                        // JSONArray for the loop below.
                        JSONArray array = onReceiveHttpDataListener.ReceiveHttpData(data);
                        if (page == 1) {
                            // Cleared only when the new first page arrives, so the old rows stay
                            // visible while a refresh is pending.
                            allList.clear();
                        }
                        for (Object o : array) {
                            // The cast is unchecked, so the elements must already be T;
                            // getJSONArrayFromList keeps them as T by storing the original
                            // objects.
                            allList.add((T) o);
                        }
                        adapter.notifyDataSetChanged();
                        // A successful page leaves page unchanged even if it was short; paging
                        // ends only on an empty reply.
                        complete(false);
                    }

                    @Override
                    public void onNoData() {
                        // 第1页无数据即列表为空，后面的页无数据即没有更多
                        if (page == 1) {
                            allList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: pages 1 and 2 are loaded and page 3 answers with status 2;
                            // no-more is shown and complete(true) steps page back to 2.
                            recyclerView.setNoMore(true);
                        }
                        complete(true);
                    }

                    @Override
                    public void onServerError() {
                        // Rows loaded so far are kept when a request fails.
                        complete(true);
                    }

                    @Override
                    public void onNetWorkError() {
                        complete(true);
                    }
                });
    }

    /**
     * 停止刷新/加载；没加载到的页下次再请求
     */
    private void complete(boolean failed) {
        // page 1 means the request came from refresh(), so the pull-to-refresh indicator is the
        // one to stop.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            if (failed) {
                // Example: a failed load of page 4 sets page back to 3, so the next pull-up asks
                // for page 4 again.
                page--;
            }
        }
    }

    /**
     * 保留list里的对象本身，ListManager把它们直接放进getAllList()
     */
    public static JSONArray getJSONArrayFromList(List<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            // The list's own objects are added rather than JSON copies, so a listener that parses
            // beans and returns this array gives ListManager typed elements.
            array.addAll(list);
        }
        return array;
    }

    public interface OnReceiveHttpDataListener {
        JSONArray ReceiveHttpData(String json);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemLongClick(int position);
    }
}

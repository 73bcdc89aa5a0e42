/*
 * Shows a paged, pull-to-refresh list of point-priced products loaded from IndexBase/integralMall,
 * with a header showing the integral value from each response and a min/max point filter.
 * onCreateView binds the views and then builds the ListManager, which owns the request, the item
 * list and the adapter. The search button filters by writing the entered bounds into the shared
 * pointUpBean and refreshing. Tapping an item opens its detail screen by id.
 */
package com.norsavel.chilema_retailer.chilema.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.point.PointMallBean;
import com.norsavel.chilema_retailer.chilema.point.PointProAdapter;
import com.norsavel.chilema_retailer.chilema.point.PointProDetialActivity;
import com.norsavel.chilema_retailer.chilema.point.PointUpBean;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.utils.ListManager;
import com.norsavel.chilema_retailer.common.widget.MoneyEditText;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

public class PointMallFragment extends BaseFragment {

    private XRecyclerView xrv_point;
    private ListManager<PointMallBean.ListBean> listManager;
    private SuperTextView stv_search_point;
    private SuperTextView stv_point_point;
    private MoneyEditText me_low_point;
    private MoneyEditText me_high_point;

    /**
     * Request parameters object, created once and handed to the ListManager. The search button
     * changes this same instance before refreshing.
     */
    private PointUpBean pointUpBean = new PointUpBean();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_mall, container, false);
        // initView must run first, because getPointMallList hands xrv_point to the ListManager.
        // The search listener uses listManager, which is assigned right after.
        initView(view);
        getPointMallList();
        return view;
    }

    private void initView(View rootView) {
        stv_point_point = rootView.findViewById(R.id.stv_point_point);

        me_low_point = rootView.findViewById(R.id.me_low_point);
        me_low_point.setBackground(getResources().getColor(R.color.color_f5));
        me_high_point = rootView.findViewById(R.id.me_high_point);
        me_high_point.setBackground(getResources().getColor(R.color.color_f5));
        stv_search_point = rootView.findViewById(R.id.stv_search_point);
        stv_search_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The getMoney values from the two inputs become the min and max integral bounds
                // for the next request.
                pointUpBean.setMin_integral(me_low_point.getMoney());
                pointUpBean.setMax_integral(me_high_point.getMoney());
                listManager.refresh();
            }
        });
        xrv_point = rootView.findViewById(R.id.xrv_point);
    }


    /**
     * 获取积分商品列表
     */
    public void getPointMallList() {
        // Each call builds a new ListManager. The adapter gets the manager's own getAllList, so
        // the list the adapter draws and the list the click handler indexes come from the same
        // manager.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_point)
                .setLayoutManagerType(1)
                .setParamsObject(pointUpBean)
                .setAdapter(new PointProAdapter(getActivity(), listManager.getAllList()))
                .setUrl("IndexBase/integralMall")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json_string) {
                        // The whole response is parsed once. The integral field updates the header
                        // text, and only the list part goes back to the ListManager, as a
                        // JSONArray.
                        PointMallBean bean = JSONObject.parseObject(json_string, PointMallBean.class);
                        String integral = bean.getIntegral();
                        stv_point_point.setText("我的积分：" + integral + "个");
                        return ListManager.getJSONArrayFromList(bean.getList());
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // position indexes into the manager's list, which is the list the adapter
                        // displays; the item's id picks the detail screen.
                        PointProDetialActivity.start(getActivity(), listManager.getAllList().get(position).getId());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}

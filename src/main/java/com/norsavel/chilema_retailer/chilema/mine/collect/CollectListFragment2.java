/*
 * Shows the collected points items as a paged list and lets the user open or uncollect them.
 * getCollect wires ListManager to retailInfo/memberCollection with type "2", parses responses into
 * CollectPointBean objects and attaches click handlers. A tap opens PointProDetialActivity when
 * the item's status is "1", and a long press asks for confirmation and then calls cancelCollect. A
 * successful cancel posts NOTIFY_COLLECT, which CollectActivity turns into refresh calls on both
 * list pages, this one included.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.coupon.CouponUpBean;
import com.norsavel.chilema_retailer.chilema.point.PointProDetialActivity;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ListManager;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Collected points items, loaded from retailInfo/memberCollection with type "2". Tapping an item
 * opens its detail page, and a long press offers to cancel the collection.
 */
public class CollectListFragment2 extends BaseFragment {

    /**
     * Request parameters sent with each page load; its type is fixed to "2" in getCollect.
     */
    private CouponUpBean couponUpBean = new CouponUpBean();

    private XRecyclerView xrv_collect;
    private ListManager<CollectPointBean> listManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs first because getCollect passes xrv_collect to ListManager.
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        initView(view);
        getCollect();
        return view;
    }

    private void initView(View view) {
        xrv_collect = (XRecyclerView) view.findViewById(R.id.xrv_collect);
    }

    private void getCollect(){
        // "2" here and "1" in CollectListFragment1 select different collections from the same URL.
        couponUpBean.setType("2");
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_collect)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new CollectPointAdapter(getActivity(), listManager.getAllList()))
                .setUrl("retailInfo/memberCollection")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        // The response body is parsed as a JSON array of points items and handed
                        // back to ListManager as a JSONArray.
                        List<CollectPointBean> list = JSONObject.parseArray(json, CollectPointBean.class);
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    // The item is read from listManager.getAllList() at tap time. Only status "1"
                    // counts as valid. Any other value shows a toast saying the item is no longer
                    // valid instead of opening the detail page.
                    @Override
                    public void OnItemClick(int position) {
                        //判断商品状态
                        if (listManager.getAllList().get(position).getI_status().equals("1")) {
                            PointProDetialActivity.start(getActivity(),listManager.getAllList().get(position).getProduct_id());
                        } else {
                            ToastUtils.showMessage("该商品已失效");
                        }
                    }

                    @Override
                    public void OnItemLongClick(final int position) {
                        // Asks whether to cancel the collection; the negative button only closes
                        // the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("是否取消收藏");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                // The product id is looked up again when the user confirms, using
                                // the position captured at the long press.
                                cancelCollect(listManager.getAllList().get(position).getProduct_id());
                            }
                        });
                        builder.show();
                    }
                })
                .run();
    }

    public void refresh(){
        // Reloads through the same ListManager, so getCollect must have run first.
        listManager.refresh();
    }

    private void cancelCollect(String product_id) {
        // The dialog opened here is dismissed in each of the four result callbacks, whatever the
        // outcome.
        showprogressDialog();
        // Type "2" matches the points collection loaded by getCollect; CollectProAdapter sends "1"
        // for products.
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/cancelCollect")
                .setParams("product_id", product_id)
                .setParams("type", "2")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        // The response body is not read; reaching onSuccess is enough to broadcast
                        // NOTIFY_COLLECT. Any exception thrown while posting is logged and
                        // reported with a generic server-error toast.
                        try {
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                            Logger.i("服务器返回的json格式不是约定好的格式");
                        }
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }
}

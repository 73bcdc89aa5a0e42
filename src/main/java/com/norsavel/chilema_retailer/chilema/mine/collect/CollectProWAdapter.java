/*
 * Renders the collected products grouped by shop: each outer row shows the shop name from r_name
 * and holds a nested vertical RecyclerView run by a CollectProAdapter built from that group's
 * product list and u_id. A long press on a nested product opens a confirmation dialog. Confirming
 * calls cancelCollect, which shows the hosting BaseActivity's progress dialog and POSTs the
 * product id. Every result callback dismisses that dialog, and only onSuccess also posts a
 * NOTIFY_COLLECT EventBus event. mContext must be a BaseActivity, because every progress-dialog
 * call casts it.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class CollectProWAdapter extends BaseAdapter<CollectProBean> {

    public CollectProWAdapter(Context context, List<CollectProBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder below always returns this adapter's
        // BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        CollectProBean collectProBean = mList.get(position);

        final List<CollectProBean.ListBean> list = collectProBean.getList();
        String r_name = collectProBean.getR_name();
        String u_id = collectProBean.getU_id();

        viewHolder.tv_shop_collectw.setText(r_name);
        // A new layout manager and inner adapter are made on every bind, so a recycled row shows
        // only the current group's products and never the previous group's.
        viewHolder.rv_collectw.setLayoutManager(new LinearLayoutManager(mContext));
        CollectProAdapter proAdapter = new CollectProAdapter(mContext, list, u_id);
        viewHolder.rv_collectw.setAdapter(proAdapter);
        // The listener goes on the inner adapter, and its own position parameter hides the outer
        // row position. The index therefore points into this group's nested list: a long press on
        // the third product of the group gives 2, and confirming cancels list.get(2).
        proAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void longClick(final int position) {
                AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                ab.setMessage("是否取消收藏");
                // The negative button has an empty handler, so it does nothing beyond the dialog's
                // default dismissal.
                ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // list is the final group list captured during this bind, so the product
                        // id comes from the group this row showed when the dialog opened.
                        cancelCollect(list.get(position).getProduct_id());
                    }
                });
                ab.show();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewype) {
        View view = mLayoutInflater.inflate(R.layout.item_collectpro2, parent, false);
        // Row-level click and long-click go to the BaseAdapter's own handlers, while product
        // long-presses are handled by the nested adapter's listener set in showViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_shop_collectw;
        private RecyclerView rv_collectw;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_shop_collectw = (TextView) itemView.findViewById(R.id.tv_shop_collectw);
            rv_collectw = (RecyclerView) itemView.findViewById(R.id.rv_collectw);
        }
    }

    private OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(
            OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;

    }

    /**
     * Shows the progress dialog before the request starts, and each of the four callbacks
     * dismisses it. The (BaseActivity) casts throw ClassCastException if the adapter was built
     * with any other Context.
     */
    private void cancelCollect(String product_id) {
        ((BaseActivity) mContext).showprogressDialog();

        // Sends product_id together with a fixed type of "1" for every cancel started from this
        // adapter.
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/cancelCollect")
                .setParams("product_id", product_id)
                .setParams("type", "1")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        ((BaseActivity) mContext).dismissProgressDialog();

                        try {
                            // The event only signals the change. This adapter's list is not
                            // altered here, so the cancelled product stays on screen until a
                            // subscriber reloads the data.
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // If posting the event throws, the stack trace is printed, a toast
                            // with error number -3 is shown and a log line is written. The
                            // progress dialog has already been dismissed above.
                            ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                            Logger.i("服务器返回的json格式不是约定好的格式");
                        }
                    }

                    // The no-data, server-error and network-error paths only dismiss the progress
                    // dialog, with no toast and no event, so the list stays as it was.
                    @Override
                    public void onNoData() {
                        ((BaseActivity) mContext).dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        ((BaseActivity) mContext).dismissProgressDialog();
                    }

                    @Override
                    public void onNetWorkError() {
                        ((BaseActivity) mContext).dismissProgressDialog();

                    }
                });
    }


}

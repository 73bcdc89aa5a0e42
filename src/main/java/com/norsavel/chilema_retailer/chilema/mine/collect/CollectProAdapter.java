/*
 * Binds CollectProBean.ListBean entries to item_collectpro rows for collected products and handles
 * their taps. showViewHolder shows the title, image and a ¥ price, then styles the row by
 * p_status. A status of "1" shows the buy button; other values grey the row and show the invalid
 * marker. Buy opens ShopActivity for the u_id given at construction. Tapping the row body opens
 * GoodDetailActivity for a valid item, or for an invalid one asks to cancel the collection.
 * cancelCollect posts to IndexBase/cancelCollect with type "1" and, on success, posts
 * NOTIFY_COLLECT so CollectActivity reloads its lists.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class CollectProAdapter extends BaseAdapter<CollectProBean.ListBean> {
    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Id passed to ShopActivity.start by every row's buy button; it is the same for all rows.
     */
    private String u_id;

    /**
     * mContext must be a BaseActivity, since cancelCollect casts it to show and dismiss the
     * progress dialog.
     */
    public CollectProAdapter(Context mContext, List<CollectProBean.ListBean> mList,String u_id) {
        super(mContext, mList);
        this.u_id = u_id;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, final int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        CollectProBean.ListBean bean = mList.get(position);
        // p_status and product_id are final because the click listeners created below read them
        // after binding.
        final String p_status = bean.getP_status();
        String price = bean.getPrice();         //单价
        final String product_id = bean.getProduct_id();
        String title = bean.getTitle();         //商品标题
        ImageLoad.loadImage(bean.getMaster_graph(), holder.iv_pic_collecpro);
        holder.tv_shopname_collecpro.setText(title);
        // A price of "12.50" is shown as "¥12.50"; the string is used as given, without
        // formatting.
        holder.tv_price_collecpro.setText("¥" + price);
        // Only "1" counts as valid, and p_status must not be null. Each branch sets visibility and
        // both text colours, so recycled rows are fully restyled.
        if (p_status.equals("1")){
            holder.iv_invalid_collecpro.setVisibility(View.GONE);
            holder.stv_buy_collectpro.setVisibility(View.VISIBLE);
            holder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_black));
        }else {
            holder.iv_invalid_collecpro.setVisibility(View.VISIBLE);
            holder.stv_buy_collectpro.setVisibility(View.GONE);
            holder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
            holder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
        holder.stv_buy_collectpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached for every row, but the button is only visible on valid
                // rows.
                ShopActivity.start(mContext,u_id);
            }
        });
        // The points exchange button of the shared layout is never shown for product rows.
        holder.stv_exchange_collectpro.setVisibility(View.GONE);
        holder.ll_pro_collectpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a tap on the row body, a valid product opens its detail page. Anything else
                // offers to remove it from the collection instead.
                if (p_status.equals("1")){
                    GoodDetailActivity.start(mContext,product_id);
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("是否取消收藏");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {

                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            // Reads the product at the position bound to this row at the moment
                            // the user confirms.
                            cancelCollect(mList.get(position).getProduct_id());
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_collectpro, parent, false);
        // The whole row also reports taps and long presses to the adapter itself, separately from
        // the ll_pro_collectpro listener set in showViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder{

        private ImageView iv_pic_collecpro;
        private TextView iv_invalid_collecpro;
        private TextView tv_shopname_collecpro;
        private TextView tv_price_collecpro;
        private SuperTextView stv_exchange_collectpro;
        private SuperTextView stv_buy_collectpro;
        private LinearLayout ll_pro_collectpro;

        public BaseViewHolder(View view) {
            super(view);
            iv_pic_collecpro = (ImageView) view.findViewById(R.id.iv_pic_collecpro);
            iv_invalid_collecpro = (TextView) view.findViewById(R.id.iv_invalid_collecpro);
            tv_shopname_collecpro = (TextView) view.findViewById(R.id.tv_shopname_collecpro);
            tv_price_collecpro = (TextView) view.findViewById(R.id.tv_price_collecpro);
            stv_exchange_collectpro = (SuperTextView) view.findViewById(R.id.stv_exchange_collectpro);
            stv_buy_collectpro = (SuperTextView) view.findViewById(R.id.stv_buy_collectpro);
            ll_pro_collectpro = (LinearLayout) view.findViewById(R.id.ll_pro_collectpro);
        }
    }

    /**
     * 按钮点击事件
     */
    public interface OnButtonClickListenr{
        /**
         * Callback for a button tap at a row position, stored by setOnButtonClickListenr.
         */
        void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Removes one product from the collection on the server. The progress dialog shown first is
     * closed in each of the four result callbacks.
     */
    private void cancelCollect(String product_id) {
        ((BaseActivity)mContext).showprogressDialog();
        // Type "1" selects the product collection, the same type CollectListFragment1 loads;
        // CollectListFragment2 sends "2" for points items.
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/cancelCollect")
                .setParams("product_id", product_id)
                .setParams("type", "1")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        ((BaseActivity)mContext).dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        ((BaseActivity)mContext).dismissProgressDialog();
                        // The response body is ignored; onSuccess alone triggers NOTIFY_COLLECT.
                        // An exception while posting is logged and shown as a generic server-error
                        // toast.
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
                        ((BaseActivity)mContext).dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        ((BaseActivity)mContext).dismissProgressDialog();
                    }
                });
    }

}

/*
 * Binds each CollectPointBean to an item_collectpro row for the points collection. showViewHolder
 * fills in the title, image and points price, then styles the row by i_status. A status of "1"
 * shows the exchange button in normal colours; any other value greys the text and shows the
 * invalid marker. The exchange button calls PointHttpUtils.payPoint for valid items, and the buy
 * button from the shared layout is always hidden. createRecyclerViewHolder registers the adapter
 * itself for item clicks and long clicks.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.point.PointHttpUtils;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CollectPointAdapter extends BaseAdapter<CollectPointBean> {
    private OnButtonClickListenr onButtonClickListenr;

    public CollectPointAdapter(Context mContext, List<CollectPointBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, final int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // bean, product_id and i_status are final because the exchange button's listener reads
        // them later, when it is clicked.
        final CollectPointBean bean = mList.get(position);
        final String product_id = bean.getProduct_id();
        String title = bean.getTitle();         //商品标题
        String required_integral = bean.getRequired_integral();      //所需积分
        String master_graph = bean.getMaster_graph();
        final String i_status = bean.getI_status();       //状态:1--有效
        holder.tv_shopname_collecpro.setText(title);
        // A required_integral of "300", for example, is shown as "300积分", the number followed by
        // the points unit.
        holder.tv_price_collecpro.setText(required_integral + "积分");
        ImageLoad.loadImage(master_graph, holder.iv_pic_collecpro);
        // i_status must not be null. Both branches set every styled view, so a recycled row never
        // keeps the look of an earlier item.
        if (i_status.equals("1")){
            holder.iv_invalid_collecpro.setVisibility(View.GONE);
            holder.stv_exchange_collectpro.setVisibility(View.VISIBLE);
            holder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_black));
        }else {
            holder.iv_invalid_collecpro.setVisibility(View.VISIBLE);
            holder.stv_exchange_collectpro.setVisibility(View.GONE);
            holder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
            holder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
        holder.stv_exchange_collectpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i_status.equals("1")){
                    // Valid items start the points payment through PointHttpUtils, which requires
                    // mContext to be a BaseActivity. Other statuses only get a toast saying the
                    // item is no longer valid.
                    new PointHttpUtils((BaseActivity) mContext).payPoint(product_id);
                }else {
                    ToastUtils.showMessage("该商品已失效");
                }
            }
        });
        // Points rows never show the money purchase button; CollectProAdapter hides the exchange
        // button instead.
        holder.stv_buy_collectpro.setVisibility(View.GONE);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_collectpro, parent, false);
        // Passing this lets BaseAdapter receive taps and long presses on the whole row.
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

        public BaseViewHolder(View view) {
            super(view);
            iv_pic_collecpro = (ImageView) view.findViewById(R.id.iv_pic_collecpro);
            iv_invalid_collecpro = (TextView) view.findViewById(R.id.iv_invalid_collecpro);
            tv_shopname_collecpro = (TextView) view.findViewById(R.id.tv_shopname_collecpro);
            tv_price_collecpro = (TextView) view.findViewById(R.id.tv_price_collecpro);
            stv_exchange_collectpro = (SuperTextView) view.findViewById(R.id.stv_exchange_collectpro);
            stv_buy_collectpro = (SuperTextView) view.findViewById(R.id.stv_buy_collectpro);
        }
    }

    /**
     * 按钮点击事件
     */
    public interface OnButtonClickListenr{
        /**
         * Callback for a button tap at a given row position; setOnButtonClickListenr stores one
         * instance.
         */
        void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}

/*
 * Renders PayPointBean.ProductBean items as order-confirmation rows. showViewHolder reads the
 * strings from the bean at the given position and writes the title, a fixed quantity, the points
 * cost, the market price and the image into views the holder looked up once.
 * createRecyclerViewHolder inflates each row and passes row clicks and long clicks to the adapter
 * itself as listener.
 */
package com.norsavel.chilema_retailer.chilema.point;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class PointOrderaProAdapter extends BaseAdapter<PayPointBean.ProductBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public PointOrderaProAdapter(Context mContext, List<PayPointBean.ProductBean> list) {
        super(mContext, list);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        // The cast relies on createRecyclerViewHolder returning only BaseViewHolder; any other
        // holder type would throw ClassCastException here.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        PayPointBean.ProductBean listBean = mList.get(position);
        String id = listBean.getId();
        String title = listBean.getTitle();
        String master_graph = listBean.getMaster_graph();
        String stock = listBean.getStock();
        String required_integral = listBean.getRequired_integral();
        String market_price = listBean.getMarket_price();
        String postage = listBean.getPostage();

        viewHolder.tv_name_pointpro.setText(title);
        // The quantity is always shown as one for each row, whatever the bean holds.
        viewHolder.tv_num_pointpro.setText("x1");
        // For a required_integral of "500" this shows "500积分". A null value would show as
        // "null积分", because this getter does not substitute an empty string.
        viewHolder.tv_price_pointpro.setText(required_integral+"积分");
        // The prefixed text, for example "市场价99" for a market_price of "99", is passed to
        // XStringUtils.addGrayDelete, and its result is set as the view's text.
        viewHolder.tv_oprice_pointpro.setText(XStringUtils.addGrayDelete("市场价"+market_price));
        ImageLoad.loadImage(master_graph,viewHolder.iv_pic_pointpro);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, so RecyclerView attaches the row itself while
        // the layout params still come from the parent.
        View view = mLayoutInflater.inflate(R.layout.item_pointorderpro, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_pic_pointpro;
        private TextView tv_name_pointpro;
        private TextView tv_price_pointpro;
        private TextView tv_oprice_pointpro;
        private TextView tv_num_pointpro;


        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_pointpro=(ImageView) itemView.findViewById(R.id.iv_pic_pointpro);
            tv_name_pointpro=(TextView) itemView.findViewById(R.id.tv_name_pointpro);
            tv_price_pointpro=(TextView) itemView.findViewById(R.id.tv_price_pointpro);
            tv_oprice_pointpro=(TextView) itemView.findViewById(R.id.tv_oprice_pointpro);
            tv_num_pointpro=(TextView) itemView.findViewById(R.id.tv_num_pointpro);

        }
    }

    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}

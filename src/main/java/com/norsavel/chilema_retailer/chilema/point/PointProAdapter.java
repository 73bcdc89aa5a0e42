/*
 * Renders PointMallBean.ListBean items as points-mall product cards, and each card can start a
 * redemption. showViewHolder fills in the image, the title, an HTML-styled points price, the
 * prefixed market price and the exchanged count, then binds the exchange button to a new
 * PointHttpUtils request for that item's id. The adapter's context is cast to BaseActivity there,
 * so the adapter must be created with an activity that extends BaseActivity.
 * createRecyclerViewHolder inflates item_pointpro rows and passes row clicks and long clicks to
 * the adapter itself.
 */
package com.norsavel.chilema_retailer.chilema.point;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class PointProAdapter extends BaseAdapter<PointMallBean.ListBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public PointProAdapter(Context mContext, List<PointMallBean.ListBean> list) {
        super(mContext, list);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        PointMallBean.ListBean listBean = mList.get(position);
        // Declared final so the exchange-button listener can capture it. Each bind installs a
        // fresh listener with the id for the current position, so a recycled holder never keeps an
        // earlier item's id.
        final String id = listBean.getId();
        String title = listBean.getTitle();
        String required_integral = listBean.getRequired_integral();
        String market_price = listBean.getMarket_price();
        String sell_num = listBean.getSell_num();
        String stock = listBean.getStock();
        String master_graph = listBean.getMaster_graph();
        String unit = listBean.getUnit();

        ImageLoad.loadImage(master_graph, viewHolder.iv_pro_pointpro);
        viewHolder.tv_shopname_pointpro.setText(title);
        // A required_integral of "200" yields HTML that puts the number in a fixed font color,
        // enlarged by three nested big tags, followed by the points label. Html.fromHtml turns
        // this into a Spanned for the TextView.
        String temp = "<font color='#e92d46'><big><big><big>" + required_integral + "</big></big></big></font> 积分";
        Spanned htmlString = Html.fromHtml(temp);
        viewHolder.tv_price_pointpro.setText(htmlString);
        viewHolder.tv_oprice_pointpro.setText(XStringUtils.addGrayDelete("市场价" + market_price));
        // A sell_num of "15" shows as the exchanged label, then 15, then the piece unit.
        viewHolder.tv_sale_pointpro.setText("已兑换：" + sell_num + "件");
        viewHolder.stv_exchange_pointpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PointHttpUtils is built for each tap. It shows the activity's progress
                // dialog and, on success, opens PointProOrderActivity with the response. If
                // mContext is not a BaseActivity, the cast throws ClassCastException.
                new PointHttpUtils((BaseActivity)mContext).payPoint(id);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, so RecyclerView attaches the row itself while
        // the parent still supplies the layout params.
        View view = mLayoutInflater.inflate(R.layout.item_pointpro, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_pro_pointpro;
        private TextView tv_shopname_pointpro;
        private TextView tv_price_pointpro;
        private TextView tv_oprice_pointpro;
        private TextView tv_sale_pointpro;
        private SuperTextView stv_exchange_pointpro;


        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pro_pointpro = (ImageView) itemView.findViewById(R.id.iv_pro_pointpro);
            tv_shopname_pointpro = (TextView) itemView.findViewById(R.id.tv_shopname_pointpro);
            tv_price_pointpro = (TextView) itemView.findViewById(R.id.tv_price_pointpro);
            tv_oprice_pointpro = (TextView) itemView.findViewById(R.id.tv_oprice_pointpro);
            tv_sale_pointpro = (TextView) itemView.findViewById(R.id.tv_sale_pointpro);
            stv_exchange_pointpro = (SuperTextView) itemView.findViewById(R.id.stv_exchange_pointpro);

        }
    }

    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}

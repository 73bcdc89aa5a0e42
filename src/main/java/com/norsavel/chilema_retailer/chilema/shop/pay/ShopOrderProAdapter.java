/*
 * Adapts the product list of an order confirmation for a RecyclerView. Each row shows the title,
 * an "x"-prefixed quantity, the price formatted through the cart_price string, the main image and
 * the specification. Row clicks and long clicks go to the adapter itself, through the listeners it
 * inherits from BaseAdapter. getNum adds up the quantities across the whole list, skipping any
 * that are not numeric.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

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

public class ShopOrderProAdapter extends BaseAdapter<ShopOrderConfirmBean.ProductListBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public ShopOrderProAdapter(Context context, List<ShopOrderConfirmBean.ProductListBean> mList) {
        super(context, mList);
    }

    /**
     * Looks up the row's views once per holder so showViewHolder can fill them without repeated
     * findViewById calls.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_orderconfirm;
        private TextView tv_name_orderconfirm;
        private TextView tv_price_orderconfirm;
        private TextView tv_num_orderconfirm;
        private TextView tv_rank_orderconfirm;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_orderconfirm = (ImageView) itemView.findViewById(R.id.iv_pic_orderconfirm);
            tv_name_orderconfirm = (TextView) itemView.findViewById(R.id.tv_name_orderconfirm);
            tv_rank_orderconfirm = (TextView) itemView.findViewById(R.id.tv_rank_orderconfirm);
            tv_price_orderconfirm = (TextView) itemView.findViewById(R.id.tv_price_orderconfirm);
            tv_num_orderconfirm = (TextView) itemView.findViewById(R.id.tv_num_orderconfirm);

        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_shoporderpro, parent, false);
        // The adapter itself is registered as the listener; BaseAdapter receives these clicks.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ShopOrderConfirmBean.ProductListBean productListBean = mList.get(position);
        String id = productListBean.getId();
        String title = productListBean.getTitle();
        String master_graph = productListBean.getMaster_graph();
        String price = productListBean.getPrice();
        String num = productListBean.getNum();
        String specification = productListBean.getSpecification();
        String product_money = productListBean.getProduct_money();


        baseViewHolder.tv_name_orderconfirm.setText(title);
        // A quantity of "3" is shown as "x3"; a null quantity shows as "xnull".
        baseViewHolder.tv_num_orderconfirm.setText("x" + num);
        // Float.parseFloat throws on a null or non-numeric price; a price of "12.5" is passed as a
        // float into the cart_price format.
        String pri = String.format(mContext.getResources().getString(R.string.cart_price), Float.parseFloat(price));
        baseViewHolder.tv_price_orderconfirm.setText(pri);
        ImageLoad.loadImage(master_graph, baseViewHolder.iv_pic_orderconfirm);
        baseViewHolder.tv_rank_orderconfirm.setText("规格：" + specification);

    }

    /**
     * Stores the callback that receives a row position for button clicks.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    /**
     * Sums only the quantities that XStringUtils accepts as numbers; for example "2", "abc" and
     * "3" give 5. An empty list gives 0.
     */
    public int getNum(){
        int nums = 0;
        for (int i=0;i<mList.size();i++){
            String num = mList.get(i).getNum();
            if (XStringUtils.isStringAreNum(num)){
                nums += Integer.parseInt(num);
            }
        }
        return nums;
    }
}

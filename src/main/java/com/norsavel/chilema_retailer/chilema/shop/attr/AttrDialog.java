/*
 * Shows a dialog for choosing one value per attribute of a product, then shows the price of the
 * chosen combination and hands the choice to an add-to-cart callback. Selections live in the
 * static attrsMap, which the nested adapters write on each tap. Their change events climb to this
 * dialog, which rebuilds the description text, sends the combination to the
 * HomePage/getCombinationValue endpoint for a price and informs the optional select listener. The
 * combination string stays empty until every attribute has a value, and while it is empty no
 * request is sent.
 */
package com.norsavel.chilema_retailer.chilema.shop.attr;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.util.List;
import java.util.TreeMap;

public class AttrDialog extends Dialog {

    private Context        context;
    private final String   title;
    private final String   price;
    private final String   goodID;
    private final List<AttrBean> attr;

    /**
     * Shared by every dialog and both adapters, keyed by attribute with the chosen value as entry;
     * being static, its contents are not tied to one dialog instance. No comparator is given, so
     * keys are ordered by AttrBean's natural ordering.
     */
    public static TreeMap<AttrBean, AttrBean.ValBean> attrsMap = new TreeMap<>();
    private OnAddCartWithAttrListener mOnAddCartWithAttrListener;
    private TextView                  tv_price_goodAttr;
    private OnAttrSelectListener onAttrSelectListener;
    /**
     * Set when the context is a BaseActivity; stays null otherwise, so the progress helpers then
     * do nothing.
     */
    private BaseActivity baseActivity;

    public AttrDialog(@NonNull Context context, String title, String price, List<AttrBean> attr, String goodID) {
        this(context, 0, title, price, attr, goodID);
    }

    public AttrDialog(@NonNull Context context, int themeResId, String title, String price, List<AttrBean> attr, String goodID) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.price = price;
        this.attr = attr;
        this.goodID = goodID;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_attr_good, null);
        setContentView(view);

        final ImageView        ivCancel           = (ImageView) view.findViewById(R.id.iv_cancel_dialog_goodAttr);
        final TextView         tvTitle            = (TextView) view.findViewById(R.id.tv_title_dialog_goodAttr);
        final RecyclerView     rvAttr             = (RecyclerView) view.findViewById(R.id.rv_attr_goodAttr);
                tv_price_goodAttr       = (TextView) view.findViewById(R.id.tv_price_goodAttr);
        final TextView         tv_attrDescribe_goodAttr= (TextView) view.findViewById(R.id.tv_attrDescribe_goodAttr);
                // Read before the adapter exists, so it reflects whatever the shared map already
                // holds; it shows the placeholder unless every attribute has a value.
                tv_attrDescribe_goodAttr.setText("(" + getAttrString(attrsMap) + ")");

        final SuperTextView    stvAddCart = (SuperTextView) view.findViewById(R.id.stv_addCart_goodAttr);


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle.setText(title);
        // Placeholder price until a full combination is priced by the server.
        tv_price_goodAttr.setText("¥00.00");

        rvAttr.setLayoutManager(new LinearLayoutManager(context));
        final AttrsAdapter attrsAdapter = new AttrsAdapter(context, attr);
        attrsAdapter.setOnAttrChangedListener(new AttrsAdapter.OnAttrChangedListener() {
            @Override
            public void attrChange(TreeMap<AttrBean, AttrBean.ValBean> attrsMap) {

                String attr = getAttrString(attrsMap);
                tv_attrDescribe_goodAttr.setText("("+attr+")");

                // Empty while any attribute lacks a value, in which case the request below only
                // resets the price.
                String attrIDs = attrsAdapter.getCombinationAttrValue();
                requestGetCombinationValue(goodID, attrIDs);



                if (onAttrSelectListener != null)
                    onAttrSelectListener.attrSelected(goodID, attrIDs);
            }
        });
        rvAttr.setAdapter(attrsAdapter);
        // Priced once at start-up as well, so a combination already present in the shared map gets
        // its price without a tap.
        String combinationAttrValue = attrsAdapter.getCombinationAttrValue();

        requestGetCombinationValue(goodID, combinationAttrValue);

        stvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnAddCartWithAttrListener != null) {

                    // Read at click time from the shared map, so it is an empty string if the user
                    // has not chosen every attribute.
                    String attrIDs = attrsAdapter.getCombinationAttrValue();
                    mOnAddCartWithAttrListener.addCartWithAttr(goodID, attrIDs);

                }
            }
        });
    }

    /**
     * Sends the product and attribute IDs and writes the returned price, prefixed with the yuan
     * sign, into the price view; for example attr_ids {"3":12} answered with price 9.90 shows
     * ¥9.90. Every callback closes the progress dialog, and only success changes the price.
     */
    private void requestGetCombinationValue(String product_id, String attrIDs) {
        if(XStringUtils.isEmpty(attrIDs)){
            tv_price_goodAttr.setText("¥00.00");
            return;
        }
        showProgressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("HomePage/getCombinationValue")
                .setParams("product_id", product_id)
                .setParams("attr_ids", attrIDs)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CombinationValueBean combinationValueBean = JSONObject.parseObject(result, CombinationValueBean.class);
                String price = combinationValueBean.getPrice();
                                tv_price_goodAttr.setText("¥" + price);

                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Both progress helpers resolve the activity from the context on each call and do nothing when
     * it is not a BaseActivity.
     */
    private void dismissProgressDialog() {
        if(context instanceof BaseActivity){
            baseActivity = (BaseActivity) this.context;
        }
        if(baseActivity!= null){

            baseActivity.dismissProgressDialog();
        }
    }
    private void showProgressDialog() {
        if(context instanceof BaseActivity){
            baseActivity = (BaseActivity) this.context;
        }
        if(baseActivity!= null){

            baseActivity.showprogressDialog();
        }
    }

    @NonNull
    private String getAttrString(TreeMap<AttrBean, AttrBean.ValBean> attrsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < attr.size(); i++) {

            AttrBean.ValBean valBean = attrsMap.get(attr.get(i));
            if (valBean == null) {
                return "暂无";
            }
            stringBuilder.append(valBean.getSpecification_value());
            stringBuilder.append(" ");
        }
        String attr = stringBuilder.toString();

        attr = attr.substring(0, attr.length() - 1);
        return attr;
    }

    public void setOnAddCartWithAttrListener(OnAddCartWithAttrListener mOnAddCartWithAttrListener) {
        this.mOnAddCartWithAttrListener = mOnAddCartWithAttrListener;
    }

    public void setOnAttrSelectListener(OnAttrSelectListener onAttrSelectListener) {
        this.onAttrSelectListener = onAttrSelectListener;
    }

    /**
     * Both callbacks receive the product ID and the JSON combination string built by
     * AttrsAdapter.getCombinationAttrValue.
     */
    public interface OnAttrSelectListener {


        void attrSelected(String goodID, String attrIDs);

    }

    public interface OnAddCartWithAttrListener {

        void addCartWithAttr(String goodID, String attrIDs);
    }
}

/*
 * Lists a product's attributes, one row each, with the attribute name and a wrapping flexbox grid
 * of its values handled by an AttrsAdapter2. Value taps update the shared AttrDialog.attrsMap
 * inside AttrsAdapter2; this adapter only relays the change event to its own listener, which
 * AttrDialog sets. getCombinationAttrValue reads the same map to turn a complete selection into
 * JSON for pricing and adding to the cart.
 */
package com.norsavel.chilema_retailer.chilema.shop.attr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;
import java.util.TreeMap;

public class AttrsAdapter extends BaseAdapter<AttrBean> {

    public AttrsAdapter(Context mContext, List<AttrBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder mViewHolder, int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) mViewHolder;
        AttrBean attrsBean = mList.get(position);

        final String       title    = attrsBean.getAttrs_name();
        final List<AttrBean.ValBean> val      = attrsBean.getVal();

        viewHolder.tv_title.setText(title);

        // A new layout manager and value adapter are created on every bind, so rebinding a row
        // rebuilds its value grid from the shared map.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //左对齐
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // Wrapping lets values flow onto further lines instead of one scrolling row.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        viewHolder.rv_attrs.setLayoutManager(flexboxLayoutManager);
        final AttrsAdapter2 attrsAdapter2 = new AttrsAdapter2(mContext, val, attrsBean);
        // Passes the shared map through unchanged to the dialog-level listener.
        attrsAdapter2.setOnAttrChangedListener(new AttrsAdapter2.OnAttrChangedListener() {
            @Override
            public void attrChange(TreeMap<AttrBean, AttrBean.ValBean> attrsMap) {

                if (onAttrChangedListener != null) {

                    onAttrChangedListener.attrChange(attrsMap);
                }

            }
        });
        viewHolder.rv_attrs.setAdapter(attrsAdapter2);
        // Whole-item clicks only redraw the grid; the selection itself is recorded by the text
        // view's own click listener in AttrsAdapter2.
        attrsAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
                attrsAdapter2.notifyDataSetChanged();
            }
        });

    }

    private OnAttrChangedListener onAttrChangedListener;

    public void setOnAttrChangedListener(OnAttrChangedListener onAttrChangedListener) {
        this.onAttrChangedListener = onAttrChangedListener;
    }

    public interface OnAttrChangedListener {
        void attrChange(TreeMap<AttrBean, AttrBean.ValBean> attrsMap);


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_goodattrs, parent, false);
        // The adapter itself receives item clicks and long clicks for every row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Maps each attribute id to its chosen value id as an integer, in list order; for attributes 3
     * and 5 with values 12 and 40 the result is {"3":12,"5":40}. Returns an empty string at the
     * first attribute without a choice, and a value id that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public String getCombinationAttrValue() {
        JSONObject object = new JSONObject();
        for (AttrBean attrsBean : mList) {
            AttrBean.ValBean valBean = AttrDialog.attrsMap.get(attrsBean);
            if(valBean == null){
                return "";
            }
            object.put(attrsBean.getId(), Integer.parseInt(valBean.getId()));
        }
        String s = object.toJSONString();
        return s;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {


        private TextView tv_title;
        private RecyclerView rv_attrs;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rv_attrs = (RecyclerView) itemView.findViewById(R.id.rv_attrs);


        }
    }
}

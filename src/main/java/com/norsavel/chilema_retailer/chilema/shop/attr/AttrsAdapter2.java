/*
 * Shows the selectable values of one attribute as chips and records a tap as that attribute's
 * choice in the shared AttrDialog.attrsMap. Because the map is keyed by the attribute, a new tap
 * replaces the previous value; the listener set by AttrsAdapter is then told and the grid is
 * redrawn so each chip's selected state follows the map.
 */
package com.norsavel.chilema_retailer.chilema.shop.attr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;
import java.util.TreeMap;

public class AttrsAdapter2 extends BaseAdapter<AttrBean.ValBean> {
    /**
     * The key under which this adapter writes into the shared map.
     */
    private AttrBean attrsBean;

    public AttrsAdapter2(Context mContext, List<AttrBean.ValBean> mList, AttrBean attrsBean) {
        super(mContext, mList);
        this.attrsBean = attrsBean;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder mViewHolder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) mViewHolder;
        final AttrBean.ValBean bean       = mList.get(position);
        String           name  = bean.getSpecification_value();
        String id    = bean.getId();

        viewHolder.tv_attrs.setText(name);
        viewHolder.tv_attrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Put replaces any earlier value for this attribute, keeping one choice per
                // attribute.
                AttrDialog.attrsMap.put(attrsBean, bean);

                if (onAttrChangedListener != null) {
                    onAttrChangedListener.attrChange(AttrDialog.attrsMap);
                }
                // Redraw so the previously chosen chip loses its selected state.
                notifyDataSetChanged();
            }
        });

        // Selected state matches the stored value by id; when this attribute has no choice yet,
        // the view's state is left as it was.
        if (AttrDialog.attrsMap.get(attrsBean) != null) {
            if (AttrDialog.attrsMap.get(attrsBean).getId().equals(id)) {
                viewHolder.tv_attrs.setSelected(true);
            } else {
                viewHolder.tv_attrs.setSelected(false);
            }
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_attrflow, parent, false);
        // The adapter itself handles item clicks, which AttrsAdapter turns into a redraw.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    private OnAttrChangedListener onAttrChangedListener;

    public void setOnAttrChangedListener(OnAttrChangedListener onAttrChangedListener) {
        this.onAttrChangedListener = onAttrChangedListener;
    }

    public interface OnAttrChangedListener {
        void attrChange(TreeMap<AttrBean, AttrBean.ValBean> attrsMap);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_attrs;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_attrs = (TextView) itemView.findViewById(R.id.tv_attrs);
        }
    }
}

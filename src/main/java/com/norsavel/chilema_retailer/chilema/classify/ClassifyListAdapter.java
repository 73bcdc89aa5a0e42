/*
 * Shows the top-level categories as a scrolling list in which the selected row carries a marker.
 * The choice is kept twice: as currentSelectPosition and as each bean's selected flag. Binding
 * turns the index into a flag, the row click moves both, and setSelectedPosition resets them from
 * outside. A registered OnItemClickListener receives the new position on each tap.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 *
 * 描述  :  分类页面的List，滚动展示
 */
public class ClassifyListAdapter extends BaseAdapter<ClassifyAllBean> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the selected row, starting at the first row. It must be a valid index into mList
     * when a row is tapped, since the click handler reads it.
     */
    private int currentSelectPosition = 0;


    public ClassifyListAdapter(Context context, List<ClassifyAllBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final ViewHolder h = (ViewHolder) holder;
        final ClassifyAllBean bean = mList.get(position);
        // Binding only ever sets the flag, never clears it. The previous row is cleared in the
        // click handler below and in setSelectedPosition.
        if (position == currentSelectPosition) {
            bean.setSelected(true);
        }
        h.tv_name_classify.setText(bean.getName());
        h.rl_root_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the old flag is cleared before this bean's flag is set, so
                // tapping the row that is already selected leaves it selected. With rows 0 to 3
                // and row 0 selected, tapping row 2 clears 0, sets 2, reports 2, and the redraw
                // shows the marker only on row 2.
                mList.get(currentSelectPosition).setSelected(false);
                bean.setSelected(true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(position);
                }
                // This runs after the listener call, so if a listener calls setSelectedPosition at
                // that point, its index is replaced here by this row's position.
                currentSelectPosition = position;
                notifyDataSetChanged();
            }
        });

        // The marker follows the bean's flag, not the index directly.
        if (bean.isSelected()) {
            h.iv_selectTip_classify.setVisibility(View.VISIBLE);
        } else {
            h.iv_selectTip_classify.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_list_classify, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_name_classify;
        RelativeLayout rl_root_classify;
        ImageView iv_selectTip_classify;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_classify = ((TextView) itemView.findViewById(R.id.tv_name_classify_shop));
            rl_root_classify = ((RelativeLayout) itemView.findViewById(R.id.rl_root_classify));
            iv_selectTip_classify = ((ImageView) itemView.findViewById(R.id.iv_selectTip_classify_shop));
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row after the selection flags have moved, but
     * before the index is updated and the list redrawn.
     */
    public interface OnItemClickListener {
        void click(int position);
    }

    /**
     * Clears every row's flag (the list may still be empty) and moves the index. Nothing is redrawn until the next bind.
     */
    public void setSelectedPosition(int position) {
        for (ClassifyAllBean bean : mList) bean.setSelected(false);
        currentSelectPosition = position;
    }

}

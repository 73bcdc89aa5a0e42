/*
 * Shows a category's child categories in a grid, one cell per entry with just its name. It sets no
 * listeners of its own during binding, so row taps go to the listener that BaseAdapter receives in
 * createRecyclerViewHolder.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 描述  :  分类页面的grid，平铺展示
 */
public class ClassifyGridAdapter extends BaseAdapter<ClassifyAllBean.ChildlistBean> {

    public ClassifyGridAdapter(Context context, List<ClassifyAllBean.ChildlistBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder h = (ViewHolder) holder;
        // Only the name is bound; nothing else in the cell depends on the bean.
        ClassifyAllBean.ChildlistBean bean = mList.get(position);
        h.tv_content_grid_classify.setText(bean.getName());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Registers the adapter as the cell's click and long-click listener, which is the only
        // click handling in this adapter.
        View view = mLayoutInflater.inflate(R.layout.item_grid_classify, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_content_grid_classify;
        RelativeLayout rl_root_grid_classify;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content_grid_classify = ((TextView) itemView.findViewById(R.id.tv_content_grid_classify));
            rl_root_grid_classify = ((RelativeLayout) itemView.findViewById(R.id.rl_root_grid_classify));
        }
    }


}

/*
 * Lists the filter groups of a child category. Each row shows the group's title above a
 * three-column grid of its options, drawn by ClassifyDetailGridAdapter. Each group's options get
 * their own grid adapter, and that adapter clears flags only within its own list, so one option
 * can be selected per group at a time.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 描述  :  分类过滤器嵌套列表，二级分类过滤器
 */
public class ClassifyScreenListAdapter extends BaseAdapter<ClassifyAllBean.ChildlistBean.ScreenBean> {

    public ClassifyScreenListAdapter(Context context, List<ClassifyAllBean.ChildlistBean.ScreenBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder h = (ViewHolder) holder;
        ClassifyAllBean.ChildlistBean.ScreenBean bean = mList.get(position);
        h.tv_tip_classify_filter.setText(bean.getTitle());
        RecyclerView recyclerView = h.rv_grid_detail_classify_filter;
        // A new layout manager and grid adapter are made on every bind. The selection survives
        // because it is stored in the option beans, not in the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new ClassifyDetailGridAdapter(mContext, bean.getList()));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The adapter is the row's click and long-click listener; taps on options are handled
        // inside the nested grid.
        View view = mLayoutInflater.inflate(R.layout.item_list_screen_classify, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        RecyclerView rv_grid_detail_classify_filter;
        TextView tv_tip_classify_filter;

        public ViewHolder(View itemView) {
            super(itemView);
            rv_grid_detail_classify_filter = ((RecyclerView) itemView.findViewById(R.id.rv_grid_detail_classify_filter));
            tv_tip_classify_filter = ((TextView) itemView.findViewById(R.id.tv_tip_classify_filter));
        }
    }


}

/*
 * Shows search-history strings in RecyclerView rows inflated from item_search, where one special
 * entry turns its row into a clear-history button instead of a text item. createRecyclerViewHolder
 * builds a BaseViewHolder that finds the three row views once. showViewHolder then fills them from
 * the inherited mList for each position. Tapping the clear button wipes the stored history and
 * empties the same list the adapter shows, so the list goes blank at once.
 */
package com.norsavel.chilema_retailer.chilema.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.SearchHistoryUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class SearchAdapter extends BaseAdapter<String> {


    public SearchAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * Both branches set all three visibilities because holders are recycled, so a row that once
     * showed the clear button hides it again when bound to an ordinary entry.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        final String string = mList.get(position);
        viewHolder.tv_search.setText(string);
        // The "删除历史记录" (delete history) entry is a marker, not a search term: its row hides the
        // text and divider and shows only the clear button.
        if (string.equals("删除历史记录")) {
            viewHolder.tv_search.setVisibility(View.GONE);
            viewHolder.iv_line_search.setVisibility(View.GONE);
            viewHolder.stv_clear_search.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stv_clear_search.setVisibility(View.GONE);
            viewHolder.iv_line_search.setVisibility(View.VISIBLE);
            viewHolder.tv_search.setVisibility(View.VISIBLE);
        }
        viewHolder.stv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored history under "SEARCH_HISTORY" is cleared before mList is emptied and
                // redrawn, so storage and screen agree.
                SearchHistoryUtils.clearHistory("SEARCH_HISTORY");
                mList.clear();
                notifyDataSetChanged();
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_search;
        private SuperTextView stv_clear_search;
        private ImageView iv_line_search;

        public BaseViewHolder(View view) {
            super(view);
            tv_search = (TextView) view.findViewById(R.id.tv_search);
            stv_clear_search = (SuperTextView) view.findViewById(R.id.stv_clear_search);
            iv_line_search = (ImageView) view.findViewById(R.id.iv_line_search);
        }
    }

}

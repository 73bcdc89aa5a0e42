/*
 * Binds a list to a RecyclerView. Subclasses create and fill holders; before each fill, the
 * adapter stores the position as the root view's tag. Its click and long-click handlers read that
 * tag back and pass it to the registered listeners. The list is kept by reference, not copied, so
 * changes to it appear after a notify call.
 */
package com.norsavel.chilema_retailer.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.util.List;

/**
 * RecyclerView的基础适配器。子类在createRecyclerViewHolder里给条目的根view设置
 * setOnClickListener(this)/setOnLongClickListener(this)，点击就交给OnItemClickListener/OnItemLongClickListener。
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * May throw ParseException. onBindViewHolder catches it and only prints it, so a row that
     * fails is left partly filled.
     */
    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException;

    protected abstract BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // 条目的位置记在根view上，点击时取出
        holder.itemView.setTag(position);
        try {
            showViewHolder(holder, position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position at the last bind, so if items move without a rebind, the
            // reported index can be out of date.
            mOnItemClickListener.click((Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.longClick((Integer) v.getTag());
            // Returning true consumes the long press, so no click follows. With no listener it
            // returns false, and the ordinary click can still fire.
            return true;
        }
        return false;
    }

    /**
     * One listener of each kind; setting again replaces it, and null turns it off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void click(int position);
    }

    public interface OnItemLongClickListener {
        void longClick(int position);
    }
}

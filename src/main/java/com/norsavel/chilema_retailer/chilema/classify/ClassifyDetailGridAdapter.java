/*
 * Renders one filter group's options as grid cells, each drawn either as a text chip or as an
 * image depending on whether the option has an image URL. Selection is kept in each option bean's
 * selected flag. A tap clears the flag on every option in this adapter's list, sets it on the
 * tapped one, and redraws, so after a tap exactly one option in the list is selected.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class ClassifyDetailGridAdapter extends BaseAdapter<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> {

    public ClassifyDetailGridAdapter(Context context, List<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        final ViewHolder h = (ViewHolder) holder;
        final ClassifyAllBean.ChildlistBean.ScreenBean.ListBean bean = mList.get(position);
        String image = bean.getImage();
        // Without an image the cell becomes a text chip. The image view is hidden and the chip
        // shown explicitly because a recycled cell may have shown the other form.
        if (XStringUtils.isEmpty(image)) {
            h.iv_filter_detail_grid_classify.setVisibility(View.GONE);
            SuperTextView stvDetailGridClassify = h.stv_detail_grid_classify;
            stvDetailGridClassify.setVisibility(View.VISIBLE);
            stvDetailGridClassify.setText(bean.getTitle());
            // Normal and pressed backgrounds get the same color, so pressing a chip does not
            // change its look. Selected chips use color_pink_filter with colorPrimary text; the
            // others use color_eae9e9 with color_66 text.
            if (bean.isSelected()) {
                stvDetailGridClassify.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_pink_filter));
                stvDetailGridClassify.setPressedBackgroundColor(mContext.getResources().getColor(R.color.color_pink_filter));
                stvDetailGridClassify.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                stvDetailGridClassify.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_eae9e9));
                stvDetailGridClassify.setPressedBackgroundColor(mContext.getResources().getColor(R.color.color_eae9e9));
                stvDetailGridClassify.setTextColor(mContext.getResources().getColor(R.color.color_66));
            }
            stvDetailGridClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing before setting gives a single choice. With options 0 to 2 and
                    // option 2 selected, tapping option 0 clears 2, sets 0, and the redraw
                    // highlights only 0.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelected()) {
                            mList.get(i).setSelected(false);
                        }
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
        } else {
            // With an image, selection is shown only through the background:
            // shape_bg_screen_grid_classify when selected, plain white otherwise.
            ImageLoad.loadImage(image, h.iv_filter_detail_grid_classify);
            h.stv_detail_grid_classify.setVisibility(View.GONE);
            ImageView imageView = h.iv_filter_detail_grid_classify;
            imageView.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                imageView.setBackgroundResource(R.drawable.shape_bg_screen_grid_classify);
            } else {
                imageView.setBackgroundResource(R.color.color_white);
            }
            // Same single-choice update as the text chip, so both forms can be mixed in one grid
            // and still share one selection.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelected()) {
                            mList.get(i).setSelected(false);
                        }
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself listens for clicks and long clicks on the whole cell; the chip and
        // the image set their own listeners in showViewHolder.
        View view = mLayoutInflater.inflate(R.layout.item_grid_screen_classify, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        SuperTextView stv_detail_grid_classify;
        ImageView iv_filter_detail_grid_classify;//过滤的图片

        public ViewHolder(View itemView) {
            super(itemView);
            stv_detail_grid_classify = ((SuperTextView) itemView.findViewById(R.id.stv_detail_grid_classify));
            iv_filter_detail_grid_classify = ((ImageView) itemView.findViewById(R.id.iv_filter_detail_grid_classify));
        }
    }

}

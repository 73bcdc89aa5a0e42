/*
 * Binds a list of image URL strings into rows, each with a picture and a delete button. A
 * non-empty URL loads into the picture and shows the delete button; an empty one hides the button
 * and passes an empty string to the image loader. Tapping delete removes that entry from the
 * adapter's list and rebinds every row.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class ImageAdapter extends BaseAdapter<String> {

	public ImageAdapter(Context context, List<String> list) {
		super(context, list);

	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder,
			final int position) throws ParseException {
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		// Entries must be non-null, since toString is called on each one.
		String url = mList.get(position).toString();
		if (!XStringUtils.isEmpty(url)) {
			ImageLoad.loadImage(url, viewHolder.iv_mdzp);
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_delete.setVisibility(View.GONE);
			ImageLoad.loadImageSend("", viewHolder.iv_mdzp);
		}
		// The listener keeps the position from bind time; the full rebind after a removal gives
		// the remaining rows new listeners with their shifted positions.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mList.remove(position);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent,
			int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_image, parent, false);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return new BaseViewHolder(view);
	}

	public class BaseViewHolder extends BaseRecyclerViewHolder {

		private ImageView iv_mdzp;
		private ImageView iv_delete;

		public BaseViewHolder(View itemView) {
			super(itemView);
			iv_mdzp = (ImageView) itemView.findViewById(R.id.iv_mdzp);
			iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);

		}
	}
}

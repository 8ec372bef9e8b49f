/*
 * getItem returns the drawable id itself and getItemId the position. getView builds a new
 * ImageView on every call that fills the whole gallery cell and shows the picture entire.
 */
package com.quavatro.nosmoking.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * One full-size picture for each drawable id.
 */
@SuppressWarnings("deprecation")
public class SimpleGalleryAdapter extends BaseAdapter {
	private Context context;
	private int[] drawableIds;

	public SimpleGalleryAdapter(Context context, int[] drawableIds) {
		this.context = context;
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(drawableIds[position]);
		// FIT_CENTER keeps the aspect ratio, so a picture whose shape differs from the cell is
		// letterboxed rather than cropped.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}

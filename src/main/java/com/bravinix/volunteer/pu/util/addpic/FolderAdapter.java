/*
 * List adapter over the static list AlbumActivity.contentList, with rows built in code: a 70dp
 * thumbnail of the album's first image, then the album name above its image count. It reads the
 * list on every call instead of keeping a copy, so code that fills contentList must call
 * notifyDataSetChanged for the rows to match.
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.ui.AlbumActivity;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.lidroid.xutils.BitmapUtils;

/**
 * 相册（文件夹）列表：每行是相册第一张图、相册名和图片张数，顺序与AlbumActivity.contentList相同。
 */
public class FolderAdapter extends BaseAdapter {

	private Context mContext;
	private BitmapUtils bitmapUtils;

	public FolderAdapter(Context c) {
		mContext = c;
		bitmapUtils = new BitmapUtils(c);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before albums are
		// loaded.
		return AlbumActivity.contentList == null ? 0 : AlbumActivity.contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return AlbumActivity.contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView folderName;
		TextView fileNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// 8dp in pixels, used both as row padding and as the gap between the thumbnail and the
			// texts.
			int pad = DensityUtil.dip2px(mContext, 8);
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);

			holder.imageView = new ImageView(mContext);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = DensityUtil.dip2px(mContext, 70);
			row.addView(holder.imageView, new LinearLayout.LayoutParams(size, size));

			LinearLayout texts = new LinearLayout(mContext);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			holder.folderName = new TextView(mContext);
			holder.folderName.setTextColor(Color.parseColor("#222222"));
			holder.folderName.setTextSize(16);
			holder.fileNum = new TextView(mContext);
			holder.fileNum.setTextColor(Color.GRAY);
			holder.fileNum.setTextSize(14);
			texts.addView(holder.folderName);
			texts.addView(holder.fileNum);
			// Zero width with weight 1 gives the text column all the space left after the
			// thumbnail.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = AlbumActivity.contentList.get(position);
		holder.folderName.setText(bucket.bucketName);
		// Counts from imageList.size(); twelve images show as "12张".
		holder.fileNum.setText(bucket.imageList.size() + "张");
		// An empty album clears the thumbnail so a recycled row does not keep the previous album's
		// image.
		if (!bucket.imageList.isEmpty()) {
			bitmapUtils.display(holder.imageView, bucket.imageList.get(0).getImagePath());
		} else {
			holder.imageView.setImageDrawable(null);
		}
		return convertView;
	}
}

/*
 * Caches the device's images, grouped by folder, in one shared instance. init stores a
 * ContentResolver. getImagesBucketList queries the media store the first time it is called, or
 * whenever refresh is true, and returns a new list of the buckets. init must run before the first
 * read, because the query uses the stored resolver.
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读出所有图片，按所在文件夹（bucket）分组成相册。结果缓存，refresh为true时重新读取。
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Keyed by bucket id. LinkedHashMap keeps insertion order, so with the newest-first query the
	 * folder holding the most recently modified image comes first.
	 */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context is used; later calls keep the existing resolver.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 按修改时间从新到旧读出图片，按文件夹分组
	 */
	private void buildImagesBucketList() {
		// Cleared first so a refresh does not append to stale buckets.
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the map empty but still marks it as built, so later calls without
		// refresh return an empty list.
		if (cur != null) {
			try {
				int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int bucketIdColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				int pathColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				int bucketNameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				while (cur.moveToNext()) {
					String bucketId = cur.getString(bucketIdColumn);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.imageList = new ArrayList<ImageItem>();
						// The folder name comes from the first row seen for that bucket.
						bucket.bucketName = cur.getString(bucketNameColumn);
						bucketList.put(bucketId, bucket);
					}
					ImageItem imageItem = new ImageItem();
					imageItem.setImageId(cur.getString(idColumn));
					imageItem.setImagePath(cur.getString(pathColumn));
					bucket.imageList.add(imageItem);
					// count stays equal to imageList.size() for buckets built here.
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * 所有相册
	 * @param refresh 为true时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list on each call, so callers can reorder or trim it without touching the cache.
		// The ImageBucket objects inside are shared, not copied.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}

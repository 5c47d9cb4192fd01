package zalrezo.micromotion;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter over images whose path contains folderPath. ids, paths and mediaIds are parallel lists
 * indexed by grid position.
 */
public final class GalleryAdapter extends BaseAdapter {
	final ImageViewer viewer;
	Bitmap thumbnail = null;
	private ArrayList extras;
	ArrayList ids;
	ArrayList paths;
	ArrayList mediaIds;

	GalleryAdapter(ImageViewer imageViewer, Context context) {
		super();
		viewer = imageViewer;
		viewer.appContext = context;
		this.extras = new ArrayList();
		this.ids = new ArrayList();
		this.paths = new ArrayList();
		this.mediaIds = new ArrayList();
		// viewer.imageList is the same list object as mediaIds, so ThumbnailLoadTask iterates over
		// what loadImageList adds.
		viewer.imageList = this.mediaIds;
	}

	// 앱 폴더에 있는 이미지의 id와 경로를 모은다
	void loadImageList() {
		String projection[] = { "_id", "_data" };
		// sortOrder is appended directly after "_data", so it needs its own leading space.
		String sortOrder = "_data" + viewer.sortOrder;
		
		viewer.cursor = viewer.managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				sortOrder);
		
		if (viewer.cursor != null && viewer.cursor.moveToFirst()) {
			int idIndex = viewer.cursor.getColumnIndex("_id");
			int dataIndex = viewer.cursor.getColumnIndex("_data");
			do {
				String id = viewer.cursor.getString(idIndex);
				String data = viewer.cursor.getString(dataIndex);
				// Substring match, so paths inside subfolders of folderPath also match.
				if (data.contains(viewer.folderPath)) {
					// mediaIds gets the _id column read as a long. openItem and getView
					// use it as the MediaStore id.
					ids.add(id);
					paths.add(data);
					mediaIds.add(Long.valueOf(viewer.cursor.getLong(idIndex)));
				}
			} while (viewer.cursor.moveToNext());
		}
	}

	public final void openItem(int position) {
		Uri localUri;
		Intent localIntent;

		// Viewer_Mode, true by default, opens the picked image in an external viewer by content
		// URI. Otherwise GalleryTest opens the whole folder.
		if (PreferenceManager.getDefaultSharedPreferences(viewer.appContext)
				.getBoolean("Viewer_Mode", true)) {
			localUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) mediaIds
							.get(position));
			localIntent = new Intent("android.intent.action.VIEW", localUri);
			viewer.startActivity(localIntent);
		} else {
			localIntent = new Intent(viewer.appContext, GalleryTest.class);
			localIntent.putExtra("FOLDER", viewer.folderPath);
			viewer.startActivity(localIntent);
		}
	}

	public final int getCount() {
		return ids.size();
	}

	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int index, View view, ViewGroup viewgroup) {
		ImageView localImageView = (ImageView) view;
		if (view == null) {
			localImageView = new ImageView(viewer.appContext);
			localImageView.setMinimumWidth(viewer.columnWidth);
			localImageView.setMinimumHeight(viewer.columnWidth);
			localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// A cell whose thumbnail fails is cleared, and shows no other item's image.
		thumbnail = null;
		try {
			// MICRO_KIND is the same kind ThumbnailLoadTask prepares.
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(viewer.contentResolver,
					((Long) mediaIds.get(index)).longValue(), MediaStore.Images.Thumbnails.MICRO_KIND,
					viewer.decodeOptions);
		} catch (Exception e) {
		}
		localImageView.setImageBitmap(thumbnail);
		return localImageView;
	}
}

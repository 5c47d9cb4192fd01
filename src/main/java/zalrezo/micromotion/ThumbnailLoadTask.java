package zalrezo.micromotion;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the adapter and its image list in the background, optionally fetching micro thumbnails,
 * then installs it on the grid.
 */
final class ThumbnailLoadTask extends AsyncTask {
	final ImageViewer viewer;
	Bitmap thumbnail;
	int progress = 0;
	int total = 0;

	ThumbnailLoadTask(ImageViewer viewer) {
		super();
		this.viewer = viewer;
	}

	private Void loadThumbnails() {
		viewer.adapter = new GalleryAdapter(viewer, viewer);
		viewer.adapter.loadImageList();
		
		// Thumbnails are fetched only when newImageFlag is set. Each bitmap overwrites the field
		// and is not kept.
		if (viewer.newImageFlag) {
			try {
				for (Long mediaId : (ArrayList<Long>) viewer.imageList) {
					thumbnail = MediaStore.Images.Thumbnails.getThumbnail(viewer.contentResolver,
							mediaId.longValue(), MediaStore.Images.Thumbnails.MICRO_KIND,
							viewer.decodeOptions);
					// Progress is published before it is incremented, so the first thumbnail
					// reports 0.
					publishProgress(new Integer[] { Integer.valueOf(progress++) });
				}
			} catch (Exception e) {
			}
		}
		
		return null;
	}

	protected final Object doInBackground(Object... params) {
		return loadThumbnails();
	}

	/**
	 * The grid gets the adapter only here, on the UI thread after loading.
	 */
	protected final void onPostExecute(Object obj) {
		viewer.toast.cancel();
		viewer.progressDialog.dismiss();
		viewer.gridView.setAdapter(viewer.adapter);
		viewer.gridView
				.setOnItemClickListener(new ThumbnailItemClickListener(this));
	}

	protected final void onPreExecute() {
		// The dialog maximum counts every entry in the folder, while progress counts only indexed
		// images, so the bar can stop short of it.
		// A folder that is missing or can't be read lists as null, and counts no entry.
		File[] files = (new File(viewer.folderPath)).listFiles();
		total = files == null ? 0 : files.length;
		if (viewer.newImageFlag) {
			viewer.showToast(viewer.getString(R.string.str_ThumbnailMaking));
		} else {
			viewer.showToast(viewer.getString(R.string.str_ThumbnailPrepare));
		}
		viewer.progressDialog = new ProgressDialog(viewer);
		// The dialog cannot be cancelled and is dismissed only in onPostExecute.
		viewer.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		viewer.progressDialog.setTitle(viewer
				.getString(R.string.str_ThumbnailMaking));
		viewer.progressDialog.setCancelable(false);
		viewer.progressDialog.setProgress(0);
		viewer.progressDialog.setMax(total);
		viewer.progressDialog.show();
	}

	public final void onProgressUpdate(Object values[]) {
		Integer progressValues[] = (Integer[]) values;
		viewer.progressDialog.setProgress(progressValues[0].intValue());
	}
}

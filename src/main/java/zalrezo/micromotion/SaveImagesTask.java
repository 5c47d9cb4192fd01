/*
 * Converts each captured YUV preview frame to ARGB and encodes it as JPEG. It writes the file to
 * folderPath, named by the frame's capture time, and registers it through scanMediaFile.
 * onPreExecute detaches the preview callback so no frames are added during the save, and
 * onProgressUpdate shows the 1-based frame number. onPostExecute and onCancelled both clear the
 * frame list and set idle again, so a new capture can begin.
 */
package zalrezo.micromotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

final class SaveImagesTask extends AsyncTask {
	final MicromotionActivity activity;

	SaveImagesTask(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}

	File outputFile;
	
	private Long saveAllImages(Long params[]) {
		// The returned value counts the params, which PreviewFrameCallback passes as an empty
		// array, so it is 0 rather than the number of frames saved.
		long total = params.length;
		for (int i = 0; i < activity.capturedFrames.size(); i++) {
			// Cancellation is checked only before each frame, so a frame already being written is
			// finished first.
			if (isCancelled()) {
				return Long.valueOf(total);
			}
			
			activity.pixels = null;
			// A new buffer of width × height ints is made for each frame; a 640×480 preview gives
			// 307,200 ints.
			activity.pixels = new int[activity.previewWidth * activity.previewHeight];
			publishProgress(new Integer[] { Integer.valueOf(i) });
			FileOutputStream stream = null;
			try {
				MicromotionActivity.yuvToArgb(activity.pixels,
						((FrameData) activity.capturedFrames.get(i)).data,
						activity.previewWidth, activity.previewHeight);
				activity.bitmap = Bitmap.createBitmap(activity.pixels,
						activity.previewWidth, activity.previewHeight,
						android.graphics.Bitmap.Config.ARGB_8888);
				
				outputFile = new File(activity.folderPath
						+ activity.formatTimestamp(((FrameData) activity.capturedFrames.get(i)).timestamp) + ".jpg");
										
				stream = new FileOutputStream(outputFile);
				stream.write(MicromotionActivity.toJpegBytes(activity.bitmap));
				stream.flush();
				stream.close();
				activity.bitmap.recycle();
				
				MicromotionActivity.scanMediaFile(activity, outputFile);
				((FrameData) activity.capturedFrames.get(i)).data = null;
			} catch (Exception e) {
				// A failed frame is logged, its stream closed, and the loop moves on to the next one.
				e.printStackTrace();
				try {
					if (stream != null) stream.close();
				} catch (Exception e1) {
				}
			}
			activity.bitmap.recycle();
		}

		System.gc();
		return Long.valueOf(total);
	}

	protected final Object doInBackground(Object params[]) {
		return saveAllImages((Long[]) params);
	}

	protected final void onCancelled() {
		super.onCancelled();
		activity.showToast("사진의 저장을 취소하였습니다.");
		// Frames that were not yet saved are dropped.
		activity.capturedFrames.clear();
		activity.counterText.setText("");
		activity.counterText.setVisibility(TextView.GONE);
		activity.idle = true;
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		activity.showToast(activity.getString(R.string.str_AllSaved));
		activity.capturedFrames.clear();
		activity.counterText.setText("");
		activity.counterText.setTextColor(Color.rgb(0xba, 0xba, 0xba));
		activity.counterText.setVisibility(TextView.GONE);
		activity.idle = true;
		// newImagesSaved is set only after a full save, never on cancel.
		activity.newImagesSaved = true;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showToast(activity.getString(R.string.str_StartSaving));
		activity.cameraSurface.camera.setPreviewCallback(null);
	}

	protected final void onProgressUpdate(Object values[]) {
		Integer progressValues[] = (Integer[]) values;
		activity.counterText.setText(""
				+ (1 + progressValues[0].intValue()));
	}
}

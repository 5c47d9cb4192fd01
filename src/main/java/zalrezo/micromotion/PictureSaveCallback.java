/*
 * Writes a full camera picture's JPEG bytes to folderPath, under a name built from the current
 * time. A failed write is reported in a toast, and the preview is restarted afterwards.
 */
package zalrezo.micromotion;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

final class PictureSaveCallback implements PictureCallback {
	final MicromotionActivity activity;

	PictureSaveCallback(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onPictureTaken(byte data[], Camera camera) {
		FileOutputStream stream = null;
		// folderPath is joined directly to the file name, so it must end with a separator.
		File outputFile = new File(activity.folderPath
				+ activity.formatTimestamp(System.currentTimeMillis()) + ".jpg");
		try {
			stream = new FileOutputStream(outputFile);
			stream.write(data);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			// A stream that failed is closed as well.
			try {
				if (stream != null) stream.close();
			} catch (Exception e1) {
			}
			Toast.makeText(
					activity.appContext,
					activity.getString(R.string.str_FileSaveError) + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		// The camera stops its preview after taking a picture, so the preview is restarted whether
		// or not the save worked.
		activity.cameraSurface.camera.startPreview();
	}
}

/*
 * Starts a burst when it receives a message: it works out the wait per shot, resets the shot
 * count, clears idle and installs the frame callback that collects the shots.
 */
package zalrezo.micromotion;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PreviewStartHandler extends Handler {
	final MicromotionActivity activity;

	PreviewStartHandler(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// Integer division: 1000 ms over 3 pictures gives 333 ms, and pictureCount must not be 0.
		activity.intervalStepMs = activity.intervalMs / activity.pictureCount;
		activity.idle = false;
		activity.shotCount = 0;
		// No save task belongs to this capture yet, so Back stops the collecting.
		activity.captureTask = null;

		try {
			activity.cameraSurface.camera
					.setPreviewCallback(new PreviewFrameCallback(this));
		} catch (OutOfMemoryError e) {
			Toast.makeText(activity,
					activity.getString(R.string.str_MemoryProblem),
					Toast.LENGTH_LONG).show();
			// When memory runs out while setting the callback, the user is told and a garbage
			// collection is requested.
			System.gc();
		} catch (Exception e) {
		}
	}
}

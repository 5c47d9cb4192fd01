/*
 * Starts a burst capture when the preview or the black overlay is tapped, but only while the
 * activity is idle; while it is not idle, a toast says images are still being processed.
 */
package zalrezo.micromotion;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

final class CaptureClickListener implements OnClickListener {
	final MicromotionActivity activity;

	CaptureClickListener(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (!activity.idle) {
			activity.showToast(activity
					.getString(R.string.str_ImageProcessing));
		} else {
			if (activity.capturedFrames != null) {
				activity.capturedFrames.clear();
			}
			// The old frame list is emptied and replaced by one sized for pictureCount, so
			// PreviewFrameCallback adds each shot from index 0.
			activity.capturedFrames = new ArrayList(
					activity.pictureCount);
			// Taps on other views still reset the list but start nothing.
			switch (view.getId()) {
			case R.id.preview:
			case R.id.tv_black:
				if (activity.idle) {
					activity.startCapture();
				}
				break;
			}
		}
	}
}

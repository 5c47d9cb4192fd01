/*
 * Collects preview frames for a burst. While shutterReady is set, each frame is stored in
 * yuvFrames and capturedFrames with its time, and the counter and a vibration show the shot
 * number. Once shotCount reaches pictureCount, a SaveImagesTask starts. Between frames the
 * callback sleeps for intervalStepMs to space out the shots.
 */
package zalrezo.micromotion;

import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.widget.TextView;

final class PreviewFrameCallback implements PreviewCallback {
	final PreviewStartHandler handler;

	PreviewFrameCallback(PreviewStartHandler handler) {
		this.handler = handler;
	}

	public final void onPreviewFrame(byte[] frameData, Camera camera) {
		// This check runs before any storing, so the frame after the last shot starts the save.
		// Clearing shutterReady keeps that frame out of the lists.
		if (handler.activity.shotCount >= handler.activity.pictureCount) {
			handler.activity.shutterReady = false;
			handler.activity.counterText.setText("1");
			handler.activity.counterText
					.setTextColor(Color.rgb(0xff, 0x00, 0x00));
			handler.activity.captureTask = new SaveImagesTask(
					handler.activity);
			handler.activity.captureTask.execute(new Long[0]);
		}
		if (handler.activity.shutterReady) {
			FrameData frame = new FrameData(handler.activity);

			if (!handler.activity.counterText.isShown()) {
				handler.activity.counterText
						.setVisibility(TextView.VISIBLE);
				handler.activity.counterText.setTextColor(Color
						.rgb(0xba, 0xba, 0xba));
			}
			handler.activity.counterText.setText(""
					+ (handler.activity.shotCount + 1));
			// The message's what value is the 1-based shot number.
			handler.activity.vibrateHandler
					.sendEmptyMessage(handler.activity.shotCount + 1);

			handler.activity.yuvFrames[handler.activity.shotCount] = frameData;
			frame.data = handler.activity.yuvFrames[handler.activity.shotCount];
			frame.timestamp = System.currentTimeMillis();

			// An indexed add needs the list to hold exactly shotCount items. The fresh list from
			// CaptureClickListener and the reset in PreviewStartHandler provide that.
			handler.activity.capturedFrames.add(
					handler.activity.shotCount, frame);
			handler.activity.shotCount++;
		}

		if (handler.activity.pictureCount != 1) {
			try {
				// A single-picture burst skips the wait. Otherwise, 2000 ms over 4 pictures waits
				// 500 ms per frame, which blocks the thread that delivers these callbacks.
				Thread.sleep(handler.activity.intervalStepMs);
			} catch (Exception e) {
			}
		}
	}
}

package zalrezo.micromotion;

import android.os.Handler;
import android.os.Message;

final class VibrateHandler extends Handler {
	final MicromotionActivity activity;

	VibrateHandler(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Buzzes for 30 ms per message, but only while vibrateMode is set.
	 */
	public final void handleMessage(Message message) {
		if (activity.vibrateMode) {
			activity.vibrator.vibrate(30L);
		}
	}
}

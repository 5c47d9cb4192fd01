/*
 * Runs the self-timer countdown, one second per message: each message shows pendingTimerSec, then
 * either posts the next tick to delayHandler or, at zero, hides the counter and arms the shutter.
 */
package zalrezo.micromotion;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class CountdownHandler extends Handler {
	final MicromotionActivity activity;

	CountdownHandler(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.counterText.setVisibility(TextView.VISIBLE);
		activity.counterText.setText("" + activity.pendingTimerSec);
		
		// The decrement comes after the test, so a start value of 3 shows 3, 2, 1 and 0, and the
		// shutter is sent after the message that shows 0.
		if (activity.pendingTimerSec-- > 0) {
			activity.delayHandler.sendEmptyMessageDelayed(0, 1000L);
		} else {
			// 카운트다운이 끝나면
			activity.counterText.setVisibility(TextView.INVISIBLE);
			activity.shutterReady = true;
			activity.shutter.sendEmptyMessage(0);
		}
	}
}

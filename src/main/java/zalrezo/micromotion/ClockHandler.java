/*
 * Refreshes the clock on each message: it stamps captureDate with the current time, formats it
 * into currentTime and the time label, and while running is true asks infoHandler for a message
 * one second later.
 */
package zalrezo.micromotion;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

final class ClockHandler extends Handler {
    final MicromotionActivity activity;

    ClockHandler(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.captureDate = new Date();
        // The formatted time is both currentTime and the text shown.
        activity.currentTime = activity.timeFormat.format(activity.captureDate);
        activity.timeText.setText(activity.currentTime);

        if (activity.running) {
            activity.infoHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}

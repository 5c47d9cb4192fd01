/*
 * Timer task that sets powerPresses back to 0 when it runs, on the Timer's own thread rather than
 * the UI thread.
 */
package zalrezo.micromotion;

import java.util.TimerTask;

final class ResetCounterTask extends TimerTask {
    final MicromotionActivity activity;

    ResetCounterTask(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.powerPresses = 0;
    }
}

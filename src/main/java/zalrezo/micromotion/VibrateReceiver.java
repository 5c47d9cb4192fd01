/*
 * Vibrates for 300 ms on every broadcast it receives, whatever the intent; which broadcasts reach
 * it depends on how it is registered.
 */
package zalrezo.micromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VibrateReceiver extends BroadcastReceiver {

	final MicromotionActivity activity;

	VibrateReceiver(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		activity.vibrator.vibrate(300L);
	}

}

package zalrezo.micromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {

	final MicromotionActivity activity;

	ScreenReceiver(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Each screen off or on broadcast (a press of the power key) counts towards the panic delete.
	 */
	public final void onReceive(Context context, Intent intent) {
		activity.checkPowerCounter();
	}

}

package zalrezo.micromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

final class MediaScannerReceiver extends BroadcastReceiver {
	final MicromotionActivity activity;

	MediaScannerReceiver(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Toasts and the progress bar follow the scanner. Only the finish broadcast sets idle, which
	 * CaptureClickListener needs before a capture, and shotPending. Other actions are ignored.
	 */
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
			activity.showToast(activity.getString(R.string.str_StartMedia_scanning));
			activity.progressBar.setVisibility(ProgressBar.VISIBLE);
		} else {
			if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
				activity.showToast(activity.getString(R.string.str_StopMedia_scanning));
				activity.progressBar.setVisibility(ProgressBar.GONE);
				activity.idle = true;
				activity.shotPending = true;				
			}
		}
		
	}

}

/*
 * Stand-in for Android's media scanner: when storage is announced as mounted it scans, as a
 * device does, and says so with the scanner's started and finished broadcasts. MediaStoreProvider
 * reads the files as they are, so the scan itself has nothing to index.
 */
package zalrezo.micromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaScanner extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, intent.getData()));
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, intent.getData()));
	}
}

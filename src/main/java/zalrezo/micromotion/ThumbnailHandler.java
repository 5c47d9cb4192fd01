/*
 * Each message starts a new ThumbnailLoadTask for the viewer, which rebuilds the adapter and fills
 * the grid.
 */
package zalrezo.micromotion;

import android.os.Handler;
import android.os.Message;

final class ThumbnailHandler extends Handler {
	final ImageViewer viewer;

	ThumbnailHandler(ImageViewer viewer) {
		super();
		this.viewer = viewer;
	}
	
	public final void handleMessage(Message message) {
		new ThumbnailLoadTask(viewer).execute(new Void[0]);
	}
}

/*
 * Forwards a grid tap to the viewer's adapter. The adapter opens that position in the system image
 * viewer or in the in-app gallery, depending on the Viewer_Mode setting.
 */
package zalrezo.micromotion;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ThumbnailItemClickListener implements OnItemClickListener {
	final ThumbnailLoadTask task;

	ThumbnailItemClickListener(ThumbnailLoadTask task) {
		this.task = task;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		task.viewer.adapter.openItem(position);
	}
}

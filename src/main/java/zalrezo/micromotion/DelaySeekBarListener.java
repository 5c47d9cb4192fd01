package zalrezo.micromotion;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class DelaySeekBarListener implements OnSeekBarChangeListener {
	final GalleryTest gallery;

	DelaySeekBarListener(GalleryTest galleryTest) {
		gallery = galleryTest;
	}

	/**
	 * Stores the bar value as the slideshow delay in ms, which SlideshowRunnable reads from
	 * slideshowDelayMs.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		gallery.slideshowDelayMs = progress;
		gallery.delayView.setText(progress + "mmS");
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}

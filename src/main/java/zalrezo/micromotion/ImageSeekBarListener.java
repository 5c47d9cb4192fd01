/*
 * Lets the seek bar pick the gallery image. Each move decodes that file and updates the title and
 * an HTML position label. Touching the bar stops the slideshow, and releasing it shows or hides
 * the previous and next buttons at either end.
 */
package zalrezo.micromotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class ImageSeekBarListener implements OnSeekBarChangeListener {
	final GalleryTest gallery;

	ImageSeekBarListener(GalleryTest galleryTest) {
		gallery = galleryTest;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		gallery.currentIndex = progress;
		// progress indexes filePaths and fileNames directly, so the bar's maximum must not exceed
		// imageCount - 1.
		Bitmap bitmap = BitmapFactory.decodeFile(gallery.filePaths[progress]);
		gallery.imageView.setImageBitmap(bitmap);
		gallery.titleView.setText("" + gallery.fileNames[progress]);	
		// The position is shown 1-based: index 4 of 10 images reads 5/10, with the two parts in
		// different colours.
		gallery.counterHtml = "<font color=\"#f9a801\">" + (gallery.currentIndex + 1)
				+ "</font><font color=\"#909090\">/" + gallery.imageCount + "</font>";
		gallery.counterView
				.setText(Html.fromHtml(gallery.counterHtml));
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
		// With the flag cleared, the next SlideshowRunnable run neither shows an image nor posts
		// itself again.
		gallery.slideshowRunning = false;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The previous button is hidden at the first image and the next button at the last.
		if (gallery.currentIndex == 0)
			gallery.previousButton.setVisibility(View.INVISIBLE);
		else
			gallery.previousButton.setVisibility(View.VISIBLE);
		if (gallery.currentIndex == (gallery.imageCount - 1))
			gallery.nextButton.setVisibility(View.INVISIBLE);
		else
			gallery.nextButton.setVisibility(View.VISIBLE);
	}
}

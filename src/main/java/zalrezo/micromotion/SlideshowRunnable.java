package zalrezo.micromotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

final class SlideshowRunnable implements Runnable {
	final GalleryTest gallery;

	SlideshowRunnable(GalleryTest galleryTest) {
		gallery = galleryTest;
	}

	/**
	 * Shows the image at currentIndex, then reposts itself with the delay held in slideshowDelayMs.
	 * currentIndex always points one past the image shown.
	 */
	public final void run() {
		gallery.decodeOptions.inSampleSize = 1;
		// 슬라이딩 쇼가 작동 중 일때
		if (gallery.slideshowRunning) {
			// 마지막 사진 보고 있으면
			if (gallery.currentIndex >= gallery.imageCount) {
				// 멈추기
				gallery.slideshowRunning = false;
				gallery.nextButton.setVisibility(View.INVISIBLE);
				gallery.previousButton.setVisibility(View.VISIBLE);
				// Reaching imageCount stops the show and moves the index back onto the last image.
				gallery.currentIndex = gallery.currentIndex - 1;
			} else {
				// 다음 사진으로 이동
				gallery.positionSeekBar
						.setProgress(gallery.currentIndex);
				Bitmap bitmap = BitmapFactory.decodeFile(
						gallery.filePaths[gallery.currentIndex],
						gallery.decodeOptions);
				gallery.currentIndex = gallery.currentIndex + 1;				
				gallery.imageView.setImageBitmap(bitmap);
				// slideshowDelayMs is the delay in ms set by DelaySeekBarListener.
				gallery.handler.postDelayed(gallery.slideshowTask,
						gallery.slideshowDelayMs);
			}
		}
	}
}

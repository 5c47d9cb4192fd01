/*
 * Checks the picture grid that the camera screen's folder button opens, and the step-by-step
 * viewer that the grid opens in turn. openGrid puts three JPEGs in the camera folder and one in
 * another folder, presses the folder button and builds the grid from the intent that was started.
 * openViewer does the same with Viewer_Mode off, so a cell tap starts the in-app viewer instead of
 * a system view intent. Each grid test calls Start.run on the camera screen before it reads the
 * grid.
 */
package zalrezo.micromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

	// The camera screen with pictures c, a, b in its folder and d elsewhere, and the grid that its
	// folder button opens.
	static ImageViewer openGrid(MicromotionActivity camera) throws Exception {
		// Written in the order c, a, b, which matches neither sort, so the checks below show the
		// sort itself.
		for (String name : new String[] {"c.jpg", "a.jpg", "b.jpg"}) {
			MainScreenTest.picture(new File(camera.folderPath, name));
		}
		// d.jpg lies outside the camera folder and must not appear in the grid.
		MainScreenTest.picture(new File(Environment.getExternalStorageDirectory(), "other/d.jpg"));
		MainScreenTest.tap(camera, R.id.iv_folder);
		// The grid is built from the intent that the folder button started, so it gets the same
		// FOLDER extra.
		return Robolectric.buildActivity(ImageViewer.class, shadowOf(camera).getNextStartedActivity()).setup().get();
	}

	static List<String> names(ImageViewer viewer) {
		// paths is read as untyped objects, hence the cast to String.
		return viewer.adapter.paths.stream().map(path -> new File((String) path).getName()).toList();
	}

	static GalleryTest openViewer(MicromotionActivity camera) throws Exception {
		// With Viewer_Mode off, a cell tap opens GalleryTest; by default it starts an ACTION_VIEW
		// intent instead, as tapOnACellViewsThatPicture shows.
		PreferenceManager.getDefaultSharedPreferences(camera).edit().putBoolean("Viewer_Mode", false).commit();
		ImageViewer grid = openGrid(camera);
		Start.run(camera);
		// Cell 0 is tapped only after Start.run has let the grid fill.
		grid.gridView.performItemClick(grid.gridView.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(GalleryTest.class, shadowOf(grid).getNextStartedActivity()).setup().get();
	}

	@Test
	public void gridShowsTheFolderPicturesInDescendingOrderAfterAProgressDialog() throws Exception {
		MicromotionActivity camera = MainScreenTest.open(true);
		ImageViewer viewer = openGrid(camera);
		Start.run(camera);
		// The progress dialog is titled for thumbnail making and has been dismissed by the time
		// the grid is filled.
		assertEquals(camera.getString(R.string.str_ThumbnailMaking), shadowOf(viewer.progressDialog).getTitle());
		assertTrue(shadowOf(viewer.progressDialog).hasBeenDismissed());
		// The default order is descending by name, and the 3 cells leave out d.jpg.
		assertEquals(List.of("c.jpg", "b.jpg", "a.jpg"), names(viewer));
		assertEquals(3, viewer.gridView.getChildCount());
	}

	@Test
	public void gridOrderIsAscendingWithPictureOrderOff() throws Exception {
		MicromotionActivity camera = MainScreenTest.open(true);
		// Setting Picture_Order to false switches the grid to ascending order.
		PreferenceManager.getDefaultSharedPreferences(camera).edit().putBoolean("Picture_Order", false).commit();
		ImageViewer viewer = openGrid(camera);
		Start.run(camera);
		assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), names(viewer));
	}

	@Test
	public void tapOnACellViewsThatPicture() throws Exception {
		MicromotionActivity camera = MainScreenTest.open(true);
		ImageViewer viewer = openGrid(camera);
		Start.run(camera);
		viewer.gridView.performItemClick(viewer.gridView.getChildAt(1), 1, 1);
		Intent view = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent points at the media content URI built from the cell's media id, and in
		// descending order paths[1] is b.jpg.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) viewer.adapter.mediaIds.get(1)), view.getData());
		assertEquals(new File(camera.folderPath, "b.jpg").getPath(), viewer.adapter.paths.get(1));
	}

	@Test
	public void viewerStepsWithArrowsAndPositionBar() throws Exception {
		GalleryTest gallery = openViewer(MainScreenTest.open(true));
		assertEquals(gallery.folderPath, gallery.getIntent().getStringExtra("FOLDER"));
		// The viewer opens on a.jpg at 1/3 with the previous arrow hidden; the next arrow is
		// hidden at 3/3.
		assertEquals("a.jpg", gallery.titleView.getText().toString());
		assertEquals("1/3", gallery.counterView.getText().toString());
		assertEquals(View.INVISIBLE, gallery.previousButton.getVisibility());
		gallery.nextButton.performClick();
		assertEquals("b.jpg", gallery.titleView.getText().toString());
		assertEquals(View.VISIBLE, gallery.previousButton.getVisibility());
		gallery.nextButton.performClick();
		assertEquals("3/3", gallery.counterView.getText().toString());
		assertEquals(View.INVISIBLE, gallery.nextButton.getVisibility());
		gallery.previousButton.performClick();
		assertEquals("b.jpg", gallery.titleView.getText().toString());
		// Moving the position bar to 0 jumps to the first picture and resets currentIndex.
		gallery.positionSeekBar.setProgress(0);
		assertEquals("a.jpg", gallery.titleView.getText().toString());
		assertEquals(0, gallery.currentIndex);
	}

	@Test
	public void tapOnThePictureRunsTheSlideshowToTheLastOneOrUntilTappedAgain() throws Exception {
		GalleryTest gallery = openViewer(MainScreenTest.open(true));
		// A delay of 200 is shown as 200mmS and spaces the slides 200 ms apart.
		gallery.delaySeekBar.setProgress(200);
		assertEquals("200mmS", gallery.delayView.getText().toString());
		gallery.imageView.performClick();
		// idleFor(0) shows the first slide, and each 200 ms after that advances by one picture.
		MainScreenTest.idleFor(0);
		assertEquals("a.jpg", gallery.titleView.getText().toString());
		MainScreenTest.idleFor(200);
		assertEquals("b.jpg", gallery.titleView.getText().toString());
		MainScreenTest.idleFor(200);
		MainScreenTest.idleFor(200);
		// After two more delays, c.jpg, the last picture, is shown, the show has stopped and the
		// next arrow is hidden.
		assertEquals("c.jpg", gallery.titleView.getText().toString());
		assertFalse(gallery.slideshowRunning);
		assertEquals(View.INVISIBLE, gallery.nextButton.getVisibility());

		gallery.imageView.performClick();
		MainScreenTest.idleFor(0);
		// A second tap stops the show, and the following 1000 ms (five delays) bring no step,
		// leaving the title at a.jpg.
		gallery.imageView.performClick();
		MainScreenTest.idleFor(1000);
		assertFalse(gallery.slideshowRunning);
		assertEquals("a.jpg", gallery.titleView.getText().toString());
	}

	@Test
	public void viewerOfAnEmptyFolderSaysSoAndCloses() throws Exception {
		MicromotionActivity camera = MainScreenTest.open(true);
		// The camera folder holds no pictures at this point.
		Intent intent = new Intent(camera, GalleryTest.class).putExtra("FOLDER", camera.folderPath);
		GalleryTest gallery = Robolectric.buildActivity(GalleryTest.class, intent).setup().get();
		assertEquals(camera.getString(R.string.str_FileNotFound), ShadowToast.getTextOfLatestToast());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void missingFolderGivesAnEmptyGridAndAViewerThatCloses() throws Exception {
		MicromotionActivity camera = MainScreenTest.open(true);
		String missing = new File(camera.folderPath, "gone").getPath();
		// A FOLDER that does not exist gives a grid with no items.
		ImageViewer grid = Robolectric.buildActivity(ImageViewer.class, new Intent(camera, ImageViewer.class).putExtra("FOLDER", missing)).setup().get();
		Start.run(camera);
		assertEquals(0, grid.adapter.getCount());
		// A viewer on the missing folder shows the file-not-found toast and closes, just as it
		// does for an empty folder.
		GalleryTest gallery = Robolectric.buildActivity(GalleryTest.class, new Intent(camera, GalleryTest.class).putExtra("FOLDER", missing)).setup().get();
		assertEquals(camera.getString(R.string.str_FileNotFound), ShadowToast.getTextOfLatestToast());
		assertTrue(gallery.isFinishing());
	}
}

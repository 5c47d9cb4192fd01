/*
 * Drives the camera screen under Robolectric through its buttons, dialogs, keys and broadcasts,
 * and checks the preview, the saved pictures, the shared preferences and the toasts that result.
 * Each test opens the screen with launch or open, both of which store a three-picture capture in
 * the preferences first. The helpers then click views, pick dialog rows, type into the custom
 * dialog or dispatch keys, and call Start.run wherever a test needs the resulting work done before
 * it asserts. Time-driven steps such as the clock and the timer countdown are advanced with
 * idleFor on the main looper's clock, while the power-key count uses real sleeps. The viewer and
 * settings tests reuse these static helpers.
 */
package zalrezo.micromotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	// The camera screen as a user opens it, after a capture of 3 pictures was set, at 320x240
	// when size is set.
	static ActivityController<MicromotionActivity> launch(boolean size) {
		// Mode 0 is MODE_PRIVATE, and the tests read this same "micromotion" file back, so the
		// screen and the tests see the same stored values.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("micromotion", 0);
		// commit writes synchronously, so the count of 3 is stored before the activity is built
		// and reads it; every capture below therefore expects 3 files.
		prefs.edit().putInt("NumOfPicture", 3).commit();
		if (size) {
			// Without size the screen keeps its default resolution, which the first test shows as
			// 640x480; with it, saved pictures are expected to be 320x240.
			prefs.edit().putInt("Resolution_N", 0).putInt("Resolution_W", 320).putInt("Resolution_H", 240).commit();
		}
		// setup takes the activity through create, start and resume to visible, so
		// HostApplication's start callback has already made the preview surface when this returns.
		return Robolectric.buildActivity(MicromotionActivity.class).setup();
	}

	static MicromotionActivity open(boolean size) throws InterruptedException {
		MicromotionActivity activity = launch(size).get();
		// Tests that assert straight after opening rely on the work queued at start being finished
		// here.
		Start.run(activity);
		return activity;
	}

	static void tap(MicromotionActivity activity, int id) throws InterruptedException {
		// performClick runs the listener at once; Start.run follows because, as the file counts in
		// the tests show, a capture from R.id.preview is complete only after it.
		activity.findViewById(id).performClick();
		Start.run(activity);
	}

	static File[] pictures(MicromotionActivity activity) {
		// listFiles returns null, not an empty array, when folderPath is no longer a directory.
		return new File(activity.folderPath).listFiles();
	}

	static void picture(File file) throws Exception {
		// mkdirs lets a picture go into a folder that does not exist yet, such as the outside
		// folder used by the viewer tests.
		file.getParentFile().mkdirs();
		// An 8x8 bitmap encoded by the screen's own toJpegBytes, so the file is a JPEG that the
		// grid and viewer can decode.
		Files.write(file.toPath(), MicromotionActivity.toJpegBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	static void key(MicromotionActivity activity, int action, int code) {
		// Dispatching through the decor view passes the event to the activity's key callbacks, as
		// a hardware key would reach them.
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, code));
	}

	static void pickItem(MicromotionActivity activity, int button, int item) throws InterruptedException {
		activity.findViewById(button).performClick();
		// The latest alert dialog is the list that the click just opened, and clickOnItem acts as
		// a tap on that row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Start.run(activity);
	}

	static void type(MicromotionActivity activity, String text, int button) throws InterruptedException {
		// CustomDialog keeps its text field and dialog in static fields, so this works only after
		// a pick has opened the typed-entry dialog.
		CustomDialog.inputField.setText(text);
		CustomDialog.dialog.findViewById(button).performClick();
		Start.run(activity);
	}

	static void idleFor(long ms) {
		// Moves the main looper's clock forward by ms and runs the tasks that fall due; idleFor(0)
		// runs only what is due now, such as a task that was just posted without delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startOpensThePreviewAndShowsInfoAndClock() throws Exception {
		MicromotionActivity activity = open(false);
		assertTrue(shadowOf(activity.cameraSurface.camera).isPreviewing());
		// Opened without size, so the info shows 640x480, the 3 pictures set in launch, a 1 s
		// interval, no timer and zoom 0.
		assertEquals("Resolution: 640x480\nPictures: 3\nSeconds: 1\nTimer: 0 s\nZoom: 0", activity.infoText.getText().toString());
		// MAX_ZOOM is the zoom limit that HostApplication gives the camera when the screen starts,
		// and the bar takes it as its maximum.
		assertEquals(HostApplication.MAX_ZOOM, activity.zoomBar.getMax());
		// The frame array has one slot per picture to capture, 3 here.
		assertEquals(3, activity.yuvFrames.length);
		assertTrue(new File(activity.folderPath).isDirectory());
		// The clock stores a new Date on each tick, so after one second captureDate is no longer
		// the same object and the time text matches it.
		Date shown = activity.captureDate;
		idleFor(1000);
		assertNotSame(shown, activity.captureDate);
		assertEquals(activity.timeFormat.format(activity.captureDate), activity.timeText.getText().toString());
	}

	@Test
	public void tapCapturesTheFramesAsJpegsNamedByTime() throws Exception {
		MicromotionActivity activity = open(true);
		tap(activity, R.id.preview);
		File[] files = pictures(activity);
		assertEquals(3, files.length);
		for (File file : files) {
			// Names have the form yyyyMMdd_HHmm.ss_SSS.jpg, which formatTimestamp produces in the
			// last test.
			assertTrue(file.getName(), file.getName().matches("\\d{8}_\\d{4}\\.\\d{2}_\\d{3}\\.jpg"));
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// Decoding each file confirms the frames were stored at the 320x240 size that
			// launch(true) set.
			assertEquals(320, bitmap.getWidth());
			assertEquals(240, bitmap.getHeight());
		}
		assertEquals(activity.getString(R.string.str_AllSaved), ShadowToast.getTextOfLatestToast());
		// After saving, the screen is idle again and the countdown text is hidden.
		assertTrue(activity.idle);
		assertEquals(View.GONE, activity.counterText.getVisibility());
	}

	@Test
	public void timerCountsDownASecondApartThenCaptures() throws Exception {
		MicromotionActivity activity = open(true);
		// Row 1 of the timer dialog gives a countdown that starts at 2, as the next assertion
		// shows.
		pickItem(activity, R.id.iv_timer, 1);
		activity.findViewById(R.id.preview).performClick();
		// idleFor(0) runs the first countdown step, which shows 2 at once.
		idleFor(0);
		assertEquals("2", activity.counterText.getText().toString());
		assertTrue(activity.counterText.isShown());
		idleFor(1000);
		assertEquals("1", activity.counterText.getText().toString());
		// The screen stays idle while counting down and stops being idle only at 0, when capture
		// begins.
		assertTrue(activity.idle);
		idleFor(1000);
		assertEquals("0", activity.counterText.getText().toString());
		assertFalse(activity.idle);
		// The capture begun at 0 is finished by Start.run, which leaves 3 files.
		Start.run(activity);
		assertEquals(3, pictures(activity).length);
	}

	@Test
	public void resolutionDialogChecksTheCurrentSizeAndSavesAPick() throws Exception {
		MicromotionActivity activity = open(false);
		activity.findViewById(R.id.iv_resolution).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists two sizes and checks row 1, which is the current 640x480.
		assertArrayEquals(new CharSequence[] {"320 x 240", "640 x 480"}, shadowOf(dialog).getItems());
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		// Row 0 switches the preview to 320x240, stores the height and updates the info text.
		shadowOf(dialog).clickOnItem(0);
		Start.run(activity);
		Camera.Size size = activity.cameraSurface.camera.getParameters().getPreviewSize();
		assertEquals(320, size.width);
		assertEquals(240, activity.getSharedPreferences("micromotion", 0).getInt("Resolution_H", 0));
		assertTrue(activity.infoText.getText().toString().startsWith("Resolution: 320x240"));

		// Too big for memory: only a toast.
		activity.pictureCount = 4000;
		// The same dialog object is reused: row 1 now asks for 640x480 with 4000 pictures, which
		// fails the memory check, so previewWidth stays 320.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(activity.getString(R.string.str_NoMemory), ShadowToast.getTextOfLatestToast());
		assertEquals(320, activity.previewWidth);
	}

	@Test
	public void numberDialogTakesAListedOrATypedCount() throws Exception {
		MicromotionActivity activity = open(true);
		// Row 0 is a count of 5, which is applied and saved under NumOfPicture.
		pickItem(activity, R.id.iv_pic_counter, 0);
		assertEquals(5, activity.pictureCount);
		assertEquals(5, activity.getSharedPreferences("micromotion", 0).getInt("NumOfPicture", 0));

		// Row 4 opens the typed-entry dialog instead of setting a count; an empty entry confirmed
		// with OK leaves the count at 5.
		pickItem(activity, R.id.iv_pic_counter, 4);
		type(activity, "", R.id.btnOk);
		assertEquals(5, activity.pictureCount);
		pickItem(activity, R.id.iv_pic_counter, 4);
		// Cancel drops the typed 9 and closes the dialog.
		type(activity, "9", R.id.btnCancel);
		assertEquals(5, activity.pictureCount);
		assertFalse(CustomDialog.dialog.isShowing());
		pickItem(activity, R.id.iv_pic_counter, 4);
		type(activity, "6", R.id.btnOk);
		assertTrue(activity.infoText.getText().toString().contains("Pictures: 6"));
		// The typed 6 is used by the next capture, which writes 6 files into the folder that was
		// still empty.
		tap(activity, R.id.preview);
		assertEquals(6, pictures(activity).length);
	}

	@Test
	public void intervalDialogTakesListedOrTypedSeconds() throws Exception {
		MicromotionActivity activity = open(true);
		// Row 1 is 2 seconds, held as 2000 ms.
		pickItem(activity, R.id.iv_time, 1);
		assertEquals(2000, activity.intervalMs);
		pickItem(activity, R.id.iv_time, 4);
		type(activity, "7", R.id.btnOk);
		assertEquals(7000, activity.intervalMs);
		// The preference keeps whole seconds while intervalMs holds milliseconds, so 7 becomes
		// 7000.
		assertEquals(7, activity.getSharedPreferences("micromotion", 0).getInt("NumOfSecond", 0));
		pickItem(activity, R.id.iv_time, 4);
		// An empty typed value leaves the 7 s interval as it was.
		type(activity, "", R.id.btnOk);
		assertEquals(7000, activity.intervalMs);
		assertTrue(activity.infoText.getText().toString().contains("Seconds: 7"));
	}

	@Test
	public void timerDialogSetsTheTimerAndItsImage() throws Exception {
		MicromotionActivity activity = open(true);
		// Row 3 is 10 s; the button image switches to the matching drawable and its left padding
		// is 0.
		pickItem(activity, R.id.iv_timer, 3);
		assertEquals(10, activity.timerSeconds);
		assertEquals(R.drawable.ic_timelapse_10, shadowOf(activity.timerButton.getDrawable()).getCreatedFromResId());
		assertEquals(0, activity.timerButton.getPaddingLeft());
		// Row 0 clears the timer and restores the none image.
		pickItem(activity, R.id.iv_timer, 0);
		assertEquals(R.drawable.ic_timelapse_none, shadowOf(activity.timerButton.getDrawable()).getCreatedFromResId());
		assertTrue(activity.infoText.getText().toString().contains("Timer: 0 s"));
	}

	@Test
	public void zoomFollowsTheBarAndVolumeKeysWithinItsRange() throws Exception {
		MicromotionActivity activity = open(true);
		// Moving the bar zooms the camera directly, with no key press and no Start.run.
		activity.zoomBar.setProgress(4);
		assertEquals(4, activity.cameraSurface.camera.getParameters().getZoom());
		assertTrue(activity.infoText.getText().toString().endsWith("Zoom: 4"));
		// From 4, eight steps up would reach 12, but the zoom stops at MAX_ZOOM, 10, and both the
		// index and the bar show that.
		for (int i = 0; i < 8; i++) {
			key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		}
		Start.run(activity);
		assertEquals(HostApplication.MAX_ZOOM, activity.zoomIndex);
		assertEquals(HostApplication.MAX_ZOOM, activity.zoomBar.getProgress());
		// Twelve steps down from 10 stop at 0 instead of going negative.
		for (int i = 0; i < 12; i++) {
			key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		}
		Start.run(activity);
		assertEquals(0, activity.cameraSurface.camera.getParameters().getZoom());
		assertTrue(activity.infoText.getText().toString().endsWith("Zoom: 0"));
	}

	@Test
	public void flashButtonTurnsTheTorchOnAndOff() throws Exception {
		MicromotionActivity activity = open(true);
		ImageView flash = activity.findViewById(R.id.iv_flash);
		// Each tap switches between torch and off and changes the flash button's drawable to
		// match.
		tap(activity, R.id.iv_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraSurface.camera.getParameters().getFlashMode());
		assertEquals(R.drawable.select_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
		tap(activity, R.id.iv_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.cameraSurface.camera.getParameters().getFlashMode());
		assertEquals(R.drawable.select_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void crossLineButtonShowsAndHidesTheGrid() throws Exception {
		MicromotionActivity activity = open(true);
		assertEquals(View.GONE, activity.crossLine.getVisibility());
		tap(activity, R.id.iv_crossline);
		assertEquals(View.VISIBLE, activity.crossLine.getVisibility());
		tap(activity, R.id.iv_crossline);
		assertEquals(View.GONE, activity.crossLine.getVisibility());
	}

	@Test
	public void blackScreenCoversAndStillCaptures() throws Exception {
		MicromotionActivity activity = open(true);
		// The black cover hides both bars, and a tap on the cover itself still starts a capture.
		tap(activity, R.id.iv_black);
		assertEquals(View.VISIBLE, activity.blackText.getVisibility());
		assertEquals(View.GONE, activity.upperLayout.getVisibility());
		assertEquals(View.GONE, activity.lowerLayout.getVisibility());
		tap(activity, R.id.tv_black);
		assertEquals(3, pictures(activity).length);
		// A second press of the black button removes the cover.
		tap(activity, R.id.iv_black);
		assertEquals(View.GONE, activity.blackText.getVisibility());
	}

	@Test
	public void menuKeySlidesTheBarsOutAndIn() throws Exception {
		MicromotionActivity activity = open(true);
		// A menu press is a down followed by an up; each full press toggles both bars, and
		// Start.run lets the slide finish.
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
		Start.run(activity);
		assertEquals(View.GONE, activity.upperLayout.getVisibility());
		assertEquals(View.GONE, activity.lowerLayout.getVisibility());
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
		Start.run(activity);
		assertEquals(View.VISIBLE, activity.upperLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.lowerLayout.getVisibility());
	}

	@Test
	public void trashDeletesAllPicturesAndIsIdleAfterTheScan() throws Exception {
		MicromotionActivity activity = open(true);
		tap(activity, R.id.preview);
		// Clicked without Start.run, so the non-idle state during deletion can be observed.
		activity.findViewById(R.id.iv_trash).performClick();
		assertFalse(activity.idle);
		Start.run(activity);
		assertEquals(0, pictures(activity).length);
		// The scan-finished toast and the return to idle show that the deletion ran through a
		// media scan.
		assertEquals(activity.getString(R.string.str_StopMedia_scanning), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.idle);
		tap(activity, R.id.iv_folder);
		// With the folder empty, the folder button only shows a toast and starts no activity.
		assertEquals(activity.getString(R.string.str_NoPicture), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void trashWithNoPictureSaysSoAndStaysIdle() throws Exception {
		MicromotionActivity activity = open(true);
		// Trash on an empty folder only shows a toast and leaves the screen idle, which the
		// working crossline button after it confirms.
		tap(activity, R.id.iv_trash);
		assertEquals(activity.getString(R.string.str_NoPicture), ShadowToast.getTextOfLatestToast());
		tap(activity, R.id.iv_crossline);
		assertEquals(View.VISIBLE, activity.crossLine.getVisibility());
		// A folder removed meanwhile is taken as empty too.
		assertTrue(new File(activity.folderPath).delete());
		// Even with the folder itself gone, trash leaves the screen idle and the folder button
		// reports no picture.
		tap(activity, R.id.iv_trash);
		assertTrue(activity.idle);
		tap(activity, R.id.iv_folder);
		assertEquals(activity.getString(R.string.str_NoPicture), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void folderButtonTurnsTheTorchOffAndOpensTheGrid() throws Exception {
		MicromotionActivity activity = open(true);
		// One picture is enough for the folder button to open the grid instead of showing a toast.
		picture(new File(activity.folderPath, "a.jpg"));
		// The torch is turned on first, so the test can show that the folder button turns it off
		// before leaving.
		tap(activity, R.id.iv_flash);
		tap(activity, R.id.iv_folder);
		Intent grid = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewer.class.getName(), grid.getComponent().getClassName());
		// The grid receives the folder through the FOLDER extra.
		assertEquals(activity.folderPath, grid.getStringExtra("FOLDER"));
		assertFalse(activity.flashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.cameraSurface.camera.getParameters().getFlashMode());
	}

	@Test
	public void longPressStartsAutofocus() throws Exception {
		MicromotionActivity activity = open(true);
		// A long press on the preview surface asks the camera to autofocus and shows a toast while
		// it focuses.
		activity.cameraSurface.performLongClick();
		assertTrue(shadowOf(activity.cameraSurface.camera).hasRequestedAutoFocus());
		assertEquals(activity.getString(R.string.str_AutoFocusing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backStopsCollectingCancelsSavingAndClosesWhenIdle() throws Exception {
		MicromotionActivity activity = open(true);
		ShadowCamera camera = shadowOf(activity.cameraSurface.camera);
		// One frame is sent before Back, then four; both times Back ends the collecting, returns
		// to idle and empties capturedFrames.
		for (int frames : new int[] {1, 4}) {
			activity.findViewById(R.id.preview).performClick();
			idleFor(0);
			for (int frame = 0; frame < frames; frame++) {
				Start.sendFrame(activity, frame);
			}
			key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			Start.run(activity);
			assertTrue(activity.idle);
			assertTrue(activity.capturedFrames.isEmpty());
		}
		// After both rounds, the latest toast is the save-cancelled message.
		assertEquals("사진의 저장을 취소하였습니다.", ShadowToast.getTextOfLatestToast());
		// Collecting again after a save: Back still stops it.
		activity.findViewById(R.id.preview).performClick();
		idleFor(0);
		Start.sendFrame(activity, 0);
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The Back down stops collecting without closing; only a further down, after its up and
		// while idle, closes the screen.
		assertTrue(activity.idle);
		assertFalse(activity.isFinishing());
		key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenEventsPastPowerCounterDeleteAllAndClose() throws Exception {
		MicromotionActivity activity = open(true);
		tap(activity, R.id.preview);
		// Three screen events (off, on, off) inside the window do not yet close the screen,
		// because the default Power_Counter is 3.
		for (int i = 0; i < 3; i++) {
			activity.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			idleFor(0);
		}
		assertFalse(activity.isFinishing());
		// Past Power_Time the count starts again.
		Thread.sleep(1300);
		// 1300 ms is past the default 1 s Power_Time, so this event starts a new run of the count
		// and the 3 pictures are kept.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idleFor(0);
		assertEquals(3, pictures(activity).length);
		// Three more events make four inside the window, one past the count of 3, so the screen
		// closes and its folder is emptied.
		for (int i = 0; i < 3; i++) {
			activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			idleFor(0);
		}
		assertTrue(activity.isFinishing());
		assertEquals(0, pictures(activity).length);
	}

	@Test
	public void mediaScannerBroadcastsShowProgressThenIdle() throws Exception {
		MicromotionActivity activity = open(true);
		// Idle is cleared first so that the finished broadcast visibly sets it back.
		activity.idle = false;
		Uri storage = Uri.fromFile(new File(activity.folderPath));
		// Both scanner broadcasts carry the picture folder as their data URI.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, storage));
		idleFor(0);
		assertEquals(activity.getString(R.string.str_StartMedia_scanning), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		assertFalse(activity.idle);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, storage));
		idleFor(0);
		assertEquals(activity.getString(R.string.str_StopMedia_scanning), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertTrue(activity.idle);
	}

	@Test
	public void phoneStateVibratesAndVibModeBuzzesEachFrame() throws Exception {
		MicromotionActivity activity = open(true);
		// getMilliseconds gives the duration of the latest vibrate call, or 0 if there was none.
		ShadowVibrator vibrator = shadowOf(activity.vibrator);
		tap(activity, R.id.preview);
		assertEquals(0, vibrator.getMilliseconds());
		// A phone-state change buzzes for 300 ms even though VibMode is off.
		activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idleFor(0);
		assertEquals(300, vibrator.getMilliseconds());

		android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("VibMode", true).commit();
		// VibMode is stored in the default preferences, and INFO_UPDATE makes the screen read them
		// again, so the next capture buzzes 30 ms for each frame.
		activity.sendBroadcast(new Intent("zalrezo.micromotion.INFO_UPDATE"));
		idleFor(0);
		tap(activity, R.id.preview);
		assertEquals(30, vibrator.getMilliseconds());
	}

	@Test
	public void nv21FramesConvertToArgb() {
		// Two luma rows share one V/U row, and two columns one V/U pair: white, then pure red.
		byte[] frame = {(byte) 235, (byte) 235, 81, 81, (byte) 235, (byte) 235, 81, 81,
				(byte) 128, (byte) 128, (byte) 240, 90};
		// Y 235 with V and U at 128 gives 254 on every channel, and Y 81 with V 240 and U 90 gives
		// red 254 with green and blue 0; so pixels 0, 1, 4 and 5 are white and pixels 2, 3, 6 and
		// 7 are red.
		int[] argb = new int[8];
		MicromotionActivity.yuvToArgb(argb, frame, 4, 2);
		assertEquals(0xfffefefe, argb[0]);
		assertEquals(0xfffefefe, argb[5]);
		assertEquals(0xfffe0000, argb[2]);
		assertEquals(0xfffe0000, argb[7]);
	}

	@Test
	public void memoryCheckAllowsHalfTheHeap() {
		// 20 frames of 640x480 fit. The refused count is one frame past maxMemory / 2 / (640 *
		// 480), so each frame is counted as width times height against half the maximum heap.
		assertTrue(MicromotionActivity.hasEnoughMemory(640, 480, 20));
		int frames = (int) (Runtime.getRuntime().maxMemory() / 2 / (640 * 480)) + 1;
		assertFalse(MicromotionActivity.hasEnoughMemory(640, 480, frames));
	}

	@Test
	public void fileNamesCarryZeroPaddedMilliseconds() throws Exception {
		MicromotionActivity activity = open(true);
		// GregorianCalendar months start at 0. Adding 7 ms gives the padded 007 and adding 950 ms
		// gives 950, so the milliseconds part has three digits in both cases.
		long time = new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTimeInMillis();
		assertEquals("20240102_0304.05_007", activity.formatTimestamp(time + 7));
		assertEquals("20240102_0304.05_950", activity.formatTimestamp(time + 950));
	}
}

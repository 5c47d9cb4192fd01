/*
 * The start: runs Micromotion on Robolectric, Android's stand-in here, as a phone would, with
 * HostApplication as the host. It opens the camera screen, taps the views named in -Dtaps
 * (ids, in order) while the camera sends its preview frames, shows each screen that a tap opens,
 * prints the camera screen's texts and writes a picture of the last screen to target/screen.png.
 *   mvn -q test -Dtest=Start [-Dtaps="preview iv_folder"]
 */
package zalrezo.micromotion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MicromotionActivity camera = Robolectric.setupActivity(MicromotionActivity.class);
		Activity shown = camera;
		run(camera);
		for (String tap : System.getProperty("taps", "").split("\\s+")) {
			if (!tap.isEmpty()) {
				shown.findViewById(shown.getResources().getIdentifier(tap, "id", shown.getPackageName())).performClick();
				run(camera);
				Intent next = shadowOf(shown).getNextStartedActivity();
				if (next != null) {
					shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
					run(camera);
				}
			}
		}
		System.out.println(camera.infoText.getText());
		System.out.println(camera.timeText.getText());
		View screen = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// The phone runs in 10 ms steps, the camera sending a preview frame at each, until the app is
	// idle and its work, on the main thread or in the background, is done (30 s at the most).
	static void run(MicromotionActivity camera) throws InterruptedException {
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int step = 0, quiet = 0; quiet < 20 && step < 3000; step++) {
			boolean busy = !camera.idle || camera.delayHandler.hasMessages(0) || background.getActiveCount() > 0
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (camera.cameraSurface.camera != null) {
				sendFrame(camera, step);
			}
			Thread.sleep(10);
		}
	}

	// The camera device: one NV21 preview frame, a pattern that moves from frame to frame.
	static void sendFrame(MicromotionActivity activity, int frame) {
		Camera.Size size = activity.cameraSurface.camera.getParameters().getPreviewSize();
		byte[] data = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i < size.width * size.height ? i % size.width + i / size.width + frame * 8 : 64 + i % 128);
		}
		shadowOf(activity.cameraSurface.camera).invokePreviewCallback(data);
	}
}

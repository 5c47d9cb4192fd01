/*
 * Stand-in for the Android host under Robolectric: the part of the window system, the camera
 * device and the media provider that a phone gives the app and Robolectric does not. Robolectric
 * makes it the application (src/test/resources/robolectric.properties), for the start and the tests.
 */
package zalrezo.micromotion;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.robolectric.Robolectric;

public class HostApplication extends Application implements Application.ActivityLifecycleCallbacks {

	static final int MAX_ZOOM = 10;

	@Override
	public void onCreate() {
		super.onCreate();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addDataScheme("file");
		registerReceiver(new MediaScanner(), filter);
		registerActivityLifecycleCallbacks(this);
	}

	// The window system makes the preview surface when the camera screen shows: the camera opens,
	// and this device's camera zooms, which Robolectric's does not.
	@Override
	public void onActivityStarted(Activity activity) {
		if (activity instanceof MicromotionActivity) {
			CameraSurface surface = ((MicromotionActivity) activity).cameraSurface;
			surface.surfaceCreated(surface.getHolder());
			Camera.Parameters parameters = surface.camera.getParameters();
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", MAX_ZOOM);
			surface.camera.setParameters(parameters);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			surface.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		}
	}

	// ... and destroys it when the screen goes to the background.
	@Override
	public void onActivityStopped(Activity activity) {
		if (activity instanceof MicromotionActivity) {
			CameraSurface surface = ((MicromotionActivity) activity).cameraSurface;
			surface.surfaceDestroyed(surface.getHolder());
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}

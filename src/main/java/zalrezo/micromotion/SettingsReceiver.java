/*
 * Reloads settings into the activity when a broadcast arrives. It prepares the folder and reads
 * timing, info and vibration flags, resolution, picture count, interval and zoom from the two
 * preference stores. It then applies zoom, hides controls the camera lacks, allocates buffers if
 * none exist and refreshes the info text.
 */
package zalrezo.micromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class SettingsReceiver extends BroadcastReceiver {
    final MicromotionActivity activity;

    SettingsReceiver(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.prepareFolder();
        // Stored values are in seconds and turned into milliseconds; the defaults give 1000 ms for
        // both power time and interval.
        activity.powerTimeMs = (1000 * activity.prefs.getInt(
                "Power_Time", 1));
        activity.powerCounter = activity.prefs.getInt("Power_Counter", 3);
        activity.infoVisible = activity.defaultPrefs.getBoolean(
                "Shooting_Info", true);
        if (activity.infoVisible)
            activity.infoText.setVisibility(View.VISIBLE);
        else
            activity.infoText.setVisibility(View.GONE);

        activity.vibrateMode = activity.defaultPrefs
                .getBoolean("VibMode", false);

        activity.resolutionIndex = activity.prefs.getInt("Resolution_N", 0);
        activity.previewWidth = activity.prefs.getInt("Resolution_W", 0);
        activity.previewHeight = activity.prefs.getInt("Resolution_H", 0);
        activity.pictureCount = activity.prefs.getInt("NumOfPicture", 10);
        activity.intervalMs = (1000 * activity.prefs.getInt("NumOfSecond", 1));

        activity.zoomIndex = activity.prefs.getInt("NumOfZoom", 0);
        // Parameters are re-read from the camera so zoom is set on its current settings.
        activity.cameraParams = activity.cameraSurface.camera.getParameters();
        // Zoom is applied only when supported; otherwise the bar is hidden and maxZoom is left
        // unchanged.
        if (activity.cameraParams.isZoomSupported()) {
            activity.zoomBar.setVisibility(View.VISIBLE);
            activity.maxZoom = activity.cameraParams.getMaxZoom();
            activity.zoomBar.setMax(activity.maxZoom);
            activity.cameraParams.setZoom(activity.zoomIndex);
            activity.cameraSurface.camera.setParameters(activity.cameraParams);
        } else {
            activity.zoomBar.setVisibility(View.GONE);
        }

        // A null flash mode is taken as no flash, so the flash button is hidden.
        if (activity.cameraParams.getFlashMode() == null) {
            ImageView flashButton = (ImageView) activity.findViewById(R.id.iv_flash);
            flashButton.setVisibility(View.GONE);
        }

        System.gc();

        // Buffers are built only when pixels is null, so an existing allocation is kept even if
        // the loaded size or count differs; a stored width or height of 0 gives zero-length
        // arrays.
        if (activity.pixels == null) {
            activity.pixels = new int[activity.previewWidth * activity.previewHeight];
            activity.yuvFrames = new byte[activity.pictureCount][];
            for (int i = 0; i < activity.pictureCount; i++) {
                activity.yuvFrames[i] = new byte[activity.previewWidth * activity.previewHeight];
            }
        }

        activity.actionHandler.sendEmptyMessage(0);
    }
}

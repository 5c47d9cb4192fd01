/*
 * Seek-bar listener that applies each progress change as camera zoom and refreshes the info text;
 * touch start and stop are ignored.
 */
package zalrezo.micromotion;

import android.widget.SeekBar;

final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MicromotionActivity activity;

    ZoomSeekListener(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.zoomIndex = progress;
        // Parameters are fetched fresh from the camera, the value is clamped to maxZoom, then
        // written back; for example, progress 35 with maxZoom 30 sets zoom 30.
        activity.cameraParams = activity.cameraSurface.camera.getParameters();
        // maxZoom is the maximum zoom recorded when settings were loaded; higher values are
        // clamped to it.
        if (activity.zoomIndex >= activity.maxZoom) {
            activity.zoomIndex = activity.maxZoom;
        }
        activity.cameraParams.setZoom(activity.zoomIndex);
        activity.cameraSurface.camera.setParameters(activity.cameraParams);

        activity.updateInfoText();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

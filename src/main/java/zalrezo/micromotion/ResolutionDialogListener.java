/*
 * Applies a preview size picked from the camera's supported list. The index chosen in the dialog
 * selects an entry of getSupportedPreviewSizes, and if hasEnoughMemory accepts that size for
 * pictureCount frames, the camera is reconfigured. The pixel and frame buffers are then resized to
 * width*height, the info text is refreshed, and the index, width and height are saved.
 */
package zalrezo.micromotion;

import android.content.DialogInterface;
import android.hardware.Camera;

import java.util.List;

final class ResolutionDialogListener implements DialogInterface.OnClickListener {
    final MicromotionActivity activity;

    ResolutionDialogListener(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.dialog.dismiss();
        activity.cameraParams = activity.cameraSurface.camera.getParameters();
        List<Camera.Size> list = activity.cameraParams.getSupportedPreviewSizes();
        // i indexes the supported preview sizes. If hasEnoughMemory refuses that size for pictureCount
        // frames, nothing changes and a toast is shown.
        if (MicromotionActivity.hasEnoughMemory(list.get(i).width, list.get(i).height, activity.pictureCount)) {
            activity.previewWidth = list.get(i).width;
            activity.previewHeight = list.get(i).height;
            // Dropping the old buffers before allocating lets them be collected first, which
            // matters because the new ones can be large: 1280x720 gives 921600 ints plus
            // pictureCount frames of 921600 bytes each.
            activity.pixels = null;
            activity.yuvFrames = null;
            activity.pixels = new int[activity.previewWidth * activity.previewHeight];
            System.gc();
            // Preview is stopped before setParameters changes its size and restarted afterwards.
            activity.cameraSurface.camera.stopPreview();
            activity.cameraParams.setPreviewSize(activity.previewWidth, activity.previewHeight);
            activity.cameraSurface.camera.setParameters(activity.cameraParams);
            activity.cameraSurface.camera.startPreview();
            activity.yuvFrames = new byte[activity.pictureCount][];
            for (int frame = 0; frame < activity.pictureCount; frame++) {
                activity.yuvFrames[frame] = new byte[activity.previewWidth * activity.previewHeight];
            }

            activity.actionHandler.sendEmptyMessage(0);
            // resolutionIndex and the saved values change only on this accepted path.
            activity.resolutionIndex = i;
            activity.prefsEditor.putInt("Resolution_N", activity.resolutionIndex);
            activity.prefsEditor.putInt("Resolution_W", activity.previewWidth);
            activity.prefsEditor.putInt("Resolution_H", activity.previewHeight);
            activity.prefsEditor.commit();
        }
        else
            activity.showToast(activity.getString(R.string.str_NoMemory));
    }
}

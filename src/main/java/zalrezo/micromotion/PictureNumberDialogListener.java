/*
 * Handles a choice in the picture-count list: the chosen entry maps through num_number_value to a
 * count, where 0 opens CustomDialog with PictureNumberOkListener and PictureNumberCancelListener
 * for typed input. A count that passes hasEnoughMemory becomes pictureCount. The pixel and frame
 * buffers are then rebuilt, the info text is refreshed and NumOfPicture is saved.
 */
package zalrezo.micromotion;

import android.content.DialogInterface;

final class PictureNumberDialogListener implements DialogInterface.OnClickListener {
    final MicromotionActivity activity;

    PictureNumberDialogListener(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.dialog.dismiss();
        int j = activity.appContext.getResources().getIntArray(R.array.num_number_value)[i];
        if (j == 0) {
            final PictureNumberOkListener okListener = new PictureNumberOkListener(this);
            PictureNumberCancelListener cancelListener = new PictureNumberCancelListener(this);
            CustomDialog.show(activity, activity.getString(R.string.input_pic_number), okListener, cancelListener);
        }
        else {
            // A refused count shows the no-memory toast and returns before any buffer or
            // preference changes.
            if (MicromotionActivity.hasEnoughMemory(activity.previewWidth, activity.previewHeight, j)) {
                activity.pictureCount = j;
            }
            else {
                activity.showToast(activity.getString(R.string.str_NoMemory));
                return;
            }
        }

        activity.pixels = null;
        activity.yuvFrames = null;

        System.gc();

        // For 640x480 and 10 pictures this allocates 307200 ints and ten 307200-byte frames.
        activity.pixels = new int[activity.previewWidth * activity.previewHeight];
        activity.yuvFrames = new byte[activity.pictureCount][];
        for (int frame = 0; frame < activity.pictureCount; frame++) {
            activity.yuvFrames[frame] = new byte[activity.previewWidth * activity.previewHeight];
        }

        activity.actionHandler.sendEmptyMessage(0);
        activity.prefsEditor.putInt("NumOfPicture", activity.pictureCount);
        activity.prefsEditor.commit();
        activity.dialog.dismiss();
    }
}

/*
 * OK button of the typed picture-count dialog: it reads CustomDialog's text, falls back to the
 * current pictureCount for empty or 0 input, and applies the count only if hasEnoughMemory accepts
 * it; in both outcomes the dialog is closed.
 */
package zalrezo.micromotion;

import android.view.View;

final class PictureNumberOkListener implements View.OnClickListener {
    final PictureNumberDialogListener owner;

    PictureNumberOkListener(PictureNumberDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String input = CustomDialog.getText();
        int tmp = owner.activity.pictureCount;
        if (input.length() != 0) {
            // A typed 0 or empty text keeps the current count.
            tmp = Integer.parseInt(input);
            if (tmp == 0) {
                tmp = owner.activity.pictureCount;
            }
        }

        // pictureCount, its saved value and the frame buffers' count change here.
        if (MicromotionActivity.hasEnoughMemory(owner.activity.previewWidth, owner.activity.previewHeight, tmp)) {
            owner.activity.pictureCount = tmp;
            owner.activity.yuvFrames = new byte[tmp][];

            owner.activity.actionHandler.sendEmptyMessage(0);
            CustomDialog.dialog.dismiss();
            owner.activity.prefsEditor.putInt("NumOfPicture", owner.activity.pictureCount);
            owner.activity.prefsEditor.commit();
        }
        else {
            // On refusal pictureCount, the frame buffers and the saved value stay as they were.
            owner.activity.showToast(owner.activity.getString(R.string.str_NoMemory));
            CustomDialog.dialog.dismiss();
        }
    }
}

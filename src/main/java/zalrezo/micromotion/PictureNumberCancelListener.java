/*
 * Cancel button of the typed picture-count dialog; it closes CustomDialog.dialog and leaves
 * pictureCount and the buffers unchanged.
 */
package zalrezo.micromotion;

import android.view.View;

final class PictureNumberCancelListener implements View.OnClickListener {
    final PictureNumberDialogListener owner;

    PictureNumberCancelListener(PictureNumberDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dialog.dismiss();
    }
}

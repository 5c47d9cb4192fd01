/*
 * Cancel button of the typed interval dialog; it only closes CustomDialog.dialog, so intervalMs
 * keeps its value.
 */
package zalrezo.micromotion;

import android.view.View;

final class SecondsCancelListener implements View.OnClickListener {
    final SecondsDialogListener owner;

    SecondsCancelListener(SecondsDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dialog.dismiss();
    }
}

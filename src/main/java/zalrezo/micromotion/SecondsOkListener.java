/*
 * OK button of the typed interval dialog: it sets intervalMs from the entered seconds and saves
 * them as NumOfSecond.
 */
package zalrezo.micromotion;

import android.view.View;

final class SecondsOkListener implements View.OnClickListener {
    final SecondsDialogListener owner;

    SecondsOkListener(SecondsDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int j = owner.activity.intervalMs / 1000;
        String input = CustomDialog.getText();
        if (input.length() != 0) {
            // intervalMs holds seconds until the multiplication below; a 0 falls back to the
            // previous seconds.
            owner.activity.intervalMs = Integer.parseInt(input);
            if (owner.activity.intervalMs == 0) {
                owner.activity.intervalMs = j;
            }
        }
        else {
            // empty input keeps the current interval in seconds
            owner.activity.intervalMs = j;
        }

        // Example: input 5 gives 5000 ms; input 0 with a previous 3000 ms gives 3 and then 3000
        // again.
        owner.activity.intervalMs = owner.activity.intervalMs * 1000;
        owner.activity.actionHandler.sendEmptyMessage(0);
        CustomDialog.dialog.dismiss();
        owner.activity.prefsEditor.putInt("NumOfSecond", owner.activity.intervalMs / 1000);
        owner.activity.prefsEditor.commit();
    }
}

/*
 * Handles a choice in the interval list: the entry maps through num_time_value to seconds, where 0
 * opens CustomDialog for typed input and any other value sets intervalMs, e.g. 5 gives 5000 ms.
 */
package zalrezo.micromotion;

import android.content.DialogInterface;

final class SecondsDialogListener implements DialogInterface.OnClickListener {
    final MicromotionActivity activity;

    SecondsDialogListener(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int j = activity.appContext.getResources().getIntArray(R.array.num_time_value)[i];
        activity.dialog.dismiss();
        if (j == 0) {
            final SecondsOkListener listener = new SecondsOkListener(this);
            SecondsCancelListener buttonCancel = new SecondsCancelListener(this);
            CustomDialog.show(activity, activity.getString(R.string.input_sec_number), listener, buttonCancel);
        }
        else {
            activity.intervalMs = j * 1000;
        }

        // This also runs in the typed-input case, saving the interval as it stands before OK is
        // pressed.
        activity.actionHandler.sendEmptyMessage(0);
        activity.prefsEditor.putInt("NumOfSecond", activity.intervalMs / 1000);
        activity.prefsEditor.commit();
    }
}

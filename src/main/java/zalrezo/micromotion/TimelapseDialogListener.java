/*
 * Handles a choice in the self-timer list: the entry maps through num_timer_value to seconds
 * stored in timerSeconds, the timer button shows a matching icon, and the info text is refreshed.
 */
package zalrezo.micromotion;

import android.content.DialogInterface;

final class TimelapseDialogListener implements DialogInterface.OnClickListener {
    final MicromotionActivity activity;

    TimelapseDialogListener(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int item = activity.appContext.getResources().getIntArray(R.array.num_timer_value)[i];
        activity.timerSeconds = item;
        // Only 0, 2, 5 and 10 have icons; any other value is stored but leaves the current icon in
        // place.
        if (item == 0)
            activity.timerButton.setImageResource(R.drawable.ic_timelapse_none);
        else
        if (item == 2)
            activity.timerButton.setImageResource(R.drawable.ic_timelapse_2);
        else
        if (item == 5)
            activity.timerButton.setImageResource(R.drawable.ic_timelapse_5);
        else
        if (item == 10)
            activity.timerButton.setImageResource(R.drawable.ic_timelapse_10);
        
        activity.actionHandler.sendEmptyMessage(0);
    }
}

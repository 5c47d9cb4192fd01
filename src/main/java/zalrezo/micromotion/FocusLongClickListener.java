/*
 * Long-press handler that shows a toast and starts camera auto-focus, but only while the activity
 * is idle.
 */
package zalrezo.micromotion;

import android.view.View;

final class FocusLongClickListener implements View.OnLongClickListener {
    final MicromotionActivity activity;

    FocusLongClickListener(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (activity.idle) {
            activity.showToast(activity.getString(R.string.str_AutoFocusing));
            activity.cameraSurface.camera.autoFocus(new EmptyFocusCallback(this));
        }
        // Returning true marks the long click as consumed, even when not idle.
        return true;
    }
}

/*
 * Auto-focus callback that ignores the result; FocusLongClickListener passes it so
 * camera.autoFocus has a callback to call.
 */
package zalrezo.micromotion;

import android.hardware.Camera;

final class EmptyFocusCallback implements Camera.AutoFocusCallback {
    final FocusLongClickListener owner;

    EmptyFocusCallback(FocusLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
    }
}

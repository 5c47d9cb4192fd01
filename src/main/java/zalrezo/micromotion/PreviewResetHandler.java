package zalrezo.micromotion;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;

final class PreviewResetHandler extends Handler {
    final MicromotionActivity activity;

    PreviewResetHandler(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A transparent colour over SRC_OVER leaves the image untinted; padding is also cleared.
        activity.timerButtonSelected.setPadding(0, 0, 0, 0);
        activity.timerButtonSelected.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER);
    }
}

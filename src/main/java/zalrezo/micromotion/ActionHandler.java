package zalrezo.micromotion;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ActionHandler extends Handler {
    final MicromotionActivity activity;

    ActionHandler(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what 0 refreshes the info text; what 1 opens ImageViewer on folderPath.
        if (msg.what == 0) {
            activity.updateInfoText();
        }
        else if (msg.what == 1)
        {
            Intent intent = new Intent();
            intent.setClass(activity, ImageViewer.class);
            // newImagesSaved is read before being reset to false, so only the first launch after a
            // capture passes true.
            intent.putExtra("bNewImage", activity.newImagesSaved);
            intent.putExtra("FOLDER", activity.folderPath);
            activity.startActivity(intent);
            activity.newImagesSaved = false;
        }
    }
}

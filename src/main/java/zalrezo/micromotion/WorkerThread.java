/*
 * Thread whose run deletes all pictures through the activity, off the thread that starts it.
 */
package zalrezo.micromotion;

final class WorkerThread extends Thread {
    final MicromotionActivity activity;

    WorkerThread(MicromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deleteAllPictures();
    }
}

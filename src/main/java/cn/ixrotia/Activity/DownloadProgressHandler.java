/*
 * Handles ApkDownloadThread's messages on the handler's thread: MSG_UPDATE sets the progress bar
 * to the arg1 percentage, MSG_DONE installs the package, and any other code shows the update
 * dialog.
 */
package cn.ixrotia.Activity;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {
    final UpdateVersionActivity activity;
    
    DownloadProgressHandler(UpdateVersionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UpdateVersionActivity.MSG_UPDATE) {
            activity.progressBar.setProgress(msg.arg1);
        } else if (msg.what == UpdateVersionActivity.MSG_DONE) {
            // Cancelling does not stop the download thread; it only skips the install at this
            // point.
            if (!activity.cancelled) {
                activity.installApk();
            }
        } else {
            activity.showUpdateDialog();
        }
    }
}

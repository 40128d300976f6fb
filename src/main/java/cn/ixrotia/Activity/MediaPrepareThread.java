/*
 * Prepares the shared media player on its own thread, because prepare blocks until the source is
 * ready. On success it starts the progress timer and sends message arg1 1 to the player handler;
 * on any exception it logs the error and sends arg1 5.
 */
package cn.ixrotia.Activity;

import android.os.Message;

import cn.ixrotia.Util.CommonUtil;

class MediaPrepareThread extends Thread {
    final ClassColumnContentActivity activity;
    final String url;
    
    MediaPrepareThread(ClassColumnContentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public void run() {
        try {
            // reset returns the player to its idle state, so setDataSource is allowed even if the
            // player was used before.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(url);
            activity.mediaPlayer.prepare();
            // The timer starts only after prepare returns, so progress reads happen only on a
            // prepared player.
            activity.startProgressTimer();
            
            Message message = activity.playerHandler.obtainMessage();
            message.arg1 = 1;
            activity.playerHandler.sendMessage(message);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            Message message = activity.playerHandler.obtainMessage();
            message.arg1 = 5;
            activity.playerHandler.sendMessage(message);
        }
    }
}

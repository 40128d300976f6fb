/*
 * Downloads the file named by the owning UpdateVersionActivity's "url" extra into install.apk in
 * the app directory, and reports progress to the activity's updateHandler as it goes. The total
 * size, the file and both streams are stored in the activity's own fields, so the thread and the
 * activity share them. The handler gets one MSG_UPDATE per chunk written, then MSG_DONE at the
 * end, or a message with no what set here if anything throws.
 */
package cn.ixrotia.Activity;

import android.os.Message;

import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadThread extends Thread
{
    final UpdateVersionActivity activity;
    
    ApkDownloadThread(UpdateVersionActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        super.run();
        // Set before any network work so the activity can tell that a download is running; only
        // the failure path below clears it.
        activity.downloading = true;
        
        try
        {
            URL apkUrl = new URL(activity.getIntent().getStringExtra("url"));
            int readSize = 0;
            byte[] buffer = new byte[1024];
            URLConnection connection = apkUrl.openConnection();
            // Used below as the denominator for the progress percentage.
            activity.totalSize = connection.getContentLength();
            MainApplication.getInstance();
            activity.apkFile = new File(MainApplication.getAppDirectory() + "/install.apk");
            activity.apkOutput = new FileOutputStream(activity.apkFile);
            activity.inputStream = connection.getInputStream();
            int currentSize = 0;
            
            // The loop ends when read returns -1 at end of stream, and also on a zero-length read.
            while ((readSize = activity.inputStream.read(buffer)) > 0)
            {
                activity.apkOutput.write(buffer, 0, readSize);
                Message message = activity.updateHandler.obtainMessage();
                message.what = UpdateVersionActivity.MSG_UPDATE;
                currentSize += readSize;
                // The division is done in float so that it does not truncate to 0 before the final
                // chunk; for example, 512000 of 1024000 bytes gives 0.5 * 100 = 50.
                message.arg1 = (int) ((currentSize / (float) activity.totalSize) * 100);
                activity.updateHandler.sendMessage(message);
            }
            
            // Buffered bytes are flushed before the done message is sent, so the handler acts on a
            // file whose contents have all been written.
            activity.apkOutput.flush();
            Message message = activity.updateHandler.obtainMessage();
            message.what = UpdateVersionActivity.MSG_DONE;
            activity.updateHandler.sendMessage(message);
            
        }
        catch (Exception e)
        {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            activity.downloading = false;
            // An empty message from obtainMessage has no what code set here, so the handler
            // reaches its fallback branch instead of the progress or done branch.
            activity.updateHandler.sendMessage(activity.updateHandler.obtainMessage());
        }
        finally
        {
            // Closing in finally releases the streams on both success and failure; each null check
            // covers a failure that happened before that stream was opened.
            try
            {
                if (activity.inputStream != null)
                {
                    activity.inputStream.close();
                }
                if (activity.apkOutput != null)
                {
                    activity.apkOutput.close();
                }
            }
            catch (IOException e)
            {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
    }
}

/*
 * Runs file downloads through a lazily created singleton. enqueue stores the task and submits a
 * worker to a pool of three threads. The worker starts an HTTP POST whose response is written to a
 * file in the public directory, then spins until a callback ends the request. Success, progress,
 * failure and cancel callbacks update the shared DownloadTask and post it to the handler given to
 * setHandler. That handler must be set before the first download, because every callback sends a
 * message through it.
 */
package cn.ixrotia.Util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cz.msebera.android.httpclient.Header;

import cn.ixrotia.MainApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    /**
     * Values of DownloadTask.state, written by the response callbacks; a task stays STATE_IDLE
     * until its first callback.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_CANCELED = 1;

    public static final int STATE_RUNNING = 2;

    public static final int STATE_FINISHED = 3;

    public static final int STATE_STOPPED = 4;

    public static final int STATE_FAILED = 5;

    private static DownloadManager instance;

    private static final Object lock = new Object();

    /**
     * Tasks by taskId, filled by enqueue.
     */
    private SparseArray<DownloadTask> tasks = new SparseArray<DownloadManager.DownloadTask>();

    /**
     * Workers by taskId; cancelTask and shutdown take entries out before cancelling them.
     */
    private SparseArray<DownloadWorker> workers = new SparseArray<DownloadWorker>();

    private static AsyncHttpClient httpClient;

    /**
     * Each worker holds its pool thread until its request ends, so at most three downloads are in
     * flight and the rest wait in the executor queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Shared by all tasks: each new DownloadTask takes the current value as its id, then
     * increments it.
     */
    private static int nextTaskId = 0;

    private Handler callbackHandler;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new DownloadManager();
                // The client is static but is created together with the instance, so it exists
                // once getInstance has been called.
                httpClient = new CommonUtil.PerRequestContextClient();
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        callbackHandler = handler;
    }

    public void enqueue(DownloadTask task) {
        tasks.put(task.taskId, task);
        DownloadWorker worker = new DownloadWorker(task);
        // Workers are keyed by task id, so gaps in the ids do not matter.
        workers.put(task.taskId, worker);
        executor.submit(worker);
    }

    public void cancelTask(DownloadTask task) {
        // Removes by key, so the other workers keep their task ids.
        DownloadWorker worker = workers.get(task.taskId);
        workers.remove(task.taskId);
        worker.cancelDownload();
    }

    public void shutdown() {
        while (workers.size() != 0) {
            DownloadWorker worker = workers.valueAt(0);
            workers.removeAt(0);
            worker.cancelDownload();
        }
        executor.shutdownNow();
    }

    static public class DownloadTask {

        /**
         * The field initializer runs before the constructor body increments the counter, so the
         * first task gets id 0, the next 1, and so on.
         */
        public int taskId = nextTaskId;

        public int resultCode = -1;

        public String fileName = "";

        public java.io.File file;

        public Bitmap bitmap;

        public String url = "";

        public String remark = "";

        /**
         * Percentage from 0 to 100.
         */
        public int progress = 0;

        /**
         * Total reported by onProgress while running, replaced by the file length on success.
         */
        public long totalBytes = 0;

        public int state = STATE_IDLE;

        public DownloadTask() {
            nextTaskId++;
        }
    }

    private class FileDownloadHandler extends RangeFileAsyncHttpResponseHandler {

        /**
         * Volatile because the worker's pool thread spins on it while the callbacks clear it.
         */
        volatile boolean running;

        private final DownloadTask task;

        private long lastNotifyTime;

        public FileDownloadHandler(DownloadTask task, File file) {
            super(file);
            this.task = task;
            task.file = file;
            // The file name is recorded in SessionStore keys and removed again if the download
            // fails.
            SessionStore.getInstance().addKey(file.getName());
            running = true;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            task.state = STATE_FINISHED;
            task.progress = 100;
            task.totalBytes = file.length();
            // lastNotifyTime is written only here and starts at 0, so the elapsed time is always
            // above 200 ms and the finished update is sent.
            if (System.currentTimeMillis() - lastNotifyTime > 200) {
                lastNotifyTime = System.currentTimeMillis();
                sendUpdate();
            }
            running = false;
        }

        @Override
        public void onProgress(long bytesWritten, long total) {
            // Progress updates are not throttled; each callback posts a message.
            task.state = STATE_RUNNING;
            // For example, 512 of 2048 bytes gives 25. An unknown total (0 or less) gives 0.
            task.progress = total > 0 ? (int) (bytesWritten * 1.0 / total * 100) : 0;
            task.totalBytes = total;
            sendUpdate();
        }

        @Override
        public void onFailure(int status, Header[] headers, Throwable error,
                              File file) {
            task.state = STATE_FAILED;
            // The partial file is deleted, and the failure is sent as an update.
            file.delete();
            SessionStore.getInstance().removeKey(file.getName());
            sendUpdate();
            running = false;
        }

        @Override
        public void onCancel() {
            task.state = STATE_CANCELED;
            sendUpdate();
            running = false;
        }

        /**
         * Posts the shared task object itself, so the receiver reads whatever the fields hold when
         * it handles the message.
         */
        private void sendUpdate() {
            Message msg = callbackHandler.obtainMessage();
            msg.obj = task;
            msg.sendToTarget();
        }
    }

    class DownloadWorker implements Runnable {

        private final DownloadTask task;

        private RequestHandle request;

        private FileDownloadHandler handler;

        /**
         * Set from the caller's thread and read on the pool thread, hence volatile.
         */
        private volatile boolean cancelled;

        public DownloadWorker(DownloadTask task) {
            this.task = task;
        }

        public void startDownload() {
            handler = new FileDownloadHandler(task, new File(
                    MainApplication.getPublicDirectory() + "/" + task.fileName));
            // The download is issued as a POST to task.url.
            request = httpClient.post(task.url, handler);
        }

        public void cancelDownload() {
            cancelled = true;
            // A worker still queued in the pool has no request yet.
            if (request != null) {
                request.cancel(true);
            }
        }

        @Override
        public void run() {
            // A worker cancelled while still queued returns without sending a request.
            if (cancelled) {
                return;
            }
            startDownload();
            // This busy wait is what keeps the pool thread occupied until success, failure or
            // cancel clears running.
            while (handler.running)
                ;
        }

    }
}

/*
 * Feeds a ListView of offline video download tasks: it binds each row's title, thumbnail, state
 * label and size, and runs at most maxDownloads HTTP range downloads at a time. When getView binds
 * a new task, it starts a download if a slot is free; otherwise it marks the task waiting and
 * queues the row's holder in pendingHolders, which resumePending drains after a download succeeds
 * or fails. DownloadHandler tracks slots through activeDownloads, updates task state and progress,
 * and writes progress records to the "downloadInfo" preferences. The listeners made on each bind
 * drive pause, resume, play, delete, edit-mode selection and the resetting of swiped rows.
 * setListView must be called before any download reports progress, because the handler reads
 * listView.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import cn.ixrotia.Activity.OfflineActivity;
import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.DownloadManager.DownloadTask;
import cn.ixrotia.Util.SessionStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class OfflineAdapter2 extends BaseAdapter {

    /**
     * Keyed by row position. getView and toggleSelection read a flag for each position, so
     * setItems seeds every position with false.
     */
    final HashMap<Integer, Boolean> checkedStates; // 保存checkbox状态
    final Context context;
    final ArrayList<DownloadTask> selectedItems; // 选中的条目
    /**
     * Holders whose tasks wait for a free slot. getView adds a holder at most once, and
     * resumePending removes holders in list order as it starts them.
     */
    private final ArrayList<ViewHolder> pendingHolders; // 正在等待的ViewHolder
    private final AsyncHttpClient httpClient;
    private final int layoutResId;
    /**
     * Editor on the "downloadInfo" preferences. Records are keyed by file name; cancel, success
     * and finish write them, and failure removes them.
     */
    private final SharedPreferences.Editor prefsEditor;
    private int screenWidth; // 屏幕宽度
    private ArrayList<HorizontalScrollView> scrolledViews; // 被滚动过的水平滚动视图，保存起来方便以后复位
    private boolean editMode; // 是否处于编辑模式
    /**
     * Slots in use. It rises in the DownloadHandler constructor, so a slot is taken as soon as a
     * request is posted. onCancel, onFailure and onSuccess each lower it.
     */
    private int activeDownloads = 0;
    /**
     * Checked against activeDownloads before every post, from getView, resumePending and a resume
     * click.
     */
    private int maxDownloads = 3;
    private ArrayList<DownloadTask> items;
    /**
     * Holder of the row most recently bound by getView; TouchListener reads its scroll offset.
     */
    ViewHolder currentHolder;

    /**
     * Read by DownloadHandler.isItemVisible to get the first visible position.
     */
    private ListView listView;

    public OfflineAdapter2(Context context, DisplayMetrics dm, int contentLayoutResId) {
        this.context = context;
        layoutResId = contentLayoutResId;
        // Stored for getView, which gives each row's content layout this width.
        screenWidth = dm.widthPixels;
        scrolledViews = new ArrayList<HorizontalScrollView>();
        selectedItems = new ArrayList<DownloadTask>();
        pendingHolders = new ArrayList<OfflineAdapter2.ViewHolder>();
        checkedStates = new HashMap<Integer, Boolean>();
        httpClient = new CommonUtil.PerRequestContextClient();
        prefsEditor = MainApplication.getInstance().getSharedPreferences("downloadInfo", Context.MODE_PRIVATE).edit();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so a bad position gives null instead of throwing.
        return getItemAt(position);
    }

    public void setItems(ArrayList<DownloadTask> items) {
        this.items = items;
        ((OfflineActivity) context).setEmptyState(items.size() == 0);
        // Seeds one false flag per position. Entries for positions past the new size stay in the
        // map.
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // With no list set yet, the adapter reports zero rows and creates an empty list to work
        // on.
        if (items == null) {
            items = new ArrayList<DownloadTask>();
        }
        return items.size();
    }

    public DownloadTask getItemAt(int position) {
        DownloadTask dt = null;
        // A bad position, or no list, is logged and gives null.
        try {
            dt = items.get(position);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return dt;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 简述：记录有有HorizontalScrollView对象以便自动复位<br>
     * 详述：如果有HorizontalScrollView被注册过那么第一次滚动后将作为参数传递进来，由于HorizontalScrollView视图每次滚动都会调用onTouch方法，所以此方法 主要是即时获取滚动事件中的View，方便复位操作，解决当上次滚动内容的List中的该条目View被回收时不能被复位的问题<br>
     */
    public void trackScrolledView(View v) {
        try {
            // 集合第一次清空时，此时scrolledViews中的View已经重新滚动到了第一项；集合清空后再次被添加的才是在滚动过程中被再次滚动的Item实例；
            // 这样以来本方法在可以在缓存回收的情况下起到很好的滚动复位，当然这样做有一个副作用，就是以前滚了就是滚了，以后滚动条目就的重新滚动一次；
            if (!scrolledViews.isEmpty()) {
                // Each remembered view other than v that is scrolled right is smoothly scrolled
                // back to 0.
                for (HorizontalScrollView hsv : scrolledViews) {
                    if (hsv.getScrollX() > 0 && v.hashCode() != hsv.hashCode()) {
                        hsv.smoothScrollTo(0, 0);
                    }
                }
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        // Afterwards only v is kept, and only if it is a HorizontalScrollView, so at most one view
        // is remembered between calls.
        scrolledViews.clear();
        if (v instanceof HorizontalScrollView) {
            scrolledViews.add((HorizontalScrollView) v);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout, caches its child views in a ViewHolder and stores it as
        // the tag. A recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            currentHolder = new ViewHolder();
            currentHolder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.offline_hsv);
            currentHolder.thumbnail = (ImageView) convertView.findViewById(R.id.item_offline_image);
            currentHolder.titleView = (TextView) convertView.findViewById(R.id.item_offline_title);
            currentHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_offline_checkbox);
            currentHolder.progressView = (TextView) convertView.findViewById(R.id.item_offline_progress_tx);
            currentHolder.sizeView = (TextView) convertView.findViewById(R.id.item_offline_size_tx);
            currentHolder.downloadAnim = (ImageView) convertView.findViewById(R.id.download_anim_iv);
            // The download image's drawable must be an AnimationDrawable for this cast.
            currentHolder.animation = (AnimationDrawable) currentHolder.downloadAnim.getDrawable();
            currentHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.offline_delete);
            currentHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.offline_content);
            // The content layout fills the screen width, so only swiping the scroll view shows
            // what lies to its right.
            currentHolder.contentLayout.getLayoutParams().width = screenWidth;
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Every bind scrolls the row back to its start, so a reused row never shows an earlier
            // swipe.
            currentHolder.scrollView.smoothScrollTo(0, 0);
            final DownloadTask item = items.get(position);
            // resultCode now holds the row position; isItemVisible compares it with the first
            // visible position.
            item.resultCode = position;
            // A holder rebound to another task drops the previous task's request and thumbnail tag.
            if (currentHolder.item != item) {
                currentHolder.request = null;
                currentHolder.thumbnail.setTag(null);
            }
            currentHolder.item = item;
            currentHolder.titleView.setText(item.fileName);
            if (editMode) {
                currentHolder.checkBox.setVisibility(View.VISIBLE);
                // The listener is replaced before setChecked, so any change that restoring the
                // flag fires is recorded for this position and task rather than the row's earlier
                // ones.
                currentHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position, item));
                currentHolder.checkBox.setChecked(checkedStates.get(position));
            } else {
                currentHolder.checkBox.setVisibility(View.GONE);
            }
            // 有缓存图片就直接加载
            if (item.bitmap != null) {
                currentHolder.thumbnail.setImageBitmap(item.bitmap);
                currentHolder.thumbnail.setTag("has");
                // 没有就在未加载过时异步加载，并先显示默认背景
            } else {
                // The tag becomes "has" once a bitmap is shown in this ImageView for this task. A
                // view that already has a tag starts no new load and shows the placeholder colour.
                if (currentHolder.thumbnail.getTag() == null) {
                    // Loads the frame from the task URL off the main thread.
                    new ThumbnailTask(currentHolder).execute(item.url);
                }
                // The placeholder shows until ThumbnailTask replaces it, which happens only if
                // this holder still shows the same task.
                currentHolder.thumbnail.setImageDrawable(new ColorDrawable(
                        context.getResources().getColor(R.color.transparency_black)));
            }
            // 状态：0 新建，1 暂停，2 下载中，3 已完成，4 等待，5 失败
            switch (item.state) {
                // Failed, paused and waiting tasks all show a stopped animation, the waiting label
                // and the size, and their holder is queued so resumePending can start them.
                case 5:
                case 1:
                case 4:
                    currentHolder.downloadAnim.setVisibility(View.VISIBLE);
                    currentHolder.animation.stop();
                    currentHolder.progressView.setText("等待下载");
                    // Size in MB, rounded half up to two places. For example, 5,505,024 bytes
                    // divided by 1024 gives 5376, and 5376 divided by 1024.0 gives 5.25, shown as
                    // 5.25M. The first division is on integers, so leftover bytes under 1 KB are
                    // dropped.
                    currentHolder.sizeView
                            .setText(context.getResources().getString(R.string.video_size)
                                    + new BigDecimal(item.totalBytes / 1024 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
                                    + "M");
                    if (!pendingHolders.contains(currentHolder)) {
                        pendingHolders.add(currentHolder);
                    }
                    break;
                case 0:
                    // Only a holder with no request starts one. When every slot is taken, the task
                    // becomes waiting and its holder is queued.
                    if (currentHolder.request == null) {
                        if (activeDownloads < maxDownloads) {
                            // The handler's constructor takes a slot and adds the file name to
                            // SessionStore.
                            currentHolder.request = httpClient.post(item.url,
                                    new DownloadHandler(currentHolder));
                        } else {
                            item.state = 4;
                            currentHolder.downloadAnim.setVisibility(View.VISIBLE);
                            currentHolder.animation.stop();
                            currentHolder.progressView.setText("等待下载");
                            currentHolder.sizeView
                                    .setText(context.getResources()
                                            .getString(R.string.video_size)
                                            + new BigDecimal(item.totalBytes / 1024 / 1024.0).setScale(2,
                                            BigDecimal.ROUND_HALF_UP)
                                            .doubleValue()
                                            + "M");
                            if (!pendingHolders.contains(currentHolder)) {
                                pendingHolders.add(currentHolder);
                            }
                        }
                    }
                    break;
                case 2:
                    // Downloading shows the running animation and the last saved percentage.
                    currentHolder.downloadAnim.setVisibility(View.VISIBLE);
                    currentHolder.animation.start();
                    currentHolder.progressView.setText(context.getResources().getString(
                            R.string.download_progress)
                            + item.progress
                            + "%");
                    currentHolder.sizeView
                            .setText(context.getResources().getString(R.string.video_size)
                                    + new BigDecimal(item.totalBytes / 1024 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
                                    + "M");
                    break;
                case 3:
                    // Finished hides the animation and shows 100%.
                    currentHolder.downloadAnim.setVisibility(View.GONE);
                    currentHolder.progressView.setText(context.getResources().getString(
                            R.string.download_progress)
                            + "100%");
                    currentHolder.sizeView
                            .setText(context.getResources().getString(R.string.video_size)
                                    + new BigDecimal(item.totalBytes / 1024 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
                                    + "M");
                    break;
            }
            // The listeners are rebuilt on every bind so they refer to this holder and its current
            // task.
            currentHolder.contentLayout.setOnClickListener(new PlayClickListener(currentHolder));
            currentHolder.deleteButton.setOnClickListener(new DeleteClickListener(currentHolder));
            currentHolder.scrollView.setOnTouchListener(new TouchListener(this));

        } catch (Exception e) {
            // A failure while binding is logged, and the row is returned as far as it was filled.
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return convertView;
    }

    /**
     * Starts queued holders in list order while a slot is free. Example: with 2 active, a limit of
     * 3 and three queued holders, the first is removed and posted, its handler raises the count to
     * 3, and the other two stay queued.
     */
    private void resumePending() {
        if (!pendingHolders.isEmpty()) {
            for (int i = 0; i < pendingHolders.size(); i++) {
                if (activeDownloads < maxDownloads) {
                    // remove(i--) steps the index back, so the holder that shifts into position i
                    // is checked next rather than skipped.
                    ViewHolder tHolder = pendingHolders.remove(i--);
                    tHolder.request = httpClient.post(tHolder.item.url,
                            new DownloadHandler(tHolder));
                }
            }
        }
    }

    public void startEditMode() {
        editMode = true;
    }

    public void stopEditMode() {
        // Leaving edit mode also clears every checked flag and empties the selection.
        editMode = false;
        selectAll(false);
    }

    public void selectAll(boolean ifSelect) {
        // The selection is cleared first, so selecting gives every task once, in list order. The
        // redraw updates the visible checkboxes.
        selectedItems.clear();
        for (int i = 0; i < getCount(); i++) {
            try {
                if (ifSelect) {
                    checkedStates.put(i, true);
                    selectedItems.add(getItemAt(i));
                } else {
                    checkedStates.put(i, false);
                    selectedItems.remove(getItemAt(i));
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelection() {
        // Inverts each position's flag and adds or removes that task to match. The selection is
        // not cleared first.
        for (int i = 0; i < getCount(); i++) {
            try {
                if (!checkedStates.get(i)) {
                    checkedStates.put(i, true);
                    selectedItems.add(getItemAt(i));
                } else {
                    checkedStates.put(i, false);
                    selectedItems.remove(getItemAt(i));
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        for (DownloadTask dt : selectedItems) {
            // item.file is set only by a handler's success or failure. Until then the path is
            // rebuilt from the file name, the same way DownloadHandler builds its target.
            if (dt.file != null) {
                dt.file.delete();
            } else {
                new File(MainApplication.getPublicDirectory() + "/" + dt.fileName).delete();
            }
            SessionStore.getInstance().removeKey(dt.fileName);
            // Forgets swiped views, because the redraw rebinds and resets the rows.
            scrolledViews.clear();
            ((OfflineActivity) context).setEmptyState(items.size() == 0);
            notifyDataSetChanged();
        }
    }

    /**
     * Views of one row, the task bound to it, and the request of its running download. request is
     * dropped when the row is bound to another task.
     */
    public class ViewHolder {
        public HorizontalScrollView scrollView;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView progressView;
        public TextView sizeView;
        public LinearLayout contentLayout;
        public ImageButton deleteButton;
        public AnimationDrawable animation;
        public ImageView downloadAnim;
        public CheckBox checkBox;
        public RequestHandle request;
        public DownloadTask item;
    }

    /**
     * Grabs a 96x72 frame from the video URL off the main thread. The result is stored on the
     * task bound when the load started, so later binds show it without another load.
     */
    private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private final ViewHolder holder;
        private final DownloadTask item;

        public ThumbnailTask(ViewHolder holder) {
            this.holder = holder;
            // The task is captured now, so a result that arrives after the holder is rebound can
            // be told apart.
            item = holder.item;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            return CommonUtil.getVideoFrame(args[0], 96, 72);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Only a holder still showing the same task gets the image. The bitmap is cached on
            // the task either way.
            if (holder.item == item) {
                holder.thumbnail.setImageBitmap(bitmap);
                holder.thumbnail.setTag("has");
            }
            item.bitmap = bitmap;
        }
    }

    /**
     * Deletes one row's task: cancels its running request, removes its name from SessionStore,
     * deletes its file and removes the task from the list.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private final ViewHolder holder;

        public DeleteClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // 先停止下载
            if (holder.request != null) {
                holder.request.cancel(true);
            }
            SessionStore.getInstance().removeKey(holder.item.fileName);
            if (holder.item.file != null) {
                holder.item.file.delete();
            } else {
                new File(MainApplication.getPublicDirectory() + "/" + holder.item.fileName).delete();
            }
            // Removing the task shifts later rows up. The empty-state update and redraw follow at
            // once, so the activity sees an emptied list straight away.
            items.remove(holder.item);
            scrolledViews.clear();
            ((OfflineActivity) context).setEmptyState(items.size() == 0);
            notifyDataSetChanged();
        }
    }

    private class PlayClickListener implements View.OnClickListener {
        private final ViewHolder holder;

        public PlayClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Tapping a row acts on the task state. Downloading pauses it if this row holds its
         * request; onCancel then saves its progress. Paused resumes it if a slot is free. Finished
         * opens the file in a player. Any other state is set to waiting.
         */
        @Override
        public void onClick(View v) {
            DownloadTask task = holder.item;
            switch (task.state) {
                case 2:
                    // Only the row holding the request can pause. The state is set to paused
                    // before cancelling.
                    if (holder.request != null) {
                        task.state = 1;
                        holder.request.cancel(true);
                    }
                    break;
                case 1:
                    if (activeDownloads < maxDownloads) {
                        // The new handler writes to the same file, and the range handler asks only
                        // for the bytes after those already saved.
                        holder.request = httpClient.post(
                                task.url, new DownloadHandler(holder));
                    } else {
                        Toast.makeText(context, "最多" + maxDownloads + "个任务同时下载", Toast.LENGTH_SHORT)
                                .show();
                        // The holder is not queued here. getView queues it the next time it binds
                        // the row in the waiting state.
                        task.state = 4;
                        holder.request = null;
                    }
                    break;
                case 3:
                    try {
                        // The player gets the file's path in the public directory with the type
                        // video/mp4. If no activity can open it, startActivity throws and a toast
                        // is shown.
                        Uri playUri = Uri.parse(MainApplication.getPublicDirectory()
                                + "/" + task.fileName);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(playUri, "video/mp4");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "抱歉您未安装任何播放器", Toast.LENGTH_SHORT).show();
                        com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
                    }
                    break;
                default:
                    // New, waiting and failed tasks become waiting with no request, and getView
                    // queues them on the next bind.
                    task.state = 4;
                    holder.request = null;
                    break;
            }
        }
    }

    /**
     * Downloads one task into the public directory under its file name. It updates the task, and
     * updates the row while the holder still shows that task.
     */
    private class DownloadHandler extends RangeFileAsyncHttpResponseHandler {

        private final DownloadTask item;
        /**
         * The last whole percent reported; onCancel and onFinish use it in their records.
         */
        int progress;
        private ViewHolder holder;
        private long totalLength;
        /**
         * The total is taken from the first onProgress call only.
         */
        private boolean sizeKnown;

        public DownloadHandler(ViewHolder tHolder) {
            super(new File(MainApplication.getPublicDirectory() + "/" + tHolder.item.fileName));
            // The slot is counted before the request starts, so a post made right after sees the
            // higher count.
            activeDownloads++;
            item = tHolder.item;
            holder = tHolder;
            SessionStore.getInstance().addKey(tHolder.item.fileName);
        }

        /**
         * True while the holder still shows this task at or after the first visible position.
         * Example: with first visible position 3, resultCode 3 and 5 give true.
         */
        private boolean isItemVisible() {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            return item.resultCode - firstVisiblePosition >= 0 && holder.item == item;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Marks the task downloading and shows the animation, reloading its drawable from the
            // image view.
            item.state = 2;
            holder.downloadAnim.setVisibility(View.VISIBLE);
            holder.animation = (AnimationDrawable) holder.downloadAnim.getDrawable();
        }

        @Override
        public void onCancel() {
            // Frees a slot and marks the task paused. Queued rows are not started here.
            activeDownloads--;
            holder.animation.stop();
            holder.request = null;
            holder.progressView.setText("等待下载");
            item.state = 1;
            // 记录格式：进度==>总大小==>地址
            prefsEditor.putString(item.fileName, progress + "==>" + totalLength + "==>" + item.url);
            prefsEditor.commit();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            // Frees the slot. The holder's request is cleared only if the holder still shows this
            // task.
            activeDownloads--;
            if (holder.item == item) {
                holder.request = null;
            }
            item.file = file;
            item.state = 5;
            Toast.makeText(context, item.fileName + "下载失败", Toast.LENGTH_SHORT).show();
            // The partial file and its record are deleted, and the task leaves the list and
            // SessionStore before queued downloads are resumed.
            file.delete();
            prefsEditor.remove(item.fileName);
            prefsEditor.commit();
            items.remove(item);
            SessionStore.getInstance().removeKey(item.fileName);
            ((OfflineActivity) context).setEmptyState(items.isEmpty());
            resumePending();
            notifyDataSetChanged();
        }

        @Override
        public void onProgress(long current, long total) {
            item.state = 2;
            // Whole percent, e.g. 2,621,440 of 10,485,760 is 25. An unknown total (0 or less)
            // gives 0.
            progress = total > 0 ? (int) (current * 1. / total * 100) : 0;
            item.progress = progress;
            // 如果item现在可视就及时更新状态，如果不可视就只要更新下载状态就行了
            if (isItemVisible()) {
                holder.animation.start();
                holder.progressView.setText(context.getResources().getString(
                        R.string.download_progress)
                        + progress
                        + "%");
            } else if (holder.item == item) {
                holder.animation.stop();
                holder.progressView.setText("等待下载");
            }
            // Later calls never change the size once it is set.
            if (!sizeKnown) {
                totalLength = total;
                item.totalBytes = total;
                if (isItemVisible()) {
                    holder.sizeView
                            .setText(context.getResources().getString(R.string.video_size)
                                    + new BigDecimal(totalLength / 1024 / 1024.0).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).doubleValue()
                                    + "M");
                }
                sizeKnown = true;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            // Frees the slot. The row is updated only if the holder still shows this task.
            activeDownloads--;
            if (holder.item == item) {
                holder.request = null;
                holder.downloadAnim.setVisibility(View.GONE);
            }
            item.file = file;
            item.state = 3;
            Toast.makeText(context, item.fileName + "下载成功", Toast.LENGTH_SHORT).show();
            if (holder.item == item) {
                holder.progressView.setText(context.getResources().getString(R.string.download_progress)
                        + "100%");
                holder.sizeView
                        .setText(context.getResources().getString(R.string.video_size)
                                + new BigDecimal(item.totalBytes / 1024 / 1024.0).setScale(2,
                                BigDecimal.ROUND_HALF_UP).doubleValue()
                                + "M");
            }
            // The finished record uses 100 and the task's total bytes.
            prefsEditor.putString(item.fileName, "100==>" + item.totalBytes + "==>" + item.url);
            prefsEditor.commit();
            // The freed slot goes to the queued rows.
            resumePending();
        }

        @Override
        public void onFinish() {
            // When the last reported percent was 100, the record is written again with this
            // handler's own total. The holder's request is released if the holder still shows this
            // task.
            if (progress == 100) {
                prefsEditor.putString(item.fileName, "100==>" + totalLength + "==>" + item.url);
                prefsEditor.commit();
            }
            if (holder.item == item) {
                holder.request = null;
            }
        }

    }

}

/*
 * Binds a list of download entries to swipeable rows and drives their downloads. getView fills a
 * recycled row. On the first binding of an unfinished entry, it starts the entry's request if
 * fewer than maxConcurrent are running, or queues it otherwise. DownloadHandler callbacks write
 * progress back into the entry map and the row. Each finished, failed or paused request frees a
 * slot for startNextPendingDownload. Clicks pause, resume or play an entry, and the delete button
 * removes it. In edit mode, checkboxes keep selectedFlags and selectedItems in step for the batch
 * operations. setItems must run before rows are bound.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import cn.ixrotia.Util.SessionStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Entry maps share these keys: filename, url, count (percent text, "100" when finished), total
 * (bytes as text), position (index stamped by setItems), isDownload and bitmap (cached thumbnail).
 * isDownload is absent before the first binding and after success, true while a request runs, and
 * false while queued or paused.
 */
public class OfflineAdapter extends BaseAdapter {
    final Context context;
    private final int layoutRes;//每项样式
    private int screenWidth;

    /**
     * rememberScrollView clears this and adds at most the touched view, so it names the single row
     * that may be swiped open.
     */
    private ArrayList<HorizontalScrollView> scrollViews;//已滑动的项

    /**
     * Its size is the count of running requests, checked against maxConcurrent before any start.
     */
    private final ArrayList<ViewHolder> downloadingHolders;//正在下载的项
    /**
     * Served first in, first out by startNextPendingDownload.
     */
    private final ArrayList<ViewHolder> pendingHolders;//等待下载的项

    final ArrayList<HashMap<String, Object>> selectedItems;//已选择的项
    /**
     * Keyed by list index and seeded to false for every index by setItems. getView and
     * invertSelection unbox these values, so an index without an entry throws and is only logged.
     */
    final HashMap<Integer, Boolean> selectedFlags;//选中情况

    /**
     * Shared by all handlers. Entries map a file name to "progress==>total==>url", and a remove
     * takes effect only at the next commit.
     */
    private final SharedPreferences.Editor prefsEditor;
    private final AsyncHttpClient httpClient;
    /**
     * Upper bound on requests running at once; with 3, binding a fourth unfinished entry queues
     * it.
     */
    private int maxConcurrent = 3;

    private ListView listView;
    private Vector<HashMap<String, Object>> items;
    private boolean editMode;

    /**
     * Reassigned by every getView call, so it holds the holder of the row bound last;
     * ListTouchListener reads it.
     */
    ViewHolder currentHolder;

    public OfflineAdapter(Context context, DisplayMetrics displayMetrics, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        screenWidth = displayMetrics.widthPixels;

        this.scrollViews = new ArrayList<>();
        downloadingHolders = new ArrayList<>();
        pendingHolders = new ArrayList<>();
        selectedItems = new ArrayList<>();
        selectedFlags = new HashMap<>();
        prefsEditor = MainApplication.getInstance()
                .getSharedPreferences("downloadInfo", Context.MODE_PRIVATE).edit();
        httpClient = new CommonUtil.PerRequestContextClient();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Stamps each map with its index so DownloadHandler can tell whether its row is on screen, and
     * resets every selection flag. Example: three items get positions 0, 1, 2 and flags {0=false,
     * 1=false, 2=false}.
     */
    public void setItems(Vector<HashMap<String, Object>> items) {
        this.items = items;

        ((OfflineActivity) context).setEmptyState(items.isEmpty());

        for (int i = 0; i < items.size(); i++) {
            getItemMap(i).put("position", i);//用来记录每项位置
            selectedFlags.put(i, false);//默认为false
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setItems this installs an empty list, so the count is 0 instead of a null
        // dereference.
        if (null == items) items = new Vector<>();
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    public HashMap<String, Object> getItemMap(int position) {
        HashMap<String, Object> item = null;
        // An index out of range, or no list at all, is logged and yields null instead of throwing.
        try {
            item = items.get(position);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 记录已滑动过的项
     *
     * @param view 当前滑动的view
     */
    public void rememberScrollView(View view) {
        // Every remembered row other than the touched one that is scrolled open slides back to 0.
        // hashCode tells the touched view apart, so it keeps its offset.
        try {
            if (!scrollViews.isEmpty()) {
                for (HorizontalScrollView scrollView : scrollViews) {
                    if (scrollView.getScrollX() > 0 && (view.hashCode() != scrollView.hashCode())) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        // Replaces the list with only the touched view, when that view is a HorizontalScrollView.
        scrollViews.clear();
        if (view instanceof HorizontalScrollView) {
            scrollViews.add((HorizontalScrollView) view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no view to recycle. The holder is stored in the tag
        // and read back for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            currentHolder = new ViewHolder();

            currentHolder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.offline_hsv);
            currentHolder.thumbnailImage = (ImageView) convertView.findViewById(R.id.item_offline_image);
            currentHolder.titleView = (TextView) convertView.findViewById(R.id.item_offline_title);
            currentHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_offline_checkbox);
            currentHolder.progressView = (TextView) convertView.findViewById(R.id.item_offline_progress_tx);
            currentHolder.sizeView = (TextView) convertView.findViewById(R.id.item_offline_size_tx);
            currentHolder.downloadAnim = (ImageView) convertView.findViewById(R.id.download_anim_iv);
            currentHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.offline_delete);
            currentHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.offline_content);

            // Fixing the content to the screen width makes it fill the row, so anything after it
            // in the scroll view shows only when swiped.
            currentHolder.contentLayout.getLayoutParams().width = screenWidth;
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ViewHolder) convertView.getTag();
        }

        try {
            //重置当前项滑动位置
            currentHolder.scrollView.smoothScrollTo(0, 0);

            // Any failure from here on, such as a missing count key, is caught below and leaves
            // the row partly filled.
            final HashMap<String, Object> itemMap = items.get(position);
            //获取当前项的相关数据
            final String fileName = (String) itemMap.get("filename");
            final String url = (String) itemMap.get("url");
            String percent = (String) itemMap.get("count");
            String totalSize = (String) itemMap.get("total");

            if (editMode) {
                currentHolder.checkBox.setVisibility(View.VISIBLE);
                // No listener while the state is restored, so it adds no item a second time.
                currentHolder.checkBox.setOnCheckedChangeListener(null);
                currentHolder.checkBox.setChecked(selectedFlags.get(position));
                // The listener captures this position and map, so each binding replaces the one
                // from the row's previous entry.
                currentHolder.checkBox.setOnCheckedChangeListener(new SelectionListener(this, position, itemMap));
            } else {
                currentHolder.checkBox.setVisibility(View.GONE);
            }

            currentHolder.titleView.setText(fileName);
            //加载缩略图
            Bitmap thumbBitmap = (Bitmap) itemMap.get("bitmap");
            if (null != thumbBitmap) {
                currentHolder.thumbnailImage.setImageBitmap(thumbBitmap);
                currentHolder.thumbnailImage.setTag("has");
            }

            if (!percent.equals("100")) {//判断是否已完成下载
                // Only the first binding of an unfinished entry creates work: a thumbnail task
                // plus either a running request or a queue slot. Later bindings find isDownload
                // set and only refresh text. Example: with three requests running, a fourth entry
                // gets isDownload false, joins pendingHolders and shows 等待下载.
                if (null == itemMap.get("isDownload")) {
                    new ThumbnailTask(itemMap, currentHolder).execute(url);//异步加载缩略图

                    if (downloadingHolders.size() < maxConcurrent) {
                        itemMap.put("isDownload", true);
                        currentHolder.downloadHandler = new DownloadHandler(itemMap, currentHolder,
                                new File(MainApplication.getPublicDirectory() + "/" + fileName));
                        // The tag carries the entry map so startNextPendingDownload can reach its
                        // url and flag from the holder alone.
                        currentHolder.downloadHandler.setTag(itemMap);
                        currentHolder.requestHandle = httpClient.get(url, currentHolder.downloadHandler);//下载
                        downloadingHolders.add(currentHolder);
                    } else {
                        itemMap.put("isDownload", false);//进入等待下载队列
                        // A queued entry still gets its handler now, so starting it later needs no
                        // rebuilding.
                        currentHolder.downloadHandler = new DownloadHandler(itemMap, currentHolder,
                                new File(MainApplication.getPublicDirectory() + "/" + fileName));
                        currentHolder.downloadHandler.setTag(itemMap);
                        currentHolder.progressView.setText("等待下载");
                        pendingHolders.add(currentHolder);
                    }
                }
                currentHolder.downloadAnim.setVisibility(View.VISIBLE);
            } else {
                currentHolder.downloadAnim.setVisibility(View.GONE);
            }
            //没有记录总大小时使用本地文件大小
            if (null == totalSize || totalSize.equals("0") || totalSize.isEmpty()) {
                totalSize = "" + new File(MainApplication.getPublicDirectory() + "/" + fileName).length();
            }

            // false marks an entry queued or paused; true, or a missing flag, shows the stored
            // percent.
            if (null != itemMap.get("isDownload") && !((boolean) itemMap.get("isDownload"))) {
                currentHolder.progressView.setText("等待下载");
            } else {
                currentHolder.progressView.setText(context.getResources().getString(R.string.download_progress) + percent + "%");
            }

            // Bytes become megabytes rounded half up to two places. For example, 1,234,567 / 1024
            // / 1024 = 1.1774 gives 1.18M.
            currentHolder.sizeView.setText(context.getResources().getString(R.string.video_size) +
                    (new BigDecimal(Double.valueOf(totalSize) / 1024 / 1024).
                            setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "M");

            // New listeners on every binding capture the current position, map and holder, since a
            // recycled row changes entry.
            currentHolder.contentLayout.setOnClickListener(
                    new ItemClickListener(position, itemMap, fileName, currentHolder));

            currentHolder.deleteButton.setOnClickListener(new DeleteClickListener(
                    position, currentHolder, new File(MainApplication.getPublicDirectory() + "/" + fileName)));

            currentHolder.scrollView.setOnTouchListener(new ListTouchListener(this));
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return convertView;
    }

    /**
     * 从等待下载队列中开始下一个下载
     */
    private void startNextPendingDownload() {
        // Starts at most one queued entry per call, the oldest, and only if a slot is free. It
        // runs after each success, failure or pause.
        if (downloadingHolders.size() < maxConcurrent) {
            if (!pendingHolders.isEmpty()) {
                ViewHolder holder = pendingHolders.remove(0);
                // The map comes from the handler's tag, set when the handler was created.
                HashMap<String, Object> itemMap = (HashMap<String, Object>) holder.downloadHandler.getTag();
                itemMap.put("isDownload", true);
                holder.requestHandle = httpClient.get((String) itemMap.get("url"), holder.downloadHandler);
                downloadingHolders.add(holder);
            }
        }
    }

    /**
     * 下载监听
     */
    private class DownloadHandler extends RangeFileAsyncHttpResponseHandler {
        private final HashMap<String, Object> itemMap;
        private final String url;
        int position;
        int progress;
        private ViewHolder holder;
        private boolean sizeKnown;
        private long totalSize;
        private AnimationDrawable loadingAnimation;

        public DownloadHandler(HashMap<String, Object> itemMap,
                               ViewHolder holder, File file) {
            super(file);
            this.itemMap = itemMap;
            // position is copied once, so this handler does not see later renumbering of the map.
            this.position = (int) itemMap.get("position");
            this.url = (String) itemMap.get("url");
            this.holder = holder;
            SessionStore.getInstance().addKey(file.getName());
        }

        @Override
        public void onStart() {
            super.onStart();
            // Each start, including a resume after pause, resets the percent to 0 until progress
            // arrives. The row's drawable must be an AnimationDrawable for the cast.
            itemMap.put("count", "0");
            holder.downloadAnim.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) holder.downloadAnim.getDrawable();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            Toast.makeText(context, file.getName() + "下载失败", Toast.LENGTH_SHORT).show();
            prefsEditor.remove(file.getName());
            file.delete();
            SessionStore.getInstance().removeKey(file.getName());
            items.remove(itemMap);
            ((OfflineActivity) context).setEmptyState(items.isEmpty());

            downloadingHolders.remove(holder);
            startNextPendingDownload();
            notifyDataSetChanged();
        }

        private boolean isItemVisible() {
            // True for any position at or after the first visible row.
            return position - listView.getFirstVisiblePosition() >= 0;
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // Example: 2,500,000 of 10,000,000 bytes gives 25.
            progress = (int) ((1.0 * bytesWritten / totalSize) * 100);
            // The size is taken from the first progress callback only, and kept for the prefs
            // record written on cancel or finish.
            if (!sizeKnown) {
                this.totalSize = totalSize;
                itemMap.put("total", "" + this.totalSize);//最大完成值
                holder.sizeView.setText
                        (context.getResources().getString(R.string.video_size) +
                                (new BigDecimal(this.totalSize / 1024 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "M");

                sizeKnown = true;
            }
            itemMap.put("count", "" + progress);
            if (isItemVisible()) {//判断此项是否显示在页面中
                // Callbacks arriving after a pause find isDownload false and switch the row back
                // to the waiting text.
                if ((boolean) itemMap.get("isDownload")) {//设置正在下载进度
                    holder.progressView.setText(context.getResources().getString(R.string.download_progress) + progress + "%");
                    loadingAnimation.start();
                } else {//转变为等待下载
                    holder.progressView.setText("等待下载");
                    loadingAnimation.stop();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            Toast.makeText(context, file.getName() + "下载成功", Toast.LENGTH_SHORT).show();
            holder.downloadAnim.setVisibility(View.GONE);
            totalSize = file.length();
            itemMap.put("count", "100");
            itemMap.remove("isDownload");
            holder.progressView.setText(context.getResources().getString(R.string.download_progress) + "100%");
            downloadingHolders.remove(holder);
            startNextPendingDownload();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            prefsEditor.putString(file.getName(), progress + "==>" + totalSize + "==>" + url);
            prefsEditor.commit();
            loadingAnimation.stop();
            holder.progressView.setText("等待下载");
            itemMap.put("isDownload", false);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Only a progress of exactly 100 writes a completion record.
            if (progress == 100) {
                prefsEditor.putString(file.getName(), 100 + "==>" + totalSize + "==>" + url);
                prefsEditor.commit();
            }
        }
    }

    /**
     * Fetches a 96 by 72 frame from the video url off the main thread. It then shows the frame in
     * the holder captured at start and caches it in the map, so later bindings reuse it without a
     * new task.
     */
    private class ThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
        private final HashMap<String, Object> itemMap;
        private final ViewHolder holder;

        public ThumbnailTask(HashMap<String, Object> itemMap, ViewHolder holder) {
            this.itemMap = itemMap;
            this.holder = holder;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showThumbnail(bitmap);
        }

        protected Bitmap loadThumbnail(String... params) {
            return CommonUtil.getVideoFrame(params[0], 96, 72);
        }

        protected void showThumbnail(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            //显示缩略图并设置imageview的tag标签
            holder.thumbnailImage.setImageBitmap(bitmap);
            holder.thumbnailImage.setTag("has");
            //将图片保存到数据项中
            itemMap.put("bitmap", bitmap);
        }
    }

    /**
     * Captures one binding's entry and holder. A click plays a finished video, or starts, pauses
     * or resumes the download.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final int position;
        private final HashMap<String, Object> itemMap;
        private final String url;
        private final String fileName;
        private final ViewHolder holder;

        public ItemClickListener(int position, HashMap<String, Object> itemMap,
                                 String fileName, ViewHolder holder) {
            this.position = position;
            this.itemMap = itemMap;
            this.url = (String) itemMap.get("url");
            this.fileName = fileName;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // count equal to "100" means finished. The file goes to any app that views video/mp4,
            // and if none exists the toast is shown.
            if (itemMap.get("count").equals("100")) {//视频已下载完成
                //调用系统播放器播放已下载的视频
                try {
                    Uri uri = Uri.fromFile(new File(MainApplication.getPublicDirectory() + "/" + fileName));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/mp4");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "抱歉您未安装任何播放器", Toast.LENGTH_SHORT).show();
                    com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
                }
            } else {
                // An existing handler means a task was created before, so a click toggles it.
                // Resuming restarts the request below the cap. Pausing cancels it, frees the slot
                // and starts the next queued item.
                if (null != holder.downloadHandler) {//判断是否已创建下载任务
                    // Resuming takes the entry out of the queue first, so startNextPendingDownload
                    // cannot start it again.
                    if (!(boolean) itemMap.get("isDownload")) {//点击后开始下载
                        if (downloadingHolders.size() < maxConcurrent) {
                            pendingHolders.remove(holder);
                            holder.requestHandle = httpClient.get(url, holder.downloadHandler);
                            itemMap.put("isDownload", true);
                            downloadingHolders.add(holder);
                        } else {
                            Toast.makeText(context, "当前最多" + maxConcurrent + "个任务同时下载", Toast.LENGTH_SHORT).show();
                        }
                    } else {//点击后停止下载
                        // Cancelling leads to the handler's onCancel, which saves progress and
                        // marks the entry paused.
                        holder.requestHandle.cancel(true);
                        downloadingHolders.remove(holder);
                        itemMap.put("isDownload", false);
                        startNextPendingDownload();
                    }
                } else {//开始下载
                    // A holder without a handler starts fresh below the cap; at the cap it only
                    // shows the waiting text and is not added to the queue.
                    if (downloadingHolders.size() < maxConcurrent) {
                        holder.downloadHandler = new DownloadHandler(itemMap, holder,
                                new File(MainApplication.getPublicDirectory() + "/" + fileName));
                        holder.downloadHandler.setTag(itemMap);
                        holder.requestHandle = httpClient.get(url, holder.downloadHandler);
                        downloadingHolders.add(holder);
                    } else {
                        Toast.makeText(context, "当前最多" + maxConcurrent + "个任务同时下载", Toast.LENGTH_SHORT).show();
                        holder.progressView.setText("等待下载");
                    }
                }
            }
        }
    }

    /**
     * Each listener holds the position and file of one binding.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private final int position;
        private final ViewHolder holder;
        private final File file;

        public DeleteClickListener(int position, ViewHolder holder, File file) {
            this.position = position;
            this.holder = holder;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            // Only a holder whose request has started has one to cancel; a queued one leaves the
            // queue too.
            if (null != holder.requestHandle) {
                holder.requestHandle.cancel(true);
                downloadingHolders.remove(holder);
            }
            pendingHolders.remove(holder);
            SessionStore.getInstance().removeKey(file.getName());
            // items.remove(position) returns the removed map for SessionStore. Entries after it
            // move up one index, and the rebind below gives visible rows listeners with their new
            // positions.
            SessionStore.getInstance().removeItem(items.remove(position));
            file.delete();

            // Drops the remembered swiped row, which may be the one just removed.
            scrollViews.clear();
            ((OfflineActivity) context).setEmptyState(items.isEmpty());

            notifyDataSetChanged();
        }
    }

    /**
     * 进入批量操作模式
     */
    public void enterEditMode() {
        editMode = true;
    }

    /**
     * 退出批量操作模式
     */
    public void exitEditMode() {
        // selectAll(false) clears the selection and notifies, so rows rebind without checkboxes.
        editMode = false;
        selectAll(false);
    }

    /**
     * 选择或取消选择当前页面所有项目
     */
    public void selectAll(boolean selected) {
        // Clearing first stops selecting all from adding a map twice. Example: with three items,
        // selectAll(true) leaves three maps and three true flags.
        selectedItems.clear();
        for (int index = 0; index < getCount(); index++) {
            try {
                if (selected) {
                    selectedFlags.put(index, true);
                    selectedItems.add(getItemMap(index));
                } else {
                    selectedFlags.put(index, false);
                    selectedItems.remove(getItemMap(index));
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 反选当前页面项目
     */
    public void invertSelection() {
        for (int index = 0; index < getCount(); index++) {
            try {
                // An index with no flag throws here, is logged and stays unchanged.
                if (selectedFlags.get(index).equals(false)) {
                    selectedFlags.put(index, true);
                    selectedItems.add(getItemMap(index));
                } else {
                    selectedFlags.put(index, false);
                    selectedItems.remove(getItemMap(index));
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除已选择的项
     */
    public void deleteSelected() {
        // For each selected map this removes its SessionStore key and record, deletes its file,
        // then rebinds. An empty selection does nothing and notifies nothing.
        for (HashMap<String, Object> item : selectedItems) {
            SessionStore.getInstance().removeKey((String) item.get("filename"));
            SessionStore.getInstance().removeItem(item);

            File file = new File(MainApplication.getPublicDirectory() + "/" + item.get("filename"));
            file.delete();

            scrollViews.clear();
            ((OfflineActivity) context).setEmptyState(items.isEmpty());

            notifyDataSetChanged();
        }
    }

    /**
     * One per inflated row, reused as the row is recycled. requestHandle stays null until a
     * request starts, and downloadHandler stays null until one is created.
     */
    public class ViewHolder {
        public HorizontalScrollView scrollView;
        public ImageView thumbnailImage;
        public TextView titleView;
        public CheckBox checkBox;
        public TextView progressView;
        public TextView sizeView;
        public ImageView downloadAnim;
        public ImageButton deleteButton;
        public LinearLayout contentLayout;
        public RequestHandle requestHandle;
        public DownloadHandler downloadHandler;
    }
}

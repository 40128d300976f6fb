/*
 * Shows a toast placed just below an anchor view. makeText builds the instance and sets the text
 * and duration. show posts a trigger to the instance's own looper thread, which positions and
 * shows the toast once the anchor reports a non-zero window location. It re-posts the trigger
 * every 100 ms until then.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with a dark text view, shown from its own HandlerThread; each instance starts a new
 * thread, which ends once the toast is shown.
 */
public class FloatToast {

    public static final int MSG_SHOW = 1;
    public static final int MSG_IDLE = 0;

    private View anchor;

    private Context context;

    private Toast toast;

    private TextView textView;

    /**
     * The only message ToastHandler acts on; sent by show and by the retry.
     */
    private final static int MSG_TRIGGER = 1;

    private HandlerThread thread;

    private ToastHandler handler;

    private FloatToast(Context context, View anchor) {
        this.anchor = anchor;
        this.context = context;
        toast = new Toast(this.context);
        textView = new TextView(this.context);
        textView.setBackgroundColor(Color.parseColor("#2a2a2a"));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toast.setView(textView);
        // Each instance starts its own thread; it is quit right after the toast is shown.
        thread = new HandlerThread("FloatTextToast");
        thread.start();
        handler = new ToastHandler(thread.getLooper());
    }

    public static FloatToast makeText(Context activity, View anchor,
                                      String text, int duration) {
        FloatToast ins = new FloatToast(activity, anchor);
        ins.textView.setText(text);
        ins.toast.setDuration(duration);
        return ins;
    }

    public void show() {
        handler.sendEmptyMessage(MSG_TRIGGER);
    }

    private void showAtAnchor() {
        int[] location = getAnchorLocation();
        if (location[0] == 0 && location[1] == 0) {
            // anchor not laid out yet, retry shortly
            handler.sendEmptyMessageDelayed(MSG_TRIGGER, 100);
        } else {
            Rect rect = computePosition(location);
            toast.setGravity(Gravity.LEFT | Gravity.TOP, rect.left, rect.top);
            toast.show();
            thread.quit();
        }
    }

    /**
     * The left edge is the anchor's horizontal centre minus 0.1875 of the text width; the top is
     * the anchor's bottom minus the top of the visible display frame. For example, an anchor at
     * (100, 300), 200 wide and 40 high, text 160 px wide and frame top 50 give left 100 + 100 - 30
     * = 170 and top 300 - 50 + 40 = 290.
     */
    private Rect computePosition(int[] loc) {
        Rect rect = new Rect();
        View anchor = this.anchor;
        TextView textView = this.textView;
        anchor.getWindowVisibleDisplayFrame(rect);
        int tY = rect.top;
        String text = (String) textView.getText();
        Paint targetPaint = textView.getPaint();
        int textWidth = (int) targetPaint.measureText(text);
        int targetWidth = (int) (textWidth * 0.1875);
        Rect targetRect = new Rect();
        targetRect.left = loc[0] + anchor.getWidth() / 2 - targetWidth;
        targetRect.top = loc[1] - tY + anchor.getHeight();
        return targetRect;
    }

    private int[] getAnchorLocation() {
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        return loc;
    }

    /**
     * Bound to the HandlerThread's looper, so showAtAnchor and its retries run on that thread.
     */
    private class ToastHandler extends Handler {

        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TRIGGER:
                    showAtAnchor();
                    break;
                default:
                    break;
            }
        }
    }
}

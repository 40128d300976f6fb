/*
 * A confirmation dialog built from exti_view that cannot be cancelled. The first button dismisses
 * it, the second runs the confirmListener passed to the three-argument constructor, and
 * BackKeyListener consumes back presses. On creation the window is set to 95% of the screen width
 * and centred.
 */
package cn.ixrotia.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ixrotia.R;

public class ExitDialog extends Dialog {

    public static final int CODE_CONFIRM = 86;
    public static final int CODE_CANCEL = 87;
    View.OnClickListener confirmListener, clickListener;
	View.OnClickListener dismissListener = new DismissClickListener(this);
	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
	Handler handler;

	public ExitDialog(Context context) {
		super(context);
	}

    public ExitDialog(Context context, int theme) {
        super(context,theme);
    }
	public ExitDialog(Context context, int theme, View.OnClickListener confirmListener) {
		super(context,theme);
        this.confirmListener = confirmListener;
    }

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exti_view);
		setOnKeyListener(keyListener);
		// Touching outside does not close the dialog, and BackKeyListener consumes every back
		// press.
		setCancelable(false);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = getWindow().getContext().getResources()
				.getDisplayMetrics().widthPixels;
		// For example, a 1080 px wide screen gives a dialog 1026 px wide.
		wl.width = (int) (wl.width * (0.95));
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);

		findViewById(R.id.Button01).setOnClickListener(dismissListener);
		// With the one- and two-argument constructors confirmListener stays null, so Button02 gets
		// no click listener.
		findViewById(R.id.Button02).setOnClickListener(confirmListener);
	}
}

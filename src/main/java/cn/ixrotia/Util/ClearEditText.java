/*
 * EditText whose right compound drawable is a clear icon. ClearTextWatcher keeps the icon in step
 * with the text, and onTouchEvent clears the field before passing the touch on.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it has text; releasing a touch on the icon
 * empties the field.
 */
public class ClearEditText extends EditText {
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// 使用EditText的默认样式
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
		// Falls back to 24 dp when the drawable reports no intrinsic width.
		int size = clearIcon.getIntrinsicWidth() > 0 ? clearIcon.getIntrinsicWidth()
				: (int) (24 * getResources().getDisplayMetrics().density);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set before the icon
		// is first shown.
		clearIcon.setBounds(0, 0, size, size);
		setClearIconVisible(length() > 0);
		addTextChangedListener(new ClearTextWatcher(this));
	}

	void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged; only the right slot
		// switches between the icon and null.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release counts, and only while the icon is showing. Example: width 600, right
		// padding 20 and a 48 px icon clear on a release at x >= 532; the vertical position is not
		// checked.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在图标区域内则清空
			if (event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
				// Clearing fires ClearTextWatcher, which then hides the icon.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}

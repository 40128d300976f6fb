/*
 * TextWatcher that init attaches to each ClearEditText; only onTextChanged does any work.
 */
package cn.ixrotia.Util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon while the field has text.
 */
class ClearTextWatcher implements TextWatcher {
	final ClearEditText editText;

	ClearTextWatcher(ClearEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit, including setText, so the icon hides when the field empties and
		// returns with the first character typed.
		editText.setClearIconVisible(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

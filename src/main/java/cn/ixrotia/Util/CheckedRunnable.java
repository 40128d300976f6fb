/*
 * Runnable that calls setChecked on a UISwitchButton with the state captured at construction.
 */
package cn.ixrotia.Util;

class CheckedRunnable implements Runnable {
    final UISwitchButton button;
    final boolean checked;

    CheckedRunnable(UISwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}

/*
 * A dialog showing progress_view that cannot be cancelled, with its image spun by the
 * round_loading animation. The animation is loaded and started on every show and cancelled on
 * dismiss. Back presses go to LoadingKeyListener, which dismisses only once the animation exists.
 */
package cn.ixrotia.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.ixrotia.R;

public class LoadingDialog extends Dialog {

	ImageView imageView;

	DialogInterface.OnKeyListener keyListener = new LoadingKeyListener(this);

	/**
	 * Null until the first show; LoadingKeyListener checks it before dismissing.
	 */
	Animation spinAnimation;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	protected LoadingDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.progress_view, null,
				false);
		imageView = (ImageView) contentView.findViewById(R.id.image);
		setContentView(contentView);
		setOnKeyListener(keyListener);
		setCancelable(false);
	}

	@Override
	public void show() {
		// super.show runs first so that onCreate has set imageView before the animation starts on
		// it.
		super.show();
		spinAnimation = AnimationUtils
				.loadAnimation(getContext(), R.anim.round_loading);
		imageView.startAnimation(spinAnimation);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// A dismiss before any show finds spinAnimation still null.
		if (spinAnimation != null) {
			spinAnimation.cancel();
		}
	}

}

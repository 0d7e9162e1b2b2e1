// Stand-in for the Substrate layout library: shows a screen's layout with a banner slot at the bottom centre.
package com.am.substrate;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Substrate {

	public enum BannerSize {
		Size320x50(320, 50);

		final int width;
		final int height;

		BannerSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private FrameLayout mRoot;
	private ViewGroup mScreen;

	public Substrate(Activity activity, int layoutId) {
		mRoot = new FrameLayout(activity);
		mScreen = (ViewGroup) activity.getLayoutInflater().inflate(layoutId, mRoot, false);
		mRoot.addView(mScreen);
		activity.setContentView(mRoot);
	}

	public ViewGroup getScreenViewGroup() {
		return mScreen;
	}

	public ViewGroup getBannerViewGroup(BannerSize size) {
		float density = mRoot.getResources().getDisplayMetrics().density;
		FrameLayout banner = new FrameLayout(mRoot.getContext());
		mRoot.addView(banner, new FrameLayout.LayoutParams(Math.round(size.width * density),
				Math.round(size.height * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		return banner;
	}
}

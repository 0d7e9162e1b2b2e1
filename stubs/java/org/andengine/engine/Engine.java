// Stand-in for the AndEngine game engine: the update loop on the main looper, and touch dispatch.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine implements View.OnTouchListener, Runnable {
	private final Camera mCamera;
	private Scene mScene;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mLastTick;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		mLastTick = SystemClock.uptimeMillis();
		// Each frame is a callback posted to the main looper every 16 ms, whereas AndEngine's
		// engine drives its updates from a separate update thread.
		mHandler.postDelayed(this, 16);
	}

	public void stop() {
		mHandler.removeCallbacks(this);
	}

	/** One frame, about every 16 ms of the main looper's clock. */
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		float seconds = (now - mLastTick) / 1000f;
		mLastTick = now;
		mHandler.postDelayed(this, 16);
		onUpdate(seconds);
	}

	public void onUpdate(float pSeconds) {
		Runnable[] runnables = mRunnables.toArray(new Runnable[0]);
		mRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSeconds);
		}
		// A scene must be set before start, since this stub calls it unconditionally, while
		// AndEngine's engine skips updating when no scene is set.
		mScene.onUpdate(pSeconds);
		if (mCamera.getHUD() != null) {
			mCamera.getHUD().onUpdate(pSeconds);
		}
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	/** Maps the view's pixels onto the camera (y up); the HUD's touch areas come first. */
	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		float w = mCamera.getWidth(), h = mCamera.getHeight();
		float viewW = pView.getWidth() > 0 ? pView.getWidth() : w, viewH = pView.getHeight() > 0 ? pView.getHeight() : h;
		TouchEvent event = new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * w / viewW, h - pEvent.getY() * h / viewH);
		if (mCamera.getHUD() == null || !mCamera.getHUD().onSceneTouchEvent(event)) {
			mScene.onSceneTouchEvent(event);
		}
		return true;
	}
}

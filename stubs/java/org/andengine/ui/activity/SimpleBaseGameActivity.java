// Stand-in for the AndEngine game engine: the activity that makes engine, resources and scene and runs the loop while resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimpleBaseGameActivity extends Activity {
	protected Engine mEngine;
	private final FontManager mFontManager = new FontManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		EngineOptions options = onCreateEngineOptions();
		if (options.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		mEngine = new Engine(options);
		// Resources and scene are made at once here; AndEngine makes them when the render surface
		// is first created.
		onCreateResources();
		mEngine.setScene(onCreateScene());
		// A bare View that only forwards touches; AndEngine shows a render surface view.
		View view = new View(this);
		view.setOnTouchListener(mEngine);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}
}

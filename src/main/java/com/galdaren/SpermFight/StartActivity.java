/*
 * Runs the full-screen start menu, whose two image buttons open GameActivity or HowToActivity. The
 * layout goes through a Substrate that gives the ad library a 320x50 banner container; the ad runs
 * from onCreate to onDestroy. Views are sized from the display's pixel metrics and stacked upward
 * from the bottom banner. FocusService is bound in onStart and unbound in onStop.
 */
package com.galdaren.SpermFight;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.am.adlib.ITAdMob;
import com.am.adlib.ads.banner.ITAd;
import com.am.analytics.FocusService;
import com.am.substrate.Substrate;

public class StartActivity extends Activity implements OnClickListener{

	private ImageButton startButton;
	private ImageButton howToButton;
	private ViewGroup amScreenViewGroup;
	private ViewGroup amAdViewGroup;
	private ITAd mITAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
	
		// requestWindowFeature has to run before content is set, which is why it precedes the
		// Substrate that receives the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Substrate amSubstrate = new Substrate(this, R.layout.activity_main);
        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);
        
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
        LinearLayout bannerPlace = (LinearLayout)this.findViewById(R.id.bannerPlaceholder);
        int width = metrics.widthPixels;
        // This uses int arithmetic: a 720 px tall display gives 36000 / 320 = 112, already
        // truncated before Math.round.
        int height = Math.round(metrics.heightPixels*50/320);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);        
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerPlace.setLayoutParams(layoutParams);
		
		
		// Both buttons share this size, a fifth of the width by a seventh of the height; 1280x720
		// gives 256x102 px.
		int buttonWidth = metrics.widthPixels / 5;
        int buttonHeight = metrics.heightPixels / 7;
        
        RelativeLayout.LayoutParams startBtnLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        RelativeLayout.LayoutParams htBtnLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		// The stacking rules chain off ids: the how-to button sits above bannerPlaceholder and the
		// start button above the how-to button, both centred. The 2 px margins are raw pixels.
		howToButton = (ImageButton) findViewById(R.id.btn_howto);
		howToButton.setOnClickListener(this);
		htBtnLayoutParams.addRule(RelativeLayout.ABOVE, bannerPlace.getId());		
		htBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        htBtnLayoutParams.setMargins(0, 2, 0, 2);
        howToButton.setLayoutParams(htBtnLayoutParams);
		startButton = (ImageButton) findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);
		startBtnLayoutParams.addRule(RelativeLayout.ABOVE, howToButton.getId());
		startBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        startButton.setLayoutParams(startBtnLayoutParams);
        
        
        ITAdMob adMob = ITAdMob.start(this);
        mITAd = adMob.loadITAd(amAdViewGroup);
        mITAd.start();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_start:
				Intent intent = new Intent(StartActivity.this, GameActivity.class);
				// No intent flags are set, so the game and how-to screens stack on this one;
				// HowToActivity comes back here with CLEAR_TOP.
				startActivity(intent);
				break;
	
			case R.id.btn_howto:
				Intent intentb = new Intent(StartActivity.this, HowToActivity.class);
				startActivity(intentb);
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		mITAd.stop();
		super.onDestroy();
    }
	
	
	@Override
	protected void onStop() {
		// Unbinding a connection that is not bound throws, so this must stay paired with
		// bindService in onStart.
		unbindService(amUsageServiceConnection);
		super.onStop();
    }

    @Override
    protected void onStart() {
    	super.onStart();
   
    	Intent intent = new Intent(this, FocusService.class);
    	intent.putExtra("usage_url", "http://usage-host.example/usage");
    	bindService(intent, amUsageServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
      
    /**
     * Both callbacks are empty; the BIND_AUTO_CREATE binding is held only to keep the service
     * created while the activity is visible.
     */
    private ServiceConnection amUsageServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {}

        public void onServiceDisconnected(ComponentName className) {}
    };

}

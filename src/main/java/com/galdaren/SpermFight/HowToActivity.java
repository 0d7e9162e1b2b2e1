/*
 * Shows the full-screen how-to page with a back button to the start screen. The layout is handed
 * to a Substrate, and the ad library fills the Substrate's 320x50 banner container; that ad starts
 * in onCreate and stops in onDestroy. The banner placeholder and the button are sized from the
 * display's pixel metrics. FocusService is bound in each onStart and unbound in the matching
 * onStop, so it stays bound only while the page is visible.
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

public class HowToActivity extends Activity implements OnClickListener{

	private ImageButton toMainBtn;
	private ViewGroup amScreenViewGroup;
	private ViewGroup amAdViewGroup;
	private ITAd mITAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before content is set, so these calls stay ahead of
		// the Substrate that receives the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Substrate amSubstrate = new Substrate(this, R.layout.how_to);
        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
        LinearLayout bannerPlace = (LinearLayout)this.findViewById(R.id.bannerPlaceholder);
        int width = metrics.widthPixels;
        // This uses int arithmetic, so Math.round gets a value that is already truncated: a 720 px
        // tall display gives 36000 / 320 = 112.
        int height = Math.round(metrics.heightPixels*50/320);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);        
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerPlace.setLayoutParams(layoutParams);
		
		
		// The button is a seventh of the width by a ninth of the height, e.g. 182x80 px on
		// 1280x720; the 10 px margins below are raw pixels.
		int buttonWidth = metrics.widthPixels / 7;
        int buttonHeight = metrics.heightPixels / 9;
        RelativeLayout.LayoutParams htBtnLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		toMainBtn = (ImageButton) findViewById(R.id.to_main_btn);
		toMainBtn.setOnClickListener(this);
		htBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
        htBtnLayoutParams.setMargins(10, 10, 0, 0);
        toMainBtn.setLayoutParams(htBtnLayoutParams);
        
        
        ITAdMob adMob = ITAdMob.start(this);
        mITAd = adMob.loadITAd(amAdViewGroup);
        mITAd.start();
		
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
			case  R.id.to_main_btn:
				Intent intent = new Intent(HowToActivity.this, StartActivity.class);
                // Clears the activities above StartActivity in the task, this one included,
                // instead of stacking a new start screen on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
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
		// Unbinding a connection that is not bound throws, so this must stay paired with the
		// bindService call in onStart.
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
    
      
    private ServiceConnection amUsageServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {}

        public void onServiceDisconnected(ComponentName className) {}
    };

}

/*
 * Full-screen screen that plays two view animations and keeps the display on while it is visible.
 * onCreate hides the title and status bar before inflating the layout, starts a rotation on one
 * image and a second animation on another, and builds a full wake lock. onResume acquires that
 * lock and onPause releases it, so each acquire is paired with the release in the next pause.
 */
package com.belrevan.apptools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class AlarmLightActivity extends Activity{
	ImageView mImageView = null;
	ImageView upimg = null;
	Animation mLeftAnimation = null;
	Animation upAnimation = null;
	private PowerManager.WakeLock wakeLock=null;
    private PowerManager powerManager=null;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
    	// Must run before setContentView, because requestWindowFeature is only accepted before
    	// content is added.
    	hideStatusBar();
		setContentView(R.layout.retate);
		mImageView = findViewById(R.id.imageView);
		mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.retateleft);
		mImageView.startAnimation(mLeftAnimation);
		
		upimg = findViewById(R.id.down);	
		upAnimation = AnimationUtils.loadAnimation(this,R.anim.alarmup);
		upimg.startAnimation(upAnimation);
		
        powerManager=(PowerManager)this.getSystemService(Context.POWER_SERVICE);
		wakeLock=this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock"); // 实例化WakeLock, 没有获取前无用
	}
	

    private void hideStatusBar()
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    protected void onResume()     //重写OnResume()函数， 在onResume()中获取锁
    {
        super.onResume();
        this.wakeLock.acquire();
    }
   
    protected void onPause()       //重写OnPause()函数， 在OnPause()释放锁
    {
        super.onPause();
        this.wakeLock.release();
    }
}

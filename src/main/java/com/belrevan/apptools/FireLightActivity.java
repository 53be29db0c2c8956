/*
 * Full-screen animation screen. onCreate hides the title and status bar, inflates the layout,
 * starts three animations, one each on the down, up and fireball images, and builds a full wake
 * lock. onResume acquires the lock and onPause releases it, so the display stays on only while the
 * screen is in front.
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

public class FireLightActivity extends Activity{
	ImageView downimg = null;
	ImageView upimg = null;
	Animation downAnimation = null;
	Animation upAnimation = null;
	ImageView fireball = null;
	Animation mLeftAnimation = null;
	private PowerManager.WakeLock wakeLock=null;
    private PowerManager powerManager=null;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
    	// Called before setContentView because requestWindowFeature is refused once content has
    	// been set.
    	hideStatusBar();
		setContentView(R.layout.fire);
		
		downimg = findViewById(R.id.down);
		
		downAnimation = AnimationUtils.loadAnimation(this,R.anim.down);
		downimg.startAnimation(downAnimation);
		
		upimg = findViewById(R.id.up);	
		upAnimation = AnimationUtils.loadAnimation(this,R.anim.up);
		upimg.startAnimation(upAnimation);
		
		fireball = findViewById(R.id.fireball);
		mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.retateleft);
		fireball.startAnimation(mLeftAnimation);
		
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
        // acquire has no timeout, so the lock is held until the release in onPause; the two calls
        // must stay paired.
        this.wakeLock.acquire();
    }
   
    protected void onPause()       //重写OnPause()函数， 在OnPause()释放锁
    {
        super.onPause();
        this.wakeLock.release();
    }
	
}

package com.belrevan.apptools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Torch screen: tapping the view toggles the camera flash, and isOpened mirrors its state.
 */
public class FlashLightActivity extends Activity {
	private View view;
	private boolean isOpened = false;
	private static final String Tag = "FlashLight";
	private Camera camera;
	private PowerManager.WakeLock wakeLock=null;
    private PowerManager powerManager=null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call, and the same ones in hideStatusBar, all come before setContentView, as
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	hideStatusBar();
		setContentView(R.layout.flashlight);
		initLayout();
        powerManager=(PowerManager)this.getSystemService(Context.POWER_SERVICE);
		// Held only between onResume and onPause, with each acquire paired with a release.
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

    protected void onDestroy()     // Releases a camera left open when the screen goes without Back
    {
        super.onDestroy();
        if (camera!=null) {
            camera.release();
        }
    }
	private void initLayout(){
		view = findViewById(R.id.view);
		view.setOnClickListener(new ViewOnclickListener());
	}
	
    @Override
    public void onBackPressed() {
    	// Releases the camera if one was ever opened, then ends the activity.
    	if (camera!=null) {
    		camera.release();
    	}
    	this.finish();
    	super.onBackPressed();
    }
    
	/**
	 * Turning on opens the camera, sets torch mode and starts the preview. Turning off stops the
	 * preview before releasing the camera.
	 */
	class ViewOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			if (!isOpened) {
				view.setBackgroundResource(R.drawable.on);
				
				camera = Camera.open();
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				camera.startPreview();
				isOpened = true;
			}else{
				view.setBackgroundResource(R.drawable.off);
				camera.stopPreview();
				camera.release();
				isOpened = false;
			}
		}
		
	}
}

/*
 * Bulb-style torch where tapping the image toggles the camera flash through a Handler. onClick
 * swaps the picture at once and posts message 0 (open) or 1 (close). The handler then opens the
 * camera in torch mode, or stops and releases it, and sets isOpen, which decides the next tap's
 * message. A full wake lock is held between onResume and onPause, and Back or destruction releases
 * any camera still held.
 */
package com.belrevan.apptools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class BulbLightActivity extends Activity implements
		View.OnClickListener {
	private ImageView on_off;
	private Camera camera;
	/**
	 * Only 0 and 1 are ever assigned; any other value would make onClick do nothing.
	 */
	private int isOpen = 0;// 0关闭，1打开
	private PowerManager.WakeLock wakeLock=null;
    private PowerManager powerManager=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	hideStatusBar();
		setContentView(R.layout.bulb);
		on_off = findViewById(R.id.iv_on_off);
		on_off.setBackgroundResource(R.drawable.bulb_off);
		on_off.setOnClickListener(this);
        powerManager=(PowerManager)this.getSystemService(Context.POWER_SERVICE);
		wakeLock=this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock"); // 实例化WakeLock, 没有获取前无用
	}
	
    private void hideStatusBar()
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public void onBackPressed() {
    	if (camera!=null) {
    		camera.release();
    	}
    	super.onBackPressed();
    }

	/**
	 * Created during activity construction, so it runs on the main thread after onClick has
	 * returned; isOpen changes only once the message is handled, not at the tap itself.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				camera = Camera.open();
				Camera.Parameters parameters = camera.getParameters();
				// Torch mode is applied through setParameters and the preview is started, which
				// keeps the flash lit steadily.
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				camera.startPreview();
				isOpen = 1;
				break;
			case 1:
				// Reached only after a tap in state 1, which itself follows message 0, so camera
				// has been set by then.
				camera.stopPreview();
				camera.release();
				isOpen = 0;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (isOpen) {
		case 0:
			on_off.setImageResource(R.drawable.bulb_on);
			mHandler.sendEmptyMessage(0);
			break;
		case 1:
			on_off.setImageResource(R.drawable.bulb_off);
			mHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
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
	
}

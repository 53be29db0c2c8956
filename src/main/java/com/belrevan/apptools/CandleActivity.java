/*
 * Shows the candle layout full screen with no title bar. hideStatusBar runs before setContentView
 * because requestWindowFeature must come before content is added.
 */
package com.belrevan.apptools;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class CandleActivity extends Activity {
	ImageView iv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	hideStatusBar();
		setContentView(R.layout.candle);
	}
	
    private void hideStatusBar()
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

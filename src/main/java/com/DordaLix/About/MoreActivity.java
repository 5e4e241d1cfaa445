/*
 * onCreate applies the shared theme, inflates the layout, binds six tappable rows and a version
 * label, and gives each row its listener. The action-bar up button ends this screen and brings
 * OnTheWay2Activity forward, and the newest instance is kept in a static field.
 */
package com.DordaLix.About;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.DordaLix.OnTheWay2Activity;
import com.DordaLix.R;

/**
 * The more screen listing share, version notes, guide, help, about and exit; each row gets its own
 * listener holding this activity.
 */
public class MoreActivity extends FragmentActivity{

	private TextView shareButton, versionButton, guideButton, helpButton, aboutButton, exitButton;
	private TextView versionInfo;
	/**
	 * Set in onCreate to the newest instance and never cleared in this class.
	 */
	public static MoreActivity current = null;
	
	@Override  
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here; any other item goes to the superclass, and its
		// answer is returned.
		boolean result = true ;
		switch (item.getItemId()) {  
            case android.R.id.home:
	            finish();
	            Intent intent = new Intent(MoreActivity.this, OnTheWay2Activity.class) ;
	            // CLEAR_TOP closes any screens above an existing OnTheWay2Activity in the task, so
	            // that one comes to the front.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
                break;  
            default:  
                result = super.onOptionsItemSelected(item);  
        }  
        return result;  
    }  

	@Override  
    public void onCreate(Bundle savedInstanceState) {  
		 // The theme is set before super.onCreate and setContentView so the inflated views use it.
		 setTheme(OnTheWay2Activity.themeId);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 super.onCreate(savedInstanceState);  
		 
		 current = this;
		 setContentView(R.layout.more_main);
		   
		 shareButton = (TextView) findViewById(R.id.button_share);
		 versionButton = (TextView) findViewById(R.id.button_version);
		 guideButton = (TextView) findViewById(R.id.button_guide);
		 helpButton = (TextView) findViewById(R.id.button_help);
		 aboutButton = (TextView) findViewById(R.id.button_about);
		 exitButton = (TextView) findViewById(R.id.button_exit);
		 versionInfo = (TextView) findViewById(R.id.version_info);
		 
		 // Uses the same version resource as the about dialog, so 2.2.5 shows as V2.2.5.
		 versionInfo.setText("V" + getString(R.string.version));
          
		 shareButton.setOnClickListener(new ShareClickListener(this));
		 versionButton.setOnClickListener(new VersionClickListener(this));
		 helpButton.setOnClickListener(new HelpClickListener(this));
		 guideButton.setOnClickListener(new GuideClickListener(this));
		 aboutButton.setOnClickListener(new AboutClickListener(this));
		 exitButton.setOnClickListener(new ExitClickListener(this));
	}
}

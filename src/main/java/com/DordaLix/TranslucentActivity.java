/*
 * Shows the translucent layout and calls finish in onCreate, so the activity closes at once.
 */
package com.DordaLix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class TranslucentActivity extends FragmentActivity {
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translucent);
        finish();
    }
	
}

/*
 * Shows a layout given by resource id as a full-screen interstitial, at most once per resource for
 * each app data store. The id travels in the intent extra "RESOURCE", and a private
 * SharedPreferences file records which ids have already been shown. Tapping the view with id root
 * closes the screen.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.selneza.android.photo.R;

public class InterstitialActivity extends Activity implements android.view.View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras must carry a "RESOURCE" int, as startActivity provides.
		setContentView(getIntent().getExtras().getInt("RESOURCE"));
		
		// A layout without R.id.root cannot be dismissed by tapping, only with back.
		View root = findViewById(R.id.root);
		if (root != null) {
			root.setOnClickListener(this);
		}
	}
	
	public static void startActivity(Context context, int resource) {
		// An id of 0 is rejected, since no layout can be inflated from it.
		if (resource == 0) {
			throw new IllegalStateException("Can not find resource");
		}
		
		// For a given resource, only the first call opens the screen; each later call does
		// nothing.
		if (!hasBeenDisplayed(context, resource)) {
			Intent i = new Intent(context, InterstitialActivity.class);
			i.putExtra("RESOURCE", resource);
			
			context.startActivity(i);
		}
	}
	
	// Marks the resource as displayed the first time it is checked
	private static boolean hasBeenDisplayed(Context context, int resource) {
		// Example: resource 42 uses the key "resource_42". commit writes it synchronously, before
		// the activity is started.
		SharedPreferences pref = context.getSharedPreferences("Interstitial", MODE_PRIVATE);
		if (!pref.contains("resource_" + resource)) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("resource_" + resource, true);
			editor.commit();
			
			return false;
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}

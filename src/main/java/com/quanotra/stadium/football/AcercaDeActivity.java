/*
 * About screen. Shows the app's name, the rate text while the app is not rated, and the
 * share-to-remove text while the free app is not shared; the settings screen passes the three
 * flags as "yes" or "no" strings.
 */
package com.quanotra.stadium.football;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class AcercaDeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acercade);

		Intent intent = getIntent();
		if (!"no".equals(intent.getStringExtra("variable_rate")))
		{
			findViewById(R.id.lblrate).setVisibility(View.GONE);
		}
		if (!"no".equals(intent.getStringExtra("variable_share")) || !"no".equals(intent.getStringExtra("variable_full")))
		{
			findViewById(R.id.lblshare).setVisibility(View.GONE);
		}
	}
}

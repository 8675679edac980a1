package org.alvedex.prayerwatchlive.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.util.Navigator;

import org.alvedex.prayerwatchlive.R;

/**
 * The purpose of the home screen is to welcome people the Prayer Watch Live page, and introduce
 * the purpose of the app.
 */
public class HomeActivity extends BaseActivity {
	
	private void setupStartButton() {
		Button startPWLButton = findViewById(R.id.home_pwl_start_button);
		startPWLButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Open the Prayer Watch main screen.
				Navigator.openPrayerWatchLive(HomeActivity.this);
				// Finishing removes Home from the back stack, so Back from the prayer screen does
				// not return here.
				HomeActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setupToolbar();
		setupStartButton();
	}
	
}

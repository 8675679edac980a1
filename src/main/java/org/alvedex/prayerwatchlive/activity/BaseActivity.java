/*
 * Shared base for the app's screens. onCreate builds the RemoteConfigHelper that links and
 * subclasses read from. setupToolbar wires the custom action bar, the drawer toggle, this class as
 * navigation listener and the privacy-policy button. A subclass must call setContentView before
 * setupToolbar, because it looks up toolbar, drawer_layout, nav_view and privacy_policy_button in
 * the current layout. Drawer selections route to screens through Navigator, and onPause turns off
 * the exit transition.
 */
package org.alvedex.prayerwatchlive.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.config.RemoteConfigHelper;
import app.util.Navigator;

import org.alvedex.prayerwatchlive.R;

/**
 * This contains shared rules for all other classes that will inherit from this
 * class. These inherit this class:
 *
 * <ul>
 * <li>AboutActivity</li>
 * <li>HomeActivity</li>
 * <li>PrayerWatchLiveActivity</li>
 * </ul>
 *
 * <p>
 * This contains the navigation drawer.
 * </p>
 */
public abstract class BaseActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * Assigned in onCreate, so getConfig and the privacy button only work after super.onCreate has
	 * run.
	 */
	protected RemoteConfigHelper config;

	public RemoteConfigHelper getConfig() {
		return config;
	}

	private void openAboutScreen() {
		Navigator.openAbout(this);
	}
	
	private void openHomeScreen() {
		Navigator.openHome(this);
	}
	
	private void openPrayerWatchLiveScreen() {
		Navigator.openPrayerWatchLive(this);
	}
	
	public void setupToolbar() {
		Toolbar toolbarView = findViewById(R.id.toolbar);
		setSupportActionBar(toolbarView);
		
		// Setting DISPLAY_SHOW_CUSTOM as the only display option hides the title, leaving just the
		// custom view set below.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_background));
		getSupportActionBar().setCustomView(R.layout.action_bar_custom);

		// Handle hamburger menu.
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle drawerToggle =
				new ActionBarDrawerToggle(this, drawerLayout, toolbarView, R.string.navigation_drawer_open,
						R.string.navigation_drawer_close);

		// As a drawer listener, the toggle moves the hamburger icon as the drawer slides.
		// syncState matches the icon to the drawer's current open or closed state.
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		Button privacyPolicyButton = findViewById(R.id.privacy_policy_button);
		privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Navigator.openUrl(BaseActivity.this, config.getUrlLinks().getPrivacyPolicyUrl());
			}
		});

	}
	
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.nav_home) {
			openHomeScreen();
		} else if (id == R.id.nav_prayer_watch_live) {
			openPrayerWatchLiveScreen();
		} else if (id == R.id.nav_about) {
			// An unmatched id opens nothing, but the drawer still closes and the selection is
			// still reported as handled.
			openAboutScreen();
		}
		
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// When the drawer is open, Back closes it instead of leaving the screen.
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		config = new RemoteConfigHelper(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Zero animation resources suppress the transition when leaving, alongside the
		// no-animation flag Navigator adds when starting screens.
		overridePendingTransition(0, 0);
	}
}

/*
 * Settings screen where switchers for units, animation and language each report to onSwitch, which
 * writes the choice to WeatherPreferenceManager. A change of language also applies the new locale
 * and restarts the activity so that its texts reload. The animation switcher is hidden and the
 * back button is invisible, yet both are still wired up.
 */
package com.ik.weatherbooklib;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ik.weatherbooklib.settings.Animation;
import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;
import com.ik.weatherbooklib.settings.view.MultiSwitcher;
import com.ik.weatherbooklib.settings.view.MultiSwitcherAdapter;
import com.ik.weatherbooklib.settings.view.OnSwitchListener;
import com.ik.weatherbooklib.settings.view.Switchable;
import com.ik.weatherbooklib.settings.view.Switcher;

import java.util.EnumSet;

import unnamed.ContentLayoutBuilder;
import unnamed.Edition;

public class SettingsActivity extends BaseActivity implements OnSwitchListener {

	private Switcher unitSwitcher;
	private MultiSwitcherAdapter<Language> languageAdapter;
	private MultiSwitcher languageSwitcher;

	private ImageButton backButton;

	private WeatherPreferenceManager preferences;

	private ContentLayoutBuilder injector;
	private Switcher animationSwitcher;

	/**
	 * Applies background resource to base root layout and enable tile mode
	 */
	private void applyBackground() {
		BitmapDrawable bmpb = (BitmapDrawable) getResources().getDrawable(unnamed.ResourceIds.DrawableIds.blackback);
		// Repeat tiling on both axes spreads the small bitmap over the whole root view instead of
		// stretching it.
		bmpb.setTileModeXY(android.graphics.Shader.TileMode.REPEAT,
				android.graphics.Shader.TileMode.REPEAT);
		findViewById(unnamed.ResourceIds.ViewIds.root_view).setBackgroundDrawable(bmpb);
	}

	private void setupViews() {
		applyBackground();

		unitSwitcher = (Switcher) findViewById(unnamed.ResourceIds.ViewIds.unit_switcher);
		unitSwitcher.setText(unnamed.ResourceIds.StringIds.settings_metric_units_filed);
		unitSwitcher.setSwitcherValues(Units.IMPERIAL, Units.METRIC);
		// switchOn gets true when the stored units are imperial, the first of the two values given
		// above.
		unitSwitcher.switchOn(preferences.getUnits() == Units.IMPERIAL);
		unitSwitcher.setOnSwitchListener(this);

		animationSwitcher = (Switcher) findViewById(unnamed.ResourceIds.ViewIds.animation_switcher);
        // Although hidden, this switcher is still initialised from the preferences and keeps its
        // listener.
        animationSwitcher.setVisibility(View.GONE);
		animationSwitcher.setText(unnamed.ResourceIds.StringIds.settings_animation_filed);
		animationSwitcher.setSwitcherValues(Animation.ON, Animation.OFF);
		animationSwitcher.switchOn(preferences.getAnimationState() == Animation.ON);
		animationSwitcher.setOnSwitchListener(this);

		// The adapter offers every Language constant, with the stored language preselected.
		languageAdapter = new MultiSwitcherAdapter<Language>(this, EnumSet.allOf(Language.class), preferences.getLanguage());
		languageSwitcher = (MultiSwitcher) findViewById(unnamed.ResourceIds.ViewIds.language_switcher);
		languageSwitcher.setText(unnamed.ResourceIds.StringIds.settings_language_filed);
		languageSwitcher.setAdapter(languageAdapter);
		languageSwitcher.setOnSwitchListener(this);

		backButton = (ImageButton) findViewById(unnamed.ResourceIds.ViewIds.button_back);
		backButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		injector = Edition.getCurrent().getCallback().createView();

		setContentView(injector.buildLayout(this, unnamed.ResourceIds.LayoutIds.activity_settings));
		ViewGroup root = injector.createRoot(this);
		injector.bindContent(root);

		if (WBook.isTablet()) {
			injector.bindContent(root);
			injector.bindContent(root);
		}

		// This must come before setupViews, which reads the stored values from preferences.
		preferences = getWeatherPreferences();

		setupViews();
	}

	@Override
	public void onSwitch(View view, Switchable<?> id) {
		// The type of value() decides the branch; anything that is neither Units nor Animation is
		// treated as a Language.
		if (id.value() instanceof Units) {
			preferences.setUnits((Units) id);
		} else if (id.value() instanceof Animation) {
            preferences.setAnimationState((Animation) id);
        } else {
			Language current = preferences.getLanguage();
			Language selected = (Language) id;
			// Picking the language already in use does nothing, so no restart happens. setLanguage
			// must come first because applyLanguage reads the language back from the preferences.
			if (current != selected) {
				preferences.setLanguage(selected);
				applyLanguage();
				restartActivity();
			}
		}
	}




}

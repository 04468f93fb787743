/*
 * Checks that units and language start as metric and English, and that switching to imperial and
 * picking French from the language grid are saved. Picking a language sets the French locale and
 * makes the settings screen finish and start itself again. A rebuilt settings screen must show
 * both choices, and the main screen must run in French with imperial temperatures. The second test
 * pins Language.findByShortName: matching ignores case, and unknown or null names give English.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void unitsAndLanguageAreSavedAndShownOnTheOtherScreens() {
        // The manager is taken from the application, the same store the activities read, so later
        // reads see what the screens saved.
        WeatherPreferenceManager preferences = WeatherPreferenceManager.getInstance(WBook.getInstance());
        assertEquals(Units.METRIC, preferences.getUnits());
        assertEquals(Language.EN, preferences.getLanguage());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View units = settings.findViewById(id.unit_switcher);
        // The "off" side of the unit switcher stands for metric, the default.
        assertTrue(((CompoundButton) units.findViewById(id.switch_off)).isChecked());
        // The animation switcher is hidden on this screen.
        assertEquals(View.GONE, settings.findViewById(id.animation_switcher).getVisibility());

        units.findViewById(id.switch_on).performClick();
        assertEquals(Units.IMPERIAL, preferences.getUnits());

        View language = settings.findViewById(id.language_switcher);
        CompoundButton languageButton = language.findViewById(id.switcher);
        assertEquals("English", languageButton.getText().toString());
        GridView grid = language.findViewById(id.switch_items);
        // The grid holds one item per Language value.
        assertEquals(Language.values().length, grid.getAdapter().getCount());
        // Tapping the language button opens the grid.
        languageButton.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Both position and id are FR's ordinal, so this only picks French while the grid lists
        // languages in enum order.
        grid.performItemClick(null, Language.FR.ordinal(), Language.FR.ordinal());
        assertEquals(Language.FR, preferences.getLanguage());
        assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
        assertTrue(settings.isFinishing());
        // The screen's only start is a new SettingsActivity, which is how the new locale gets
        // applied.
        assertEquals(SettingsActivity.class.getName(), Host.started(settings).get(0));

        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The "on" side now stands for imperial, read back from the saved preferences.
        assertTrue(((CompoundButton) restarted.findViewById(id.unit_switcher).findViewById(id.switch_on)).isChecked());
        assertEquals("Français", ((CompoundButton) restarted.findViewById(id.language_switcher)
                .findViewById(id.switcher)).getText().toString());

        // openLondon waits for the fifteen days, so the page texts below are from a finished load.
        StartActivity main = MainScreenTest.openLondon("0.0").get();
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        ViewPager pager = main.findViewById(id.weather_pager);
        int now = MainScreenTest.londonFeed().getCurrentCondition().getTempC();
        assertTrue(Host.texts(pager).contains(Units.IMPERIAL.convertTemperature(now)));
        // Imperial must be present and metric absent, so the page shows one unit system, not both.
        assertFalse(Host.texts(pager).contains(Units.METRIC.convertTemperature(now)));
    }

    @Test
    public void languagesAreFoundByTheirShortNameInAnyCaseAndFallBackToEnglish() {
        assertEquals(Language.UK, Language.findByShortName("uk"));
        assertEquals(Language.CA, Language.findByShortName("CA"));
        assertEquals(Language.CA, Language.findByShortName("ca"));
        // An unknown name falls back to English instead of failing.
        assertEquals(Language.EN, Language.findByShortName("xx"));
        // Null is handled the same way as an unknown name.
        assertEquals(Language.EN, Language.findByShortName(null));
    }
}

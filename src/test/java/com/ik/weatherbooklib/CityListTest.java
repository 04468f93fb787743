package com.ik.weatherbooklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ik.weatherbooklib.dto.city.CityDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CityWeather;
import com.ik.weatherbookfree.R.id;

@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Test
    public void aCityIsFoundAddedOpenedAndDeleted() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();

        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(id.close).performClick();
        assertFalse(welcome.isShowing());
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("no_longer_offer", false));

        // With no saved city the search opens by itself.
        Host.runUntil(() -> activity.findViewById(id.dialog_cities_select_edittext) != null, 2000);
        ListView results = activity.findViewById(id.dialog_cities_select_list);
        ((EditText) activity.findViewById(id.dialog_cities_select_edittext)).setText("Lon");
        assertTrue(Host.runUntil(() -> results.getAdapter().getCount() == 5
                && ((CityDto) results.getAdapter().getItem(0)).getCountry().get(0).getValue().equals("Brazil"), 15000));
        int londonUk = -1;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            CityDto city = (CityDto) results.getAdapter().getItem(i);
            if (city.getCountry().get(0).getValue().equals("United Kingdom")
                    && city.getAreaName().get(0).getValue().equals("London")) {
                londonUk = i;
            }
        }
        results.performItemClick(null, londonUk, londonUk);

        ListView cities = activity.findViewById(id.city_list);
        assertTrue(Host.runUntil(() -> cities.getAdapter().getCount() == 2, 15000)); // the city and the footer
        CityWeather london = (CityWeather) cities.getAdapter().getItem(0);
        assertEquals("London", london.getArea());
        TextView temperature = cities.getAdapter().getView(0, null, cities).findViewById(id.listitem_temperature);
        assertTrue(temperature.getText().toString().matches("[+-]?\\d+°"));
        try (Cursor c = rows()) {
            assertTrue(c.moveToFirst());
            assertEquals("London", c.getString(0));
            assertEquals("United Kingdom", c.getString(1));
            assertEquals("0.0", c.getString(2));
        }

        cities.performItemClick(null, 0, 0);
        assertEquals(StartActivity.class.getName(), Host.started(activity).get(0));
        assertEquals("London", WBook.getDataHolder().getCityDao().getCurrent().getArea());

        cities.getOnItemLongClickListener().onItemLongClick(cities, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> cities.getAdapter().getCount() == 1, 2000));
        assertTrue(WBook.getDataHolder().getCityDao().getAll().isEmpty());
    }

    private static Cursor rows() {
        return WBook.getInstance().openOrCreateDatabase("weather.dataBase", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT arenaName, country, timezone FROM cities", null);
    }
}

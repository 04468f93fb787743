/*
 * Tests the saved-city flow on two levels. The first test drives the city screen end to end: it
 * dismisses the welcome dialog, searches for "Lon", adds the London in the United Kingdom, opens
 * it and deletes it through the confirm dialog, waiting with Host.runUntil wherever results arrive
 * later. The second works on the city DAO and the list adapter directly and pins down their rules:
 * insertion order, one current city, deletion clearing the current one, and equality by place
 * rather than by key.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ik.weatherbooklib.dto.city.CityDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CityDao;
import unnamed.CityWeather;
import unnamed.CityWeatherAdapter;
import com.ik.weatherbookfree.R.id;

@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Test
    public void aCityIsFoundAddedOpenedAndDeleted() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();

        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // Closing the welcome dialog is expected to record no_longer_offer as true in the
        // preferences file named after the package.
        welcome.findViewById(id.close).performClick();
        assertFalse(welcome.isShowing());
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("no_longer_offer", false));

        // With no saved city the search opens by itself.
        Host.runUntil(() -> activity.findViewById(id.dialog_cities_select_edittext) != null, 2000);
        ListView results = activity.findViewById(id.dialog_cities_select_list);
        ((EditText) activity.findViewById(id.dialog_cities_select_edittext)).setText("Lon");
        // The wait passes only when exactly five matches are listed and the first is in Brazil, so
        // it checks result order as well as count. A slower answer is given up to 15000.
        assertTrue(Host.runUntil(() -> results.getAdapter().getCount() == 5
                && ((CityDto) results.getAdapter().getItem(0)).getCountry().get(0).getValue().equals("Brazil"), 15000));
        // The UK London is found by country and area rather than by position, since only the first
        // row's country is pinned above.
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
        View row = cities.getAdapter().getView(0, null, cities);
        TextView temperature = row.findViewById(id.listitem_temperature);
        // Matches text such as "12°", "+12°" or "-3°": an optional sign, digits, then the degree
        // sign, with no unit letter.
        assertTrue(temperature.getText().toString().matches("[+-]?\\d+°"));
        // The list outlives the screen, so its rows must not hold the activity.
        assertFalse(row.getContext() instanceof Activity);
        CityWeather stored = WBook.getDataHolder().getCityDao().getAll().get(0);
        assertEquals(london, stored);
        // The first city saved on an empty store is expected to get the key "0.0".
        assertEquals("0.0", stored.getKey());

        cities.performItemClick(null, 0, 0);
        // Tapping a row both starts StartActivity and makes that city the DAO's current one.
        assertEquals(StartActivity.class.getName(), Host.started(activity).get(0));
        assertEquals("London", WBook.getDataHolder().getCityDao().getCurrent().getArea());

        cities.getOnItemLongClickListener().onItemLongClick(cities, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, only the footer row is left and the store is empty.
        assertTrue(Host.runUntil(() -> cities.getAdapter().getCount() == 1, 2000));
        assertTrue(WBook.getDataHolder().getCityDao().getAll().isEmpty());
    }

    @Test
    public void citiesAreStoredMadeCurrentAndDeletedAndEqualByPlace() {
        WBook.getDataHolder().open();
        CityDao dao = WBook.getDataHolder().getCityDao();
        CityWeather london = city("London", "United Kingdom", "City of London", "0.0");
        CityWeather paris = city("Paris", "France", "Ile-de-France", "1.0");
        dao.insert(london);
        dao.insert(paris);
        assertEquals(2, dao.getAll().size());
        assertEquals("Paris", dao.getAll().get(1).getArea());
        assertEquals("1.0", dao.getAll().get(1).getKey());
        // Inserting does not make a city current; that takes setCurrent. A second setCurrent
        // replaces the first without adding a row, as the size check after it shows.
        assertNull(dao.getCurrent());
        dao.setCurrent(paris);
        dao.setCurrent(london);
        assertEquals(london, dao.getCurrent());
        assertEquals(2, dao.getAll().size());
        // Deleting the current city by its getCity value also clears the current one, and
        // inserting Paris again afterwards does not make it current.
        dao.delete(london.getCity());
        assertEquals(paris, dao.getAll().get(0));
        assertNull(dao.getCurrent());
        dao.insert(paris);
        assertNull(dao.getCurrent());
        WBook.getDataHolder().close();
        // While closed, the DAO reports no cities. After reopening, Paris is deleted so nothing
        // this test stored remains.
        assertTrue(dao.getAll().isEmpty());
        WBook.getDataHolder().open();
        WBook.getDataHolder().getCityDao().delete(paris.getCity());

        CityWeather sameLondon = city("London", "United Kingdom", "City of London", "5.0");
        CityWeather ontario = city("London", "Canada", "Ontario", "-5.0");
        // Cities with the same area, country and region but different keys, "0.0" and "5.0",
        // compare equal and hash alike. London in Canada, which differs in country and region,
        // does not.
        assertEquals(london, sameLondon);
        assertEquals(london.hashCode(), sameLondon.hashCode());
        assertNotEquals(london, ontario);
        CityWeatherAdapter adapter = new CityWeatherAdapter(WBook.getInstance());
        adapter.addOrReplace(london);
        adapter.addOrReplace(ontario);
        // addOrReplace puts an equal city in the old one's place. After three calls there are two
        // rows, and row 0 holds sameLondon itself, not the first London.
        adapter.addOrReplace(sameLondon);
        assertEquals(2, adapter.getCount());
        assertSame(sameLondon, adapter.getItem(0));
    }

    /**
     * Builds a city from the JSON shape Gson maps onto CityDto, with a one-element list per field
     * and population 1. The arguments are pasted in unescaped, so they must not contain a quote or
     * backslash.
     */
    static CityWeather city(String area, String country, String region, String key) {
        return new CityWeather(new Gson().fromJson("{\"areaName\":[{\"value\":\"" + area + "\"}],\"country\":[{\"value\":\""
                + country + "\"}],\"region\":[{\"value\":\"" + region + "\"}],\"population\":1}", CityDto.class), key);
    }
}

/*
 * Robolectric checks of the city search screen and of LocationFinder. openSearch builds
 * CityActivity and polls through Host.runUntil until its search field exists. The typing tests
 * then watch the progress, empty and result views while answers arrive in the background. One test
 * queues AsyncTask work so two searches answer out of order, and one sorts sparse CityDto records
 * with each comparator. Two tests feed the LocationFinder singleton a fix or last known places;
 * they share that singleton and the application's granted permissions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.CityActivity;
import com.ik.weatherbooklib.Host;
import com.ik.weatherbooklib.dto.city.CityDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {

    static CityActivity openSearch() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        // Polls until the search field is in the layout, up to a limit of 2000. The boolean result
        // is dropped, so a field that never appears shows up later as a null view in the test.
        Host.runUntil(() -> activity.findViewById(id.dialog_cities_select_edittext) != null, 2000);
        return activity;
    }

    @Test
    public void theSearchWaitsForThreeLettersAndShowsTheEmptyView() {
        CityActivity activity = openSearch();
        EditText query = activity.findViewById(id.dialog_cities_select_edittext);
        View progress = activity.findViewById(id.dialog_cities_select_progress);
        View empty = activity.findViewById(android.R.id.empty);
        // Two letters must not start a search, so the progress view stays invisible; three letters
        // start one at once and show it.
        query.setText("Lo");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        query.setText("Xyz");
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A finished search with no match shows the empty view and hides the progress view again.
        // The long limit leaves room for the request to reach the feed and come back.
        assertTrue(Host.runUntil(() -> empty.getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void anOlderSearchAnsweringLastLeavesTheNewerResults() {
        CityActivity activity = openSearch();
        List<Runnable> requests = new ArrayList<>();
        // From here on each AsyncTask is added to the list instead of being run. That lets the
        // test decide which search answers first: index 0 is the Lon request and index 1 the Par
        // request.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        EditText query = activity.findViewById(id.dialog_cities_select_edittext);
        query.setText("Lon");
        query.setText("Par");
        // The newer Par search answers first and the older Lon search last, the order in which a
        // stale answer could overwrite fresh results.
        requests.get(1).run();
        requests.get(0).run();
        ListView results = activity.findViewById(id.dialog_cities_select_list);
        assertTrue(Host.runUntil(() -> results.getAdapter().getCount() == 5, 5000));
        // The condition never holds, so this waits out the full limit. That gives a late Lon
        // answer time to replace the list before every row is checked to start with Par.
        Host.runUntil(() -> false, 500);
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            assertTrue(((CityDto) results.getAdapter().getItem(i)).getAreaName().get(0).getValue().startsWith("Par"));
        }
    }

    @Test
    public void citiesWithoutRegionCountryOrPopulationStillSort() {
        // Ayr has only a name, while Bath has a country, region and population, so each comparator
        // meets one record with a field missing.
        List<CityDto> cities = Arrays.asList(new Gson().fromJson("[{\"areaName\":[{\"value\":\"Ayr\"}]},"
                + "{\"areaName\":[{\"value\":\"Bath\"}],\"country\":[{\"value\":\"UK\"}],\"region\":[{\"value\":\"Avon\"}],"
                + "\"population\":88859}]", CityDto[].class));
        cities.sort(CityDto.getComparatorPopulation());
        // The city without a population sorts first, its population reading as 0.
        assertEquals(0, cities.get(0).getPopulation());
        cities.sort(CityDto.getComparatorCountryAndRegion().reversed());
        // Ayr, with no region, must sort before Bath's Avon, so a missing region compares below
        // any name; the reversed sort on the line before only has to run without throwing.
        cities.sort(CityDto.getComparatorRegion());
        assertEquals("Ayr", cities.get(0).getAreaName().get(0).getValue());
        // Reversed, the country sort puts Bath first, so a missing country compares below UK.
        cities.sort(CityDto.getComparatorCountry().reversed());
        assertEquals("Bath", cities.get(0).getAreaName().get(0).getValue());
    }

    @Test
    public void withNoResultsTheDevicesLocationFindsTheNearestCities() {
        // Fine location permission is granted before the activity opens, so the screen may use the
        // device's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CityActivity activity = openSearch();
        // The fix is pushed into the LocationManager that LocationFinder already holds. With no
        // text typed, five results near 48.85, 2.35 must appear, and at least one of them must be
        // in France.
        shadowOf(LocationFinder.getInstance().locationManager).simulateLocation(
                place(LocationManager.GPS_PROVIDER, 48.85, 2.35, System.currentTimeMillis()));
        ListView results = activity.findViewById(id.dialog_cities_select_list);
        assertTrue(Host.runUntil(() -> results.getAdapter().getCount() == 5, 15000));
        boolean paris = false;
        for (int i = 0; i < 5; i++) {
            paris |= ((CityDto) results.getAdapter().getItem(i)).getCountry().get(0).getValue().equals("France");
        }
        assertTrue(paris);
    }

    @Test
    public void withNoFixTheNewerLastKnownPlaceAnswersOnTheMainThreadAfterTwentySeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers are enabled and given last known places: a GPS one 60 seconds old and a
        // network one stamped now, so the newer place is the network one.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        long now = System.currentTimeMillis();
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(LocationManager.GPS_PROVIDER, -33.88, 151.22, now - 60000));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place(LocationManager.NETWORK_PROVIDER, 48.85, 2.35, now));
        // The singleton is pointed at this shadowed manager, so its listeners and last known
        // places are the ones set above.
        LocationFinder.getInstance().locationManager = manager;
        List<String> answers = new CopyOnWriteArrayList<>();
        // A second search replaces the first one, which leaves no listener or timer behind.
        LocationFinder.getInstance().start(RuntimeEnvironment.getApplication(), l -> answers.add("first search"));
        LocationFinder.getInstance().start(RuntimeEnvironment.getApplication(),
                l -> answers.add(l.getProvider() + " on " + Thread.currentThread().getName()));
        // After two starts only one GPS listener remains, because the second start removed the
        // first one's listener.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // The limit of 40000 leaves room for the twenty-second wait in the test's name; the short
        // wait after it catches any second, late answer.
        assertTrue(Host.runUntil(() -> !answers.isEmpty(), 40000));
        Host.runUntil(() -> answers.size() > 1, 1000);
        // Exactly one answer arrives, from the network place and on the test's own thread, which
        // in Robolectric is the main looper thread; the first search's callback never fires.
        assertEquals(Arrays.asList("network on " + Thread.currentThread().getName()), answers);
    }

    /**
     * Builds a Location with a provider name, position and time; the tests set the time so that
     * last known places can be told apart by age.
     */
    static Location place(String provider, double latitude, double longitude, long time) {
        Location place = new Location(provider);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setTime(time);
        return place;
    }
}

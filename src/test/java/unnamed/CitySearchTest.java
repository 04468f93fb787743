package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.CityActivity;
import com.ik.weatherbooklib.Host;
import com.ik.weatherbooklib.dto.city.CityDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {

    static CityActivity openSearch() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        Host.runUntil(() -> activity.findViewById(id.dialog_cities_select_edittext) != null, 2000);
        return activity;
    }

    @Test
    public void theSearchWaitsForThreeLettersAndShowsTheEmptyView() {
        CityActivity activity = openSearch();
        EditText query = activity.findViewById(id.dialog_cities_select_edittext);
        View progress = activity.findViewById(id.dialog_cities_select_progress);
        View empty = activity.findViewById(android.R.id.empty);
        query.setText("Lo");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        query.setText("Xyz");
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(Host.runUntil(() -> empty.getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void withNoResultsTheDevicesLocationFindsTheNearestCities() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CityActivity activity = openSearch();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        shadowOf(LocationFinder.getInstance().locationManager).simulateLocation(here);
        ListView results = activity.findViewById(id.dialog_cities_select_list);
        assertTrue(Host.runUntil(() -> results.getAdapter().getCount() == 5, 15000));
        boolean paris = false;
        for (int i = 0; i < 5; i++) {
            paris |= ((CityDto) results.getAdapter().getItem(i)).getCountry().get(0).getValue().equals("France");
        }
        assertTrue(paris);
    }
}

/*
 * Lists the saved cities with their current weather and lets the user add, open or delete them. A
 * city picked in the search fragment first gets a timezone request. TimeZoneCallback then builds a
 * CityWeather, starts its weather request and queues the city in pendingAdds to be saved, and
 * WeatherDataCallback puts each weather result into the shared static adapter. pendingRequests
 * counts running weather requests, so the loading indicator hides when the last one answers. The
 * database opens in onResume and closes in onPause, so cities whose save arrives while paused wait
 * in pendingAdds until the next resume.
 */
package com.ik.weatherbooklib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.city.TimeZoneResponseDto;
import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.CityDao;
import unnamed.CityWeather;
import unnamed.CityWeatherAdapter;
import unnamed.CitySearchFragment;
import unnamed.ContentLayoutBuilder;
import unnamed.DatabaseManager;
import unnamed.Edition;
import unnamed.GsonTask;
import unnamed.InfoDialog;
import unnamed.WeatherApi;
import unnamed.WeatherRepository;

/**
 * Class represents screen with list of city.
 * Opens {@link StartActivity} with weather data of the selected city.
 *
 */
public class CityActivity extends BaseActivity implements CitySearchFragment.SelectionListener {
    /** List for processing pending data for adding with callbacks from {@link GsonTask} */
    private final Queue<CityWeather> pendingAdds = new LinkedList<CityWeather>();
    /** Queue of running weather requests */
    private final Queue<GsonTask<WeatherDataDto>> pendingRequests = new LinkedList<GsonTask<WeatherDataDto>>();
    /** Adapter with cities and their weather */
    private static CityWeatherAdapter cityAdapter;
    /** List view instance for displaying list of cities */
    private ListView cityList;
    /** {@link CitySearchFragment} reference */
    private CitySearchFragment searchFragment;
    /** Welcome dialog, shown until the user opts out */
    private InfoDialog welcomeDialog;
    /**
     * Edition-specific layout builder created in onCreate; the activity's onPause, onResume and
     * onDestroy are forwarded to it.
     */
    private ContentLayoutBuilder injector;

    /**
     * Class to receive new weather forecast. Used as listener to {@link GsonTask}
     */
    class WeatherDataCallback implements GsonTask.ResultListener<WeatherDataDto> {
        /** Reference to {@link CityWeather} instance that needs to be updated */
        private final CityWeather city;

        WeatherDataCallback(CityWeather city) {
            this.city = city;
        }

        @Override
        public void onResult(WeatherDataDto result) {
            // This removes the head of the queue without checking that it is this callback's task,
            // so the queue acts only as a count of outstanding requests. After as many results as
            // requests have arrived, it is empty and the indicator hides.
            pendingRequests.poll();
            if (pendingRequests.isEmpty()) {
                hideLoading();
            }

            // A result lacking either the current condition or the weather list is treated as a
            // failure: a toast is shown and the city is not put into the adapter.
            if (result != null
                    && result.getCurrentCondition() != null
                    && result.getWeather() != null) {
                city.setWeatherData(new WeatherRepository(result, city.getKey()));
                // Both the first load and the periodic refresh from scheduleRefresh reach this
                // call for the same city.
                cityAdapter.addOrReplace(city);
                cityAdapter.notifyDataSetChanged();
            } else {
                Toast
                        .makeText(getApplicationContext(), unnamed.ResourceIds.StringIds.toast_error_no_weather, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Class to receive timezone for city. Used as listener {@link GsonTask}
     */
    class TimeZoneCallback implements GsonTask.ResultListener<TimeZoneResponseDto> {
        /** Reference to {@link CityDto} instance */
        private final CityDto cityDto;

        TimeZoneCallback(CityDto cityDto) {
            this.cityDto = cityDto;
        }

        @Override
        public void onResult(TimeZoneResponseDto result) {
            // Without a timezone the city is dropped: the loading indicator is hidden and no toast
            // is shown.
            if (result != null && result.getTimeZone() != null) {
                final CityWeather cityWeather = new CityWeather(cityDto, result.getTimeZone().getUtcOffset());
                fetchWeather(cityWeather);
                // The city is queued and then saved at once if the database is open; while the
                // activity is paused, the database is closed, so the city stays queued until
                // onResume.
                pendingAdds.add(cityWeather);
                processPendingAdds();
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Requests weather for the city and queues the request
     *
     * @param city City to get weather for
     */
    private void fetchWeather(CityWeather city) {
        GsonTask<WeatherDataDto> weather = new GsonTask<WeatherDataDto>(WeatherDataDto.class);
        weather.setListener(new WeatherDataCallback(city));
        double latitude = city.getCity().getLatitude();
        double longitude = city.getCity().getLongitude();
        // Coordinates are joined with a comma; latitude 51.5 and longitude -0.12 give
        // "51.5,-0.12".
        weather.execute(WeatherApi.PREMIUM_URL, latitude + "," + longitude);
        pendingRequests.add(weather);
    }

    /**
     * Request weather to specified cities and adds them to list
     *
     * @param cities Collection of cities to add to list
     */
    private void addCities(List<CityWeather> cities) {
        for (CityWeather city : cities) {
            fetchWeather(city);
        }
        // The indicator appears only if at least one request was started; an empty list leaves it
        // hidden.
        if (!pendingRequests.isEmpty()) {
            showLoading();
        }
    }

    /**
     * Shows selected weather information in {@link StartActivity}
     *
     * @param cityWeather Object that encapsulates city data
     */
    private void openCity(CityWeather cityWeather) {
        // The intent carries no extras; the selection reaches StartActivity only through the DAO's
        // current city.
        WBook.getDataHolder().getCityDao().setCurrent(cityWeather);
        Intent intent = new Intent(this, StartActivity.class);
        // With CLEAR_TOP, an existing StartActivity lower in the task is brought forward and the
        // activities above it, this one included, are finished instead of a new copy being
        // stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Creates and sets adapters for {@link #cityList}
     */
    private void setupListView() {
        cityList = (ListView) findViewById(unnamed.ResourceIds.ViewIds.city_list);
        // The adapter is reused across instances, but units are refreshed on each setup. It takes
        // the application context, so it holds no destroyed activity.
        if (cityAdapter == null) {
            cityAdapter = new CityWeatherAdapter(getApplicationContext());
        }
        cityAdapter.setUnits(WeatherPreferenceManager.getInstance(getApplicationContext()).getUnits());
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = li.inflate(unnamed.ResourceIds.LayoutIds.footer_city_list, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the no-connection dialog is flagged as shown, tapping the footer shows
                // that dialog again instead of opening the search.
                if (isConnectionDialogShown()) {
                    showConnectionDialog();
                } else {
                    showCitySearch();
                }
            }
        });
        // The footer is added before setAdapter, which older Android versions require.
        cityList.addFooterView(footer);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityWeather cityWeather = (CityWeather) cityAdapter.getItem(position);
                openCity(cityWeather);
            }
        });

        cityList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // open the city.
                confirmDelete(position);
                return true;
            }
        });
    }

    /**
     * Shows {@link #searchFragment} in top of current screen
     */
    private void showCitySearch() {
        if (searchFragment == null) {
            searchFragment = new CitySearchFragment();
        }
        // The fragment is added only when the back stack is empty, so repeated taps cannot stack
        // several search fragments; the same fragment instance is reused.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(unnamed.ResourceIds.AnimationIds.from_top, unnamed.ResourceIds.AnimationIds.from_bottom,
                    unnamed.ResourceIds.AnimationIds.from_top, unnamed.ResourceIds.AnimationIds.from_bottom);
            transaction.replace(unnamed.ResourceIds.ViewIds.fragment_city_search, searchFragment);
            // Adding to the back stack lets Back remove the search, and keeps the count checked
            // above non-zero while it is showing.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Loads saved cities when the list is empty,
     * opens city search when no city is saved
     */
    private void loadSavedCities() {
        // The adapter is static and outlives this activity, so a recreated activity with a filled
        // adapter does not request the saved cities again.
        if (cityAdapter.isEmpty()) {
            List<CityWeather> cities = WBook.getDataHolder().getCityDao().getAll();
            // With no saved city, the search opens straight away so the user can add one.
            if (cities.isEmpty()) {
                showCitySearch();
            } else {
                addCities(cities);
            }
        }
    }

    /**
     * Adds cities in {@link #pendingAdds} queue to {@link DatabaseManager} for saving
     */
    private void processPendingAdds() {
        DatabaseManager databaseManager = WBook.getDataHolder();
        CityDao dao = databaseManager.getCityDao();
        // The size is read first because poll shrinks the queue. While the database is closed, the
        // iterations do nothing and every city stays queued.
        final int len = pendingAdds.size();
        for (int i = 0; i < len; i++) {
            if (databaseManager.isOpen()) {
                dao.insert(pendingAdds.poll());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The welcome dialog is shown on each creation until the "no_longer_offer" flag in the
        // package-named preferences is true.
        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        if (!pref.getBoolean("no_longer_offer", false)) {
            if(welcomeDialog == null) {
                welcomeDialog = new InfoDialog(this);
                welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The full-screen flag set before showing is cleared on dismissal. In this
                        // method, onActivityReady is reached only through the dismissal of this
                        // dialog.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        Edition.getCurrent().getCallback().onActivityReady(CityActivity.this);
                    }
                });
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            welcomeDialog.show();
        }

        // This builder is separate from the one BaseActivity.onCreate creates.
        injector = Edition.getCurrent().getCallback().createView();

        // super resolves to BaseActivity's override, which inflates the base layout holding the
        // loading indicator and places activity_city inside its main container.
        super.setContentView(unnamed.ResourceIds.LayoutIds.activity_city);
        ViewGroup root = injector.createRoot(this);
        injector.bindContent(root);

        if (WBook.isTablet()) {
            // On tablets bindContent runs on the same root three times in total.
            injector.bindContent(root);
            injector.bindContent(root);
        }

        // This runs after the content view is set, so that findViewById can find city_list.
        setupListView();
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Cancels all tasks in {@link #pendingRequests} queue after
     * setting their {@link GsonTask.ResultListener} instances to null
     */
    @Override
    protected void onDestroy() {
        // The count is taken before draining. Each listener is cleared before cancelling, so a
        // task that finishes anyway cannot reach this destroyed activity's adapter or views.
        final int len = pendingRequests.size();
        for (int i = 0; i < len; i++) {
            GsonTask<WeatherDataDto> task = pendingRequests.poll();
            task.setListener(null);
            task.cancel(true);
        }

        injector.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        injector.onPause();
        // Paired with open in onResume; cities queued while the database is closed are not saved
        // until then.
        WBook.getDataHolder().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        injector.onResume();
        // The database must be open before loadSavedCities and processPendingAdds, which both use
        // it.
        WBook.getDataHolder().open();
        loadSavedCities();

        if (!pendingAdds.isEmpty()) {
            processPendingAdds();
        }
    }

    @Override
    public void onCitySelected(CityDto city) {
        GsonTask<TimeZoneResponseDto> timeZoneRequest =
                new GsonTask<TimeZoneResponseDto>(TimeZoneResponseDto.class);
        timeZoneRequest.setListener(new TimeZoneCallback(city));
        double latitude = city.getLatitude();
        double longitude = city.getLongitude();
        timeZoneRequest.execute(WeatherApi.TIMEZONE_URL, latitude + "," + longitude);
        // The timezone request is not counted in pendingRequests. On failure TimeZoneCallback
        // hides the indicator; on success the weather callback hides it.
        showLoading();
    }

    @Override
    protected void scheduleRefresh() {
        // super posts the refresh task again, 15 minutes later. Then every city in the adapter
        // gets a new weather request, without showing the loading indicator.
        super.scheduleRefresh();
        if (!cityAdapter.isEmpty()) {
            List<CityWeather> cityWeathers = cityAdapter.getItems();
            for (CityWeather cityWeather : cityWeathers) {
                fetchWeather(cityWeather);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose delete or keep; position is the row
     * that was long-pressed.
     */
    private void confirmDelete(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(unnamed.ResourceIds.StringIds.city_delete_dialog_title)
                .setCancelable(false)
                .setPositiveButton(unnamed.ResourceIds.StringIds.city_delete_dialog_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CityWeather cityWeather = cityAdapter.removeAt(position);
                        // The city is removed from the adapter and from the DAO, which is keyed by
                        // its CityDto.
                        WBook.getDataHolder().getCityDao().delete(cityWeather.getCity());
                        cityAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(unnamed.ResourceIds.StringIds.city_delete_dialog_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog d = builder.create();
        d.show();
    }
}

/*
 * Screen for picking a city, searched either by typed text or, when nothing is listed yet on
 * resume, by the device location. Each search starts a GsonTask and cancels the one before it.
 * onResult loads the answer into the adapter, sorts it through the shared sorter and shows or
 * hides the empty view. Tapping a row hands the CityDto to the host activity and then closes the
 * screen with a back press. The call order matters: onAttach takes the listener, onCreateView
 * builds the sorter before initViews wires the views, and onResume may start the location lookup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.city.CitySearchDto;

public class CitySearchFragment extends Fragment implements GsonTask.ResultListener<CitySearchDto>,
		LocationFinder.LocationCallback {

	private EditText searchEditText;
	private ListView listView;
	private SelectionListener listener;
	private CitySearchAdapter adapter;
	private ProgressBar progressBar;
	private String query;
	private View backButton;
	private SortManager<CityDto> sorter;
	private View emptyView;
	/**
	 * Only the newest request is kept here; search and closeSearch cancel it before dropping it.
	 */
	private GsonTask<CitySearchDto> searchTask;

	/**
	 * The host activity must implement this, because onAttach casts the activity to it and throws
	 * ClassCastException otherwise.
	 */
	public interface SelectionListener {
		void onCitySelected(CityDto city);
	}

	/**
	 * Reads the mainFont attribute from AppTheme; a resource id of 0 means the theme sets no font.
	 * A typeface that cannot be loaded leaves the default font in place. This must run after
	 * searchEditText is assigned, which is why initViews calls it last.
	 */
	private void applyFont() {
		TypedArray attrs = getActivity().getTheme().obtainStyledAttributes(R.style.AppTheme,
				new int[]{R.attr.mainFont});
		int resId = attrs.getResourceId(0, 0);
		attrs.recycle();
		if (resId != 0) {
			Typeface tf = TypefaceCache.getTypeface(getActivity(),
					getActivity().getString(resId));
			if (tf != null) {
				searchEditText.setTypeface(tf);
			}
		}
	}

	private void initViews(View view) {
		// The adapter outlives the view, so results already shown survive when onCreateView runs
		// again.
		if (adapter == null) {
			adapter = new CitySearchAdapter(getActivity());
		}
		emptyView = view.findViewById(android.R.id.empty);
		// Kept hidden until a first result arrives, so "no results" is never shown before any
		// search.
		emptyView.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.dialog_cities_select_list);
		listView.setAdapter(adapter);
		sorter.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because this adapter only ever receives CityDto objects.
				listener.onCitySelected((CityDto) adapter.getItem(position));
				closeSearch();
			}
		});
		backButton = view.findViewById(R.id.dialog_cities_select_backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text sends a zero-length string to afterTextChanged, which starts
				// no search, so the old results stay visible.
				searchEditText.setText("");
			}
		});
		searchEditText = (EditText) view.findViewById(R.id.dialog_cities_select_edittext);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only input longer than two characters searches: "Pa" does nothing, while "Par"
				// and every keystroke after it start a new search.
				if (s.length() > 2) {
					query = s.toString();
					search(query);
				}
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_cities_select_progress);
		applyFont();
	}

	/**
	 * Each call cancels the previous searchTask and clears its listener, so an older answer that
	 * arrives late cannot replace the newest one.
	 */
	private void search(String q) {
		// The back button and the progress bar swap places while a request is pending; onResult
		// swaps them back.
		backButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		if (searchTask != null) {
			// Removing the listener as well as cancelling means a task that still finishes cannot
			// call onResult.
			searchTask.cancel(true);
			searchTask.setListener(null);
		}
		searchTask = new GsonTask<>(CitySearchDto.class);
		searchTask.setListener(this);
		// The base URL and the query go to the task as two separate parameters.
		searchTask.execute(WeatherApi.SEARCH_URL, q);
	}

	private void closeSearch() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before leaving the screen, because the text field still holds the
		// input focus.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask.setListener(null);
		}
		getActivity().onBackPressed();
	}

	@Override
	public void onLocation(Location location) {
		if (location != null) {
			// Coordinates are searched as "lat,lon": for example 48.1 and 11.6 give "48.1,11.6". A
			// null location starts no search, so the list stays empty.
			search(location.getLatitude() + "," + location.getLongitude());
		}
	}

	@Override
	public void onResult(CitySearchDto result) {
		backButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		adapter.clear();
		// A null answer, a null list and an empty list all end with a cleared adapter, and
		// therefore with the empty view shown.
		if (result != null && result.getResult() != null && !result.getResult().isEmpty()) {
			adapter.addCities(result.getResult());
		}
		// sorter shares this adapter (set in initViews), so sorting reorders the rows just
		// added.
		sorter.sort();
		if (!adapter.getItems().isEmpty()) {
			listView.setEmptyView(null);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}
		// Only one refresh is issued, after both filling and sorting are done.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (SelectionListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_city_search, container, false);
		// sorter must exist before initViews, which hands it the adapter.
		sorter = new CitySorter(getActivity());
		initViews(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The location search runs only when nothing is listed, so coming back to results already
		// shown does not replace them.
		if (adapter.isEmpty()) {
			LocationFinder.getInstance().start(getActivity(), this);
		}
	}
}

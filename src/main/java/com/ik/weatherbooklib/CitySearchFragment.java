/*
 * Lets the user pick a city, either from a search on typed text or from the device location when
 * the list is empty. Both routes end in search, which starts one AsyncRequestExecutor at a time
 * against the city search URL and sends its result to onResponseRecieved. That method refills the
 * shared adapter, starts the sort, and switches the empty view. A tap on a row passes the CityDto
 * to the host activity, hides the keyboard, cancels any pending request and goes back.
 */
package com.ik.weatherbooklib;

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

import com.ik.weatherbooklib.data.CitySearchListAdapter;
import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.city.CitySearchDto;
import com.ik.weatherbooklib.gateway.AsyncRequestExecutor;
import com.ik.weatherbooklib.phantoms.sort.AbstractSortPhantom;
import com.ik.weatherbooklib.phantoms.sort.SortCityPhantom;
import com.ik.weatherbooklib.util.SearchLocation;
import unnamed.TypefaceCache;

public class CitySearchFragment extends Fragment implements AsyncRequestExecutor.ResponseListener<CitySearchDto>, SearchLocation.LocationResultListener {

    public interface CitySelectListener {
        void onCitySelect(CityDto city);
    }

    private CitySelectListener listener;
    private String lastSearch;
    private AsyncRequestExecutor<CitySearchDto> requestExecutor;
    private CitySearchListAdapter adapter;
    private ListView cityListView;
    private View backButton;
    private ProgressBar progress;
    private EditText searchEditText;
    private View emptyView;
    private AbstractSortPhantom<CityDto> sortPhantom;

    public CitySearchFragment() {
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The host activity must implement CitySelectListener; otherwise this cast throws
        // ClassCastException at attach time.
        this.listener = (CitySelectListener) a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_city_search, container, false);
        // The sort helper has to exist before initUI, which hands it the adapter.
        sortPhantom = new SortCityPhantom(getActivity());
        initUI(myView);
        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The device location is requested only while the list has no rows, so a list that already
        // has results is not replaced on resume.
        if (adapter.isEmpty()) {
            SearchLocation.getInstance().getLocation(getActivity(), this);
        }
    }

    @Override
    public void gotLocation(Location location) {
        if (location != null) {
            StringBuilder query = new StringBuilder();
            // Builds a "latitude,longitude" query. For example, 51.5 and -0.12 give "51.5,-0.12",
            // which goes to search like typed text.
            query.append(location.getLatitude()).append(",").append(location.getLongitude());
            search(query.toString());
        }
    }

    @Override
    public void onResponseRecieved(CitySearchDto responseData) {
        // Reverses the search state: the back button shows again and the progress spinner hides.
        backButton.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);

        adapter.clear();
        // A null response, a null result or an empty result all leave the adapter cleared, which
        // leads to the empty-view branch below.
        if (responseData != null && responseData.getResult() != null && !responseData.getResult().isEmpty()) {
            adapter.addAll(responseData.getResult());
        }
        sortPhantom.startTask();
        if(!adapter.getItemsList().isEmpty()){
            // The empty view is detached and hidden when rows exist, and attached to the ListView
            // when none do.
            cityListView.setEmptyView(null);
            emptyView.setVisibility(View.GONE);

        }else{
            emptyView.setVisibility(View.VISIBLE);
            cityListView.setEmptyView(emptyView);
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI(View rootView) {
        // The adapter is created only once, so a view recreated for the same fragment instance
        // keeps the rows it had.
        if (adapter == null) {
            adapter = new CitySearchListAdapter(getActivity());
        }

        emptyView = rootView.findViewById(android.R.id.empty);
        emptyView.setVisibility(View.GONE);

        cityListView = (ListView) rootView.findViewById(R.id.dialog_cities_select_list);
        cityListView.setAdapter(adapter);
        sortPhantom.setAdapter(adapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onCitySelect((CityDto) adapter.getItem(position));
                finishHim();
            }
        });

        backButton = rootView.findViewById(R.id.dialog_cities_select_backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text gives a length of 0, which is below the three-character
                // threshold, so no new search starts and the list is kept.
                searchEditText.setText("");
            }
        });

        searchEditText = (EditText) rootView.findViewById(R.id.dialog_cities_select_edittext);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of three or more characters searches. "Lo" starts nothing, while "Lon"
                // searches for "Lon"; each later edit that keeps three or more characters starts a
                // fresh search.
                if (s.length() > 2) {
                    lastSearch = s.toString();
                    search(lastSearch);
                }
            }
        });

        progress = (ProgressBar) rootView.findViewById(R.id.dialog_cities_select_progress);
        setFont();
    }

    private void setFont(){
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(R.style.AppTheme, new int[] {R.attr.mainFont});
        // An id of 0 means the theme has no mainFont resource, and the default typeface is kept.
        int fontFile_id = a.getResourceId(0, 0);
        a.recycle();
        if (fontFile_id != 0) {
            Typeface mTypeface = TypefaceCache.getTypeface(getActivity(), getActivity().getString(fontFile_id));
            if(mTypeface != null){
                searchEditText.setTypeface(mTypeface);
            }
        }
    }

    private void finishHim() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        // Cancels any request in flight and removes its listener, so a late response cannot update
        // this fragment after it closes.
        if (requestExecutor != null) {
            requestExecutor.cancel(true);
            requestExecutor.setResponseListener(null);
        }
        getActivity().onBackPressed();
    }

    private void search(String params){
        // The back button stays hidden and the spinner shows until onResponseRecieved reverses
        // both.
        backButton.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        // The earlier request is cancelled and loses its listener, so only the newest text's
        // answer fills the list.
        if (requestExecutor != null) {
            requestExecutor.cancel(true);
            requestExecutor.setResponseListener(null);
        }
        requestExecutor = new AsyncRequestExecutor<>(CitySearchDto.class);
        requestExecutor.setResponseListener(this);
        // The query text is passed as the parameter after the base URL, which ends in "query=".
        requestExecutor.execute(WebData.CitySearchUrl, params);

    }
}

/*
 * Sorts the item list of an ItemsProvider in the background by the current SortItem, then writes
 * the sorted copy back into the provider's list on the UI thread. startTask needs both an adapter
 * and a current sort, does nothing while disabled, cancels any running sort, and launches a
 * Sorting task only when the list has items. Sorting copies the list when it is created, sorts
 * that copy off the main thread, then replaces the provider's contents and notifies it. Subclasses
 * supply currentSort.
 */
package com.ik.weatherbooklib.phantoms.sort;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ik.weatherbooklib.data.ItemsProvider;
import com.ik.weatherbooklib.dto.SortItem;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractSortPhantom<T> {

    public static final int MIN_ITEMS_COUNT = 3;

    protected SortItem<T> currentSort;

    protected ItemsProvider adapter;
    protected AsyncTask<Void, Void, Void> sortTask;
    protected boolean isEnabled = true;

    public Context context;

    public void startTask() {
        if (adapter == null || getCurrentSort() == null) {
            Logger.log("sorting", "you must set adapter and define start position first");
            return;
        }


        // cancel doing work if task should be disabled
        if (!isEnabled) {
            return;
        }

        // Cancels the previous sort first, so an older task cannot write its result over a newer
        // one.
        finishTask();

        // sort only when there are items
        if (adapter.getItemsList() != null && !adapter.getItemsList().isEmpty()) {
            sortTask = new Sorting().execute();
        }
    }

    protected void finishTask () {
        if (sortTask != null) {
            sortTask.cancel(true);
            sortTask = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        finishTask();
        super.finalize();
    }

    protected class Sorting extends AsyncTask<Void, Void, Void> {

        /**
         * The copy is taken when Sorting is built in startTask, so the background sort never
         * touches the provider's own list.
         */
        final List<T> items = new ArrayList<>(adapter.getItemsList());

        @Override
        protected Void doInBackground(Void... voids) {
            // direction 1 means reversed order
            if (getCurrentSort().comparatorReverse != null && getCurrentSort().direction == 1) {
                Collections.sort(items, getCurrentSort().comparatorReverse);
            } else {
                try {
                    Collections.sort(items, getCurrentSort().comparator);
                }catch (Exception e){
                    // A failing comparator is only logged; the task still continues and writes the
                    // copy back.
                    Log.e("sorting",e.getMessage(),e);
                }
                
                if (getCurrentSort().direction == 1) {
                    Collections.reverse(items);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clearing and refilling keeps the same list object that the provider holds, replacing
            // only its contents.
            adapter.getItemsList().clear();
            adapter.getItemsList().addAll(items);
            adapter.notifyDataSetChanged();

            // cancel background task execution
            if (sortTask != null) {
                sortTask.cancel(true);
                sortTask = null;
            }
            super.onPostExecute(aVoid);
        }
    }

    public SortItem<T> getCurrentSort() {
        return currentSort;
    }

    public void setAdapter(ItemsProvider adapter) {
        Logger.log("sort", "setAdapter");
        this.adapter = adapter;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }


}

/*
 * Sorts an adapter's item list in the background with the configured SortItem and writes the
 * result back on the main thread. Subclasses set sortItem and context, and setAdapter supplies the
 * list source. sort() cancels any running task and starts a SortTask that copies the items, sorts
 * the copy, then replaces the adapter's items and notifies it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ik.weatherbooklib.dto.SortItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SortManager<T> {
    protected ItemListSource adapter;
    protected SortItem<T> sortItem;
    protected AsyncTask<Void, Void, Void> sortTask;
    public Context context;

    /**
     * When false, sort() does nothing and the list keeps its current order.
     */
    protected boolean sortOnChange = true;

    public void sort() {
        if (adapter != null && getSortItem()!=null) {
            if (sortOnChange) {
                // A pending sort is cancelled so only the newest task writes back; a null or empty
                // list starts no task.
                cancelSortTask();

                if (adapter.getItems()!=null && !adapter.getItems().isEmpty()) {
                    sortTask = new SortTask().execute();
                }
            }
        } else {
            Logger.log("sorting","you must set adapter and define start position first");

        }
    }

    public void setAdapter(ItemListSource it) {
        Logger.log("sort","setAdapter");

        this.adapter = it;
    }

    protected void cancelSortTask() {
        if (sortTask != null) {
            sortTask.cancel(true);
            sortTask = null;
        }
    }

    public SortItem<T> getSortItem() {
        return sortItem;
    }

    @Override
    protected void finalize() throws Throwable {
        cancelSortTask();
        super.finalize();
    }

    //=============================================Sort methods

    public class SortTask extends AsyncTask<Void, Void, Void> {
        final List<T> items;

        SortTask() {
            // Copied at construction, on the calling thread, so the background sort never touches
            // the adapter's live list.
            this.items = new ArrayList<T>(adapter.getItems());
        }

        @Override
        protected Void doInBackground(Void... args) {
            // direction 1 means descending: a dedicated reverse comparator is used when present,
            // otherwise the ascending result is reversed, e.g. [1,3,2] sorts to [1,2,3] and
            // becomes [3,2,1].
            if (getSortItem().comparatorReverse != null && getSortItem().direction == 1) {
                Collections.sort(items, getSortItem().comparatorReverse);
            } else {
                try {
                    Collections.sort(items, getSortItem().comparator);
                } catch (Exception e) {
                    // A failing comparator is only logged; the copy is still reversed if needed
                    // and written back.
                    Log.e("sorting", e.getMessage(), e);
                }
                if (getSortItem().direction == 1) {
                    Collections.reverse(items);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing and refilling keeps the adapter's own list instance in place.
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
            if (sortTask != null) {
                sortTask.cancel(true);
                sortTask = null;
            }

            super.onPostExecute(result);
        }
    }

}

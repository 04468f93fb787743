/*
 * Runs an HTTP JSON fetch off the main thread and hands the decoded object to a listener.
 * execute's arguments go to HttpJsonClient.fetchJson in the background; onPostExecute calls the
 * listener on the main thread only when one is set and the result is non-null, so failures reach
 * no one.
 */
package unnamed;

import android.os.AsyncTask;

public class GsonTask<T> extends AsyncTask<String, Void, T> {
    private final Class<T> type;
    private ResultListener<T> listener;

    public interface ResultListener<T>{
        void onResult(T result);
    }

    public GsonTask(Class<T> type){
       this.type = type;
    }

    protected T fetch(String... args) {
        if(args.length==0){
            throw new IllegalArgumentException("You must pass at least one param into execute() method.");
        }

        return (new HttpJsonClient()).fetchJson(this.type, args);
    }

    public void setListener(ResultListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected T doInBackground(String... args) {
        return fetch(args);
    }

    @Override
    protected void onPostExecute(T result) {
        if(this.listener!=null && result!=null){
            this.listener.onResult(result);
        }
    }
    

}

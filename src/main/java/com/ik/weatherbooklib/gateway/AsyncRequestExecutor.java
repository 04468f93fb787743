package com.ik.weatherbooklib.gateway;

import android.os.AsyncTask;

/**
 * Wrapper for weather request to avoid deserialization and execution in main thread.
 * T - can be arry or List<SomeObject>, or just SomeObject
 */
public class AsyncRequestExecutor<T> extends AsyncTask<String, Void, T> {

    private final Class<T> clazz;
    private ResponseListener<T> listener;

    public AsyncRequestExecutor(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setResponseListener(ResponseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected T doInBackground(String... strings) {
        if (strings.length == 0) {
            throw new IllegalArgumentException("You must pass at least one param into execute() method.");
        }
        WeatherRequestExecutor executor = new WeatherRequestExecutor();
        // All strings go to doGet; the first is the base URL, the rest are joined and encoded. A
        // failed request yields null, not an exception.
        return executor.doGet(clazz, strings);
    }

    @Override
    protected void onPostExecute(T t) {
        // The listener is read on the main thread after the request, so setting it after execute()
        // still works if done before completion.
        if (listener != null) {
            listener.onResponseRecieved(t);
        }
    }

    public interface ResponseListener<T> {
        public void onResponseRecieved(T clazz);
    }
}

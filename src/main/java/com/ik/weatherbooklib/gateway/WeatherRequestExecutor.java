package com.ik.weatherbooklib.gateway;

import com.google.gson.Gson;
import unnamed.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Wrapper for deserialization from JSON to object.
 * Executes the request in the calling thread, waits for result and
 * returns object of the needed class.
 *
 */
public class WeatherRequestExecutor {


    public <T> T doGet(Class<T> clazz, String... url) {

        HttpClient httpClient = new DefaultHttpClient();
        Gson gson = new Gson();
        T object;
        try {

            // Only url[1..] are encoded, so a base URL in url[0] keeps its ':' and '/' intact.
            HttpGet httpGet = new HttpGet(encodeUrl(url));
            httpGet.addHeader("Accept", "application/json");
            httpGet.addHeader("Content-Type", "application/json; charset=utf-8");


            HttpResponse httpResponse = httpClient.execute(httpGet);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));


            // Gson maps the body onto clazz; a wrong shape or network error lands in the catch and
            // returns null.
            object = gson.fromJson(bufferedReader, clazz);
        } catch (Exception e) {
            object = null;
            Logger.log("RequestException", e.getMessage());
        } finally {
            // Runs on success and failure, so every call releases its own client's connections.
            httpClient.getConnectionManager().shutdown();
        }

        return object;

    }


    /**
     * Encodes the <code>url</code> parameter.
     *
     * @param url - first param url has to be a main part of the request
     *            others will be encoded and concatenated to the main.
     * @return the main part followed by the encoded rest
     */
    private String encodeUrl(String[] url) {
        StringBuilder builder = new StringBuilder();

        // Starts at 1 because url[0] is the base URL; with a single element the suffix is empty
        // and the base is returned unchanged.
        for (int i = 1; i < url.length; i++) {
            builder.append(url[i]);
        }

        String mainPart = builder.toString();

        try {
            // The whole joined suffix is encoded as one value, so "London" and ",uk" become
            // "London%2Cuk".
            mainPart = URLEncoder.encode(mainPart, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Throws ArrayIndexOutOfBoundsException when url is empty.
        return url[0] + mainPart;
    }

}

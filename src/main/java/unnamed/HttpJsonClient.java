/*
 * Fetches a URL with a GET request and decodes the JSON body into an instance of the requested
 * class using Gson. Any exception is logged and yields null, and the client's connection manager
 * is shut down after every call.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpJsonClient {

    private String buildUrl(String[] uri) {
        StringBuilder addr = new StringBuilder();
        for (int i = 1; i < uri.length; i++) {
            addr.append(uri[i]);
        }

        //Encoding
        String request = addr.toString();
        try {
            request = URLEncoder.encode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return (uri[0] + request);
    }

    public <T> T fetchJson(Class<T> oclass, String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        T result = null;

        Gson g = new Gson();
        try {
            HttpGet httpget = new HttpGet(buildUrl(uri));
            httpget.addHeader("Accept", "application/json");
            httpget.addHeader("Content-Type", "application/json; charset=utf-8");
            HttpResponse response = httpclient.execute(httpget);

            InputStream is = response.getEntity().getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            result = g.fromJson(br, oclass);
        } catch (Exception e) {
            Logger.log("RequestException", e.getMessage());
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return result;
    }

}

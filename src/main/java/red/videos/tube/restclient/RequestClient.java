/*
 * Builds, once, a shared Retrofit client that turns RequestInterface calls into HTTP requests.
 */
package red.videos.tube.restclient;

import retrofit.RestAdapter;

public class RequestClient {


    private static RequestInterface sApiClient;

    private static final String API_URL = "https://api.example/";

    public static RequestInterface getApiService() {
        if(sApiClient==null) {
            // The "api.url" system property overrides API_URL, but it is read only on the first
            // call.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("api.url", API_URL)).build();
            sApiClient = restAdapter.create(RequestInterface.class);
        }
        return sApiClient;
    }
}

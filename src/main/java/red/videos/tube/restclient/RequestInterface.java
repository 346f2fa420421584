/*
 * Declares the REST endpoints as asynchronous Retrofit calls; each method returns nothing and
 * hands its parsed result or error to the given Callback.
 */
package red.videos.tube.restclient;

import java.util.List;

import red.videos.tube.datamodel.Config;
import red.videos.tube.datamodel.Video;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RequestInterface {

    /**
     * The category path segment is filled from the argument, and the query asks the server to sort
     * by views.
     */
    @GET("/categories/{category}?sortby=views")
    void getCategory(@Path("category") String category, Callback<List<Video>> callback);

    @GET("/apps/app_71")
    void getConfig(Callback<Config> callback);


    @POST("/items/{id}/view")
    void viewVideo(@Path("id") String video_id,Callback<Response> callback);

    @POST("/items/{id}/share")
    void shareVideo(@Path("id") String video_id,Callback<Response> callback);
}

/*
 * Posts a Report as the request body to addreportinka and ignores any response body.
 */
package com.example.inkavideoplayer;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SeriesApiService {

    @POST("addreportinka")
    Call<Void> addReport(@Body Report output);

}

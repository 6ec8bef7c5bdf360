/*
 * Retrofit interface whose single call POSTs a Log body to the app_log path and returns an
 * Observable of the response.
 */
package com.jalnonex.net.api;

import com.jalnonex.data.HttpBean;
import com.jalnonex.data.Log;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogApiService {
    @POST("app_log")
    Observable<HttpBean<Object>> postEvent(@Body Log.LogBody log);
}

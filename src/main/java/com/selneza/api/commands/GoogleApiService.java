/*
 * Retrofit interface whose validate call sends a GET to v1/tokeninfo/, passing the token as the
 * access_token query parameter.
 */
package com.selneza.api.commands;

import com.selneza.model.TokenResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApiService {
    @GET("v1/tokeninfo/")
    Call<TokenResult> validate(@Query("access_token") String accessToken);
}

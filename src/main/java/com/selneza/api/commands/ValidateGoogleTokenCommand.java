/*
 * Checks a token against the token-info service at the base URL and reports the result to a
 * TokenListener. The constructor builds a Retrofit client for GoogleApiService once. execute makes
 * a blocking call, turns the reply into a TokenResult, and calls onTokenValid or onTokenInvalid
 * from its remaining duration. redo just runs execute again.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.TokenListener;
import com.selneza.model.TokenResult;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ValidateGoogleTokenCommand implements ICommand {
    private String BASE_API_URL = "https://www.googleapis.com/oauth2/";
    private TokenListener listener;
    private Bus bus;
    private String googleToken;
    private GoogleApiService googleApiService;

    public ValidateGoogleTokenCommand(Bus bus, String token, TokenListener listener) {
        this.listener = listener;
        this.bus = bus;
        this.googleToken = token;

        // build api service; the request carries the token, so nothing is logged
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Retrofit creates the implementation of the GoogleApiService interface. Gson maps JSON
        // replies onto TokenResult.
        googleApiService = new Retrofit.Builder()
                .baseUrl(BASE_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .build()
                .create(GoogleApiService.class);
    }


    @Override
    public void execute() throws IOException {
        Response<TokenResult> call = googleApiService.validate(googleToken).execute();
        TokenResult resultObject = getTokenResult(call);

        // treat token with 10 seconds or less left as expired
        if (resultObject.duration > 10){
            listener.onTokenValid();
        } else {
            listener.onTokenInvalid();
        }

    }

    private TokenResult getTokenResult(Response<TokenResult> call) throws IOException {
        if (call.isSuccessful()) {
            return call.body();
        } else {

            // An error reply is not thrown. Its body is parsed as JSON and wrapped in a
            // TokenResult, so an invalid token still reaches the duration check in execute.
            String text = call.errorBody().string();
            JsonObject jo = new JsonParser().parse(text).getAsJsonObject();
            return new TokenResult(jo);
        }
    }

    @Override
    public List<?> getResultList() {
        return null;
    }


    @Override
    public void redo() throws IOException {
        execute();
    }
}

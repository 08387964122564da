package com.melsarel.solvedge.budapp.main.retrofithttpclient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for APIInterface, built on first use.
 */
public class APIClient {

    // Equals R.string.serverURL: the local server stand-in. Retrofit needs the trailing "/".
    private static final String BASE_URL = "http://127.0.0.1:8765/budapp/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

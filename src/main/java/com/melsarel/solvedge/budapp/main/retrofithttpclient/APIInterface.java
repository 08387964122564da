/*
 * Declares two Retrofit GET calls: one fills five path segments to fetch a patCheckStatus, and the
 * other fills one segment to fetch a communityGroup. Each returns a Call that the caller runs.
 */
package com.melsarel.solvedge.budapp.main.retrofithttpclient;

import com.melsarel.solvedge.budapp.main.model.communityGroup;
import com.melsarel.solvedge.budapp.main.model.patCheckStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface APIInterface {
    /**
     * With encoded = true, Retrofit inserts each value as given, without percent-encoding, so
     * callers must encode reserved characters such as / themselves.
     */
    @GET("patCheckStatus/{username}/{password}/{name}/{serialno}/{version}")
    Call<patCheckStatus> patCheckStatus(@Path(value = "username", encoded = true) String username,
                                        @Path(value = "password", encoded = true) String password,
                                        @Path(value = "name", encoded = true) String name,
                                        @Path(value = "serialno", encoded = true) String serialno,
                                        @Path(value = "version",encoded = true)String version);
    @GET("communitygroup/{handshakeKey}")
    Call<communityGroup> getCommunitGroup( @Path(value = "handshakeKey", encoded = true)String handshakeKey);
}

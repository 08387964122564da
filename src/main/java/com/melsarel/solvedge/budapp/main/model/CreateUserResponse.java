/*
 * Gson copies a JSON response's createdAt, id, job and name keys into these public String fields,
 * and a key missing from the JSON leaves its field null.
 */
package com.melsarel.solvedge.budapp.main.model;

import com.google.gson.annotations.SerializedName;

public class CreateUserResponse {
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("id")
    public String id;
    @SerializedName("job")
    public String job;
    @SerializedName("name")
    public String name;
}

// Stand-in for Play Services' Scopes (the served basement jar no longer has the Fit scopes):
// the two Google Fit OAuth scope strings the app asks for.
package com.google.android.gms.common;

public final class Scopes {

    public static final String FITNESS_ACTIVITY_READ_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";
    public static final String FITNESS_LOCATION_READ = "https://www.googleapis.com/auth/fitness.location.read";

    private Scopes() {
    }
}

// Stand-in for Play Services' Scope (Play Services are not served whole here): an OAuth scope string.
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}

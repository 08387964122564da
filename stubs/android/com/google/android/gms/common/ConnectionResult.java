// Stand-in for Play Services' ConnectionResult (Play Services are not served whole here): the
// stand-in client always connects, so this is only the type of the failure callback's argument.
package com.google.android.gms.common;

public final class ConnectionResult {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

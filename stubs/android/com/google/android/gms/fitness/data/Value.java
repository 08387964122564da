// Stand-in for Google Fit's Value (Google Fit is not served here): one int or float reading.
package com.google.android.gms.fitness.data;

public final class Value {

    private final boolean isInt;
    private final int intValue;
    private final float floatValue;

    Value(int value) {
        isInt = true;
        intValue = value;
        floatValue = value;
    }

    Value(float value) {
        isInt = false;
        intValue = (int) value;
        floatValue = value;
    }

    public int asInt() {
        return intValue;
    }

    public float asFloat() {
        return floatValue;
    }

    @Override
    public String toString() {
        return isInt ? String.valueOf(intValue) : String.valueOf(floatValue);
    }
}

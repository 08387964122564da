// Stand-in for Google Fit's FitnessOptions (Google Fit is not served here): the app only
// declares a field of this type.
package com.google.android.gms.fitness;

public final class FitnessOptions {

    private FitnessOptions() {
    }
}

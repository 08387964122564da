package com.melsarel.solvedge.budapp.main.fitbitactivity;

import com.melsarel.solvedge.budapp.main.activityview.ActivityVitals;

/**
 * Fitbit Vitals screen: the vitals screen (day's values, day navigation, chart tiles) over the
 * Fitbit data RedirectActivity imported, without the Google Fit connection and its backfill.
 */
public class ActivityFitbitVitals extends ActivityVitals {

    @Override
    public void initFitness() {
    }
}

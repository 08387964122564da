package com.melsarel.solvedge.budapp.main.fitbitactivity;

import com.melsarel.solvedge.budapp.main.activityview.ActivitySleepDiary;

/**
 * Fitbit Sleep Diary screen: the sleep diary (7-day chart, day's details, day navigation) over the
 * Fitbit sleep RedirectActivity imported, without the Google Fit connection and its backfill.
 */
public class ActivityFitbitSleepDiary extends ActivitySleepDiary {

    @Override
    public void initFitness() {
    }
}

/*
 * Holds four float amounts for light sleep, deep sleep, REM sleep and awake time. Each starts at 0
 * and is overwritten by its setter, and no totals or percentages are computed here.
 */
package com.melsarel.solvedge.budapp.main.model;

public class SleepDiaryCount {
    private float lightSleep=0;
    private float deepSleep=0;
    private float remSleep=0;
    private float awake=0;

    public float getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(float lightSleep) {
        this.lightSleep = lightSleep;
    }

    public float getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(float deepSleep) {
        this.deepSleep = deepSleep;
    }

    public float getRemSleep() {
        return remSleep;
    }

    public void setRemSleep(float remSleep) {
        this.remSleep = remSleep;
    }

    public float getAwake() {
        return awake;
    }

    public void setAwake(float awake) {
        this.awake = awake;
    }
}

/*
 * Stand-in for the batterystats library, which no registry here serves: a small working
 * replacement with only the members this project calls.
 */
package com.github.abara.library.batterystats;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Reads the battery state from an ACTION_BATTERY_CHANGED intent.
 */
public class BatteryStats {

    private final Intent intent;

    public BatteryStats(Intent intent) {
        this.intent = intent;
    }

    /** The charge in percent, or -1 when the intent holds no level. */
    public int getLevel() {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}

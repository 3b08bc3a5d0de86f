/*
 * Turns battery data into labels and minute estimates. getBatteryHealth maps BatteryManager health
 * codes to text. getBatteryCapacity reads the device's rated capacity by reflection on the
 * internal PowerProfile class. The remaining methods multiply that capacity by fixed factors and
 * truncate to whole minutes, which callers format with ApplicationHelper.getStringTime. A capacity
 * of 0 makes every estimate 0.
 */
package tordebex.ctfastcharging.helpers;

import android.content.Context;
import android.os.BatteryManager;

public class BatteryHelper {
    public static String getBatteryHealth(int health) {
        String statusString = "Health Unknown";
        // Codes not listed here fall to the default and get the same "Health Unknown" label as
        // BATTERY_HEALTH_UNKNOWN.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                statusString = "Health Cold";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                statusString = "Battery Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                statusString = "Health Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                statusString = "Battery Overheat";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                statusString = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                statusString = "Health Unknown";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                statusString = "Unspecified Failure";
                break;
            default:
                statusString = "Health Unknown";
                break;
        }
        return statusString;
    }

    public static double getBatteryCapacity(Context mContext) {
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        // If the class or its constructor cannot be reached, the trace is printed and
        // mPowerProfile_ stays null. The call below then fails too, and 0 is returned.
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        double batteryCapacity = 0;
        try {
            // invoke returns a boxed value, and the cast unboxes it. Any failure leaves
            // batteryCapacity at 0.
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }

    public static int getMinPhoneTime(double batteryCapacity) {
        // The float factors are widened to double before multiplying. For example, capacity 3000
        // gives about 480.6 here, which truncates to 480 minutes, shown as "8h0m".
        double min = 0.16020115f * batteryCapacity;
        return (int) min;
    }

    public static int getMinWifiTime(double batteryCapacity) {
        double min = 0.17097701f * batteryCapacity;
        return (int) min;
    }

    public static int getMinMoviesTime(double batteryCapacity) {
        double min = 0.16738506f * batteryCapacity;
        return (int) min;
    }

    public static int getRemainingTime(double batteryCapacity) {
        // For example, capacity 3000 gives 1950 minutes.
        double min = 0.65f * batteryCapacity;
        return (int) min;
    }

    /**
     * Starts from 9% of capacity. AC charging cuts it by 25%, and each setting passed as false
     * cuts a further 10%; true flags leave it unchanged. For example, 3000 with AC and all five
     * settings off gives 270 × 0.75 × 0.9^5 ≈ 119.6, returned as 119.
     */
    public static int getChargingTime(double batteryCapacity, boolean isAC, boolean isWifi, boolean isBluetooth, boolean isAutoSync, boolean isAutoRotate, boolean isAutoBrightness) {
        double min = 0.09f * batteryCapacity;
        if (isAC == true) {
            min = min * 0.75;
        } else {
        }
        if (isWifi) {

        } else {
            min = min * 0.9;
        }

        if (isBluetooth) {

        } else {
            min = min * 0.9;
        }

        if (isAutoSync) {

        } else {
            min = min * 0.9;
        }

        if (isAutoRotate) {

        } else {
            min = min * 0.9;
        }

        if (isAutoBrightness) {

        } else {
            min = min * 0.9;
        }
        return (int) min;
    }
}

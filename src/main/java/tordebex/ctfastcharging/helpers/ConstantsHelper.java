/*
 * Holds string keys in two nested groups: ad-related keys, and fast-charging keys made of one
 * on/off key for the charge mode plus one status key each for Wi-Fi, Bluetooth, sync, rotation and
 * brightness. Each value equals its field name.
 */
package tordebex.ctfastcharging.helpers;

public class ConstantsHelper {

    public static class AdMode {
        public static String adModBannerType1 = "adModBannerType1";
        public static String adModInterstitial1 = "adModInterstitial1";
        public static String AD_PROMOTION = "AD_PROMOTION";
    }

    public static class FastChargingMode {
        public static String FCM_CHARGE_MODE_ON_OFF = "FCM_CHARGE_MODE_ON_OFF";
        public static String FCM_WIFI_STATUS = "FCM_WIFI_STATUS";
        public static String FCM_BLUETOOTH_STATUS = "FCM_BLUETOOTH_STATUS";
        public static String FCM_SYNC_STATUS = "FCM_SYNC_STATUS";
        public static String FCM_ROTATE_STATUS = "FCM_ROTATE_STATUS";
        public static String FCM_BRIGHTNESS_STATUS = "FCM_BRIGHTNESS_STATUS";
    }
}

/*
 * Holds one shared object, reached through getInstance, for the latest battery readings, rated
 * capacity, recommended apps and a last-activity string. All fields are public and read or written
 * directly by other code.
 */
package tordebex.ctfastcharging.helpers;

import tordebex.ctfastcharging.AppApplication;
import tordebex.ctfastcharging.models.RecommendModel;

import java.util.ArrayList;

public class DataSingletonHelper {

    private static DataSingletonHelper INSTANCE = null;

    protected DataSingletonHelper() {

    }

    /**
     * The instance is built lazily on the first call and reused afterwards.
     */
    public static DataSingletonHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataSingletonHelper();
        }
        return INSTANCE;
    }

    public int level = 0;
    public int temperature = 0;
    public int voltage = 0;
    public int plugged = 0;
    public int health = 0;
    public String technology = "";
    /**
     * Capacity is read by reflection only once, when the instance is first built, so later reads
     * reuse that value.
     */
    public double capacity = BatteryHelper.getBatteryCapacity(AppApplication.getAppContext());
    public RecommendModel firstRecommendApp = new RecommendModel();

    public ArrayList<RecommendModel> listRecommend = new ArrayList<>();

    public String lastActivity = "";
}

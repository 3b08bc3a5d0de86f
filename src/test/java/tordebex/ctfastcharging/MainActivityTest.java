/*
 * Checks MainActivity's tabs and how it handles the battery broadcast. The tab shown is read from
 * the framework fragment manager's tabcontent container. Tabs 1 and 2 switch between the Main and
 * Charging fragments. A broadcast stores every battery value in the shared singleton but redraws
 * only the tab currently shown.
 */
package tordebex.ctfastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.fragments.ChargingFragment;
import tordebex.ctfastcharging.fragments.MainFragment;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;

public class MainActivityTest extends AppTestSupport {
    @Test
    public void opensOnChargingTabAndSwitchesWithTabs1And2Only() {
        MainActivity activity = startMain(57, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(visibleTab(activity) instanceof ChargingFragment);
        // On the Charging tab at startup, the type-1 banner is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.llBannerType1).getVisibility());

        click(activity, R.id.lllTab1);
        assertTrue(visibleTab(activity) instanceof MainFragment);
        // Tabs 3 and 4 leave the Main tab showing.
        click(activity, R.id.lllTab3);
        click(activity, R.id.lllTab4);
        assertTrue(visibleTab(activity) instanceof MainFragment);
        click(activity, R.id.lllTab2);
        assertTrue(visibleTab(activity) instanceof ChargingFragment);

        // Turning the device rebuilds the shown tab with its no-argument constructor.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // The rebuilt activity opens on the Charging tab.
        assertTrue(visibleTab(turned) instanceof ChargingFragment);
    }

    @Test
    public void batteryBroadcastUpdatesValuesAndOnlyTheVisibleTab() {
        MainActivity activity = startMain(57, BatteryManager.BATTERY_PLUGGED_AC);
        click(activity, R.id.lllTab1);
        // Both tabs use tvStatus, so this holds the Main tab's view before switching away, and
        // later lookups find the Charging tab's view.
        TextView mainTabLevel = (TextView) activity.findViewById(R.id.tvStatus);
        click(activity, R.id.lllTab2);

        battery(batteryIntent(80, BatteryManager.BATTERY_PLUGGED_USB).putExtra("temperature", 250).putExtra("voltage", 4000)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_OVERHEAT).putExtra("technology", "Li-poly"));

        DataSingletonHelper data = DataSingletonHelper.getInstance();
        assertEquals(80, data.level);
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, data.plugged);
        assertEquals(250, data.temperature);
        assertEquals(4000, data.voltage);
        assertEquals(BatteryManager.BATTERY_HEALTH_OVERHEAT, data.health);
        assertEquals("Li-poly", data.technology);
        assertEquals("80", text(activity, R.id.tvStatus));
        // The Main tab's view still shows the old level, so hidden tabs are not updated.
        assertEquals("57", mainTabLevel.getText().toString());
    }

    private static Fragment visibleTab(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.tabcontent);
    }
}

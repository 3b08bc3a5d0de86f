package tordebex.ctfastcharging;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tordebex.ctfastcharging.activities.MainActivity;

/**
 * Starts the app under Robolectric as a device would (AppTestSupport does the device's part: the
 * config server stand-in, the sticky battery broadcast, the brightness mode), with MainActivity
 * started through the manifest's AppApplication. Draws the Charging tab into
 * target/charging.png and the Main tab into target/main.png, and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class Launcher extends AppTestSupport {
    /**
     * Runs the app as a device would, then writes each tab's drawing and texts so they can be
     * checked by eye.
     */
    @Test
    public void start() throws Exception {
        MainActivity activity = startMain(57, BatteryManager.BATTERY_PLUGGED_AC);
        // The Charging tab is drawn with the recommend list in it if it arrives within 5 s; a
        // false result does not stop the run.
        waitForRecommend();
        show(activity, "charging");
        // lllTab1 switches to the Main tab.
        click(activity, R.id.lllTab1);
        show(activity, "main");
    }

    private static void show(MainActivity activity, String name) throws Exception {
        // Runs 5 s of delayed main-thread work, such as animations and posted layout, before
        // drawing. createBitmap throws if the decor view has not been laid out to a non-zero size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " tab, drawn in target/" + name + ".png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Only shown, non-empty texts are printed. Line breaks become spaces so each text stays on
        // one output line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs the app rather than checking it: it resolves the launcher activity from the manifest as a
 * home screen would, builds it under Robolectric and prints the screen's title, each RecyclerView
 * with its row count and the text of each clickable TextView. It asserts nothing, so it fails only
 * if launching or printing throws.
 */
package titan.love.waterfall.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would and prints what its screen holds:
 * mvn test -Dtest=StartEditor (Surefire's default includes leave this class out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        // Starts at the decor view so both the window's title area and the content are walked.
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Tested before ViewGroup because RecyclerView is one; this way its rows are counted, not
        // printed. Each RecyclerView needs an id, since getResourceEntryName throws for a view
        // without one.
        if (view instanceof RecyclerView) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println("Picker " + name + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (view instanceof TextView && view.isClickable()) {
            System.out.println("Button: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

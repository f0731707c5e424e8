/*
 * Helpers that let tests reach screens the way a user would: start whatever activity the manifest
 * marks as the launcher, tap a category row, and build the activity that the previous one asked to
 * start. Robolectric records startActivity calls instead of running them, so next turns the
 * recorded intent into a live controller. The text and sounds helpers read a TextView's text and
 * the shadow of the private SoundPool inside HAUtilities.
 */
package com.zennonor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonor.Activities.HAGameActivity_new;
import com.zennonor.AppSettings.HAUtilities;
import com.zennonor.Prince2TrainerEN.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/**
 * Drives the app as Android does: the manifest's launcher first, then the screens it opens.
 */
public final class App {

    private App() {
    }

    @SuppressWarnings("unchecked")
    public static ActivityController< Activity > startLauncher() throws ClassNotFoundException {
        // Limiting the query to the app's own package means the first match is this app's launcher
        // activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Looked up by name, so the test need not hardcode which activity the manifest marks as
        // launcher.
        Class< Activity > launcherClass = (Class< Activity >) Class.forName(launcher.activityInfo.name);
        // setup runs create, start, post-create, resume and visible, so the list is filled before
        // the caller taps it.
        return Robolectric.buildActivity(launcherClass, main).setup();
    }

    /** Chooses the category at the position from the launcher and opens the game it starts. */
    public static ActivityController< HAGameActivity_new > chooseCategory(int position) throws ClassNotFoundException {
        Activity launcher = startLauncher().get();
        ListView categoryListview = launcher.findViewById(R.id.category_listview);
        // performItemClick with a null view still calls the listener with that position, as a real
        // tap would.
        categoryListview.performItemClick(null, position, position);
        return next(launcher, HAGameActivity_new.class);
    }

    /** Builds the activity of the given class that the activity started last. */
    public static < T extends Activity > ActivityController< T > next(Activity from, Class< T > activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the intent received when nothing, or a different activity, was started.
        // getNextStartedActivity also removes the intent, so each start is used only once.
        if (intent == null || !intent.getComponent().getClassName().equals(activityClass.getName())) {
            throw new AssertionError("expected " + activityClass.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static ShadowSoundPool sounds() throws ReflectiveOperationException {
        // Reflection reads the private field because HAUtilities has no accessor for it; init must
        // have run first.
        Field soundPool = HAUtilities.class.getDeclaredField("soundPool");
        soundPool.setAccessible(true);
        return shadowOf((SoundPool) soundPool.get(HAUtilities.getInstance()));
    }
}

/*
 * Asks the package manager for every activity of this package that answers MAIN with the LAUNCHER
 * category. It builds each one on a fresh Robolectric application and checks that none finishes
 * itself at start. The sorted simple names must equal the seven listed, so adding or dropping a
 * launcher entry fails here until the list changes.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void everyLauncherScreenOpensOnAFreshInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			names.add(type.getSimpleName());
			Activity activity = Robolectric.buildActivity(type).setup().get();
			// Runs tasks posted during setup, which could finish the activity, before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(type.getSimpleName(), activity.isFinishing());
		}
		// sort(null) uses natural string order, so the order the query returns does not matter.
		names.sort(null);
		assertEquals(Arrays.asList("ClpActivity", "DygActivity", "GcvActivity", "NoteActivity", "SasActivity", "TccActivity", "TraActivity"), names);
	}
}

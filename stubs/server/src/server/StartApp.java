// The host's part of starting the app against the backend's replacement (stubs/server); not a test.
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bravinix.volunteer.pu.FirstPageActivity;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.ui.CityChooseActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of starting the app, and no more (README: `mvn -q test -Dtest=StartApp`): starts the replacement
 * backend, launches the launcher FirstPageActivity under Robolectric, taps 同意 as the user would, grants the
 * permissions the app asks for, picks 全国 on the first-run city screen, follows AppStart to MainActivity, and prints
 * each screen's visible text. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Server.start();
		try {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
					"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
					"android.permission.CAMERA");
			Activity screen = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
			print(screen);
			screen.findViewById(R.id.agreeTV).performClick();
			while (!(screen instanceof MainActivity)) {
				Intent next = null;
				for (int i = 0; i < 300 && next == null; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					next = shadowOf(screen).getNextStartedActivity();
					if (next == null) Thread.sleep(20);
				}
				if (next == null) throw new IllegalStateException(screen.getClass().getSimpleName() + " went nowhere");
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				settle();
				print(screen);
				if (screen instanceof CityChooseActivity) {
					ListView provinces = (ListView) screen.findViewById(R.id.provinceListView);
					provinces.performItemClick(null, 1, 1);
				}
			}
		} finally {
			Server.stop();
		}
	}

	/** Lets the screen's requests come back (a second of the app's own time and of real time). */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(Screen.text(screen));
	}
}

// Stand-in for MobTools' m.framework.utils.Utils (MobTools jar, not served by any registry): the
// screen size and dip conversion the app uses, read from the context's display metrics.
package m.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dipToPx(Context context, int dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (dip * metrics.density + 0.5f);
	}
}

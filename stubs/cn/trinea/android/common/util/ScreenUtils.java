// Stand-in replacement for the trinea android-common library's ScreenUtils: dp to px by the display density.
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

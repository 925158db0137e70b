// Stand-in for ViewPump's ViewPumpContextWrapper: no view interception here, the base context is used as is.
package io.github.inflationx.viewpump;

import android.content.Context;

public class ViewPumpContextWrapper {
    public static Context wrap(Context base) {
        return base;
    }
}

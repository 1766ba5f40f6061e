// Stand-in for the SDK class of this name.
package org.appcelerator.kroll;

import android.content.Context;

/**
 * The script runtime of the application.
 */
public abstract class KrollRuntime {
    private static KrollRuntime instance;

    public static void init(Context context, KrollRuntime runtime) {
        instance = runtime;
    }

    public static KrollRuntime getInstance() {
        return instance;
    }

    /**
     * Runs a script and returns its result.
     */
    public abstract Object evalString(String source);
}

// Stand-in for the SDK class of this name: hands messages to android.util.Log.
package org.appcelerator.kroll.common;

/**
 * Logging of the kroll classes.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

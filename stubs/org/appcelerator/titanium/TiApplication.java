// Stand-in for the SDK class of this name: the application base with its app info, stylesheet and properties.
package org.appcelerator.titanium;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The running application: holds the app info, the stylesheet and the system properties.
 */
public abstract class TiApplication extends Application {
    private static TiApplication instance;

    protected ITiAppInfo appInfo;
    protected TiStylesheet stylesheet;
    private Properties systemProperties;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        systemProperties = new Properties(getSharedPreferences("properties", Context.MODE_PRIVATE));
    }

    public static TiApplication getInstance() {
        return instance;
    }

    public ITiAppInfo getAppInfo() {
        return appInfo;
    }

    public TiStylesheet getStylesheet() {
        return stylesheet;
    }

    public Properties getSystemProperties() {
        return systemProperties;
    }

    public void postAppInfo() {
    }

    public void postOnCreate() {
    }

    public void verifyCustomModules(TiRootActivity root) {
    }

    /**
     * Strings kept in the application's shared preferences.
     */
    public static class Properties {
        private final SharedPreferences preferences;

        Properties(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key) {
            return preferences.getString(key, null);
        }

        public void setString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}

/*
 * Reports fixed application metadata to the Titanium runtime through ITiAppInfo, with each getter
 * returning a constant. Constructing it also sets the system property ti.deploytype to production
 * on the given application. Construction therefore has a side effect and needs a non-null
 * TiApplication.
 */
package com.welnonia.dbw;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class DbwAppInfo implements ITiAppInfo {
    private static final String LCAT = "AppInfo";

    /**
     * DbwApplication creates this before KrollRuntime.init, so the deploy type is already set when
     * the runtime starts.
     */
    public DbwAppInfo(TiApplication app) {
        app.getSystemProperties().setString("ti.deploytype", "production");
    }

    @Override
    public String getId() {
        return "com.welnonia.dbw";
    }

    @Override
    public String getName() {
        return "DBW";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getPublisher() {
        return "sample-publisher";
    }

    @Override
    public String getUrl() {
        return "http://app-vendor.example";
    }

    @Override
    public String getCopyright() {
        return "2012 by sample-publisher";
    }

    @Override
    public String getDescription() {
        return "not specified";
    }

    @Override
    public String getIcon() {
        return "appicon.png";
    }

    @Override
    public boolean isAnalyticsEnabled() {
        // Returning true reports analytics as enabled to the runtime.
        return true;
    }

    @Override
    public String getGUID() {
        return "YOUR_APP_GUID";
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean isNavBarHidden() {
        return false;
    }
}

// Stand-in for the SDK interface of this name.
package org.appcelerator.titanium;

/**
 * The application's metadata.
 */
public interface ITiAppInfo {
    String getId();

    String getName();

    String getVersion();

    String getPublisher();

    String getUrl();

    String getCopyright();

    String getDescription();

    String getIcon();

    boolean isAnalyticsEnabled();

    String getGUID();

    boolean isFullscreen();

    boolean isNavBarHidden();
}

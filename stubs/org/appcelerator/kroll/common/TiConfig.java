// Stand-in for the SDK class of this name.
package org.appcelerator.kroll.common;

/**
 * Build-time switches.
 */
public class TiConfig {
    public static final boolean LOGD = false;
}

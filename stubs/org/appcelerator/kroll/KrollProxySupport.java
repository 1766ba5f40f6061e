// Stand-in for the SDK interface of this name.
package org.appcelerator.kroll;

/**
 * The Java side of a script object.
 */
public interface KrollProxySupport {
    Object getProperty(String name);
}

// Stand-in for the SDK class of this name.
package org.appcelerator.titanium;

/**
 * The application's stylesheet; holds no styles here.
 */
public class TiStylesheet {
}

// Stand-in for the SDK's bootstrap of an external module.
package org.appcelerator.kroll;

import org.mozilla.javascript.Scriptable;

/**
 * Makes the script object of an external module.
 */
public interface KrollExternalModule {
    Scriptable bootstrap(Scriptable scope);
}

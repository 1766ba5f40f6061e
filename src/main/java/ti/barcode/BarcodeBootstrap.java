/*
 * Builds the script object that require('ti.barcode') yields: the module prototype is constructed
 * once, when none exists yet, and its jsConstructor makes the object in the caller's scope.
 */
package ti.barcode;

import org.appcelerator.kroll.KrollExternalModule;
import org.mozilla.javascript.Scriptable;

/**
 * Makes the script object that require('ti.barcode') returns.
 */
public class BarcodeBootstrap implements KrollExternalModule {
    @Override
    public Scriptable bootstrap(Scriptable scope) {
        if (BarcodeModulePrototype.getProxyPrototype() == null) {
            new BarcodeModulePrototype();
        }
        return (Scriptable) BarcodeModulePrototype.getProxyPrototype().jsConstructor(scope, new Object[0]);
    }
}

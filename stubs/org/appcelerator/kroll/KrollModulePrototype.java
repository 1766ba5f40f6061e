// Stand-in for the SDK class of this name: the module base prototype with addEventListener.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * The prototype that every module's prototype chains to; it holds addEventListener(name, fn).
 */
public class KrollModulePrototype extends Proxy {
    private static final String CLASS_TAG = "KrollModule";
    private static final int Id_addEventListener = 1;
    private static KrollModulePrototype proxyPrototype;

    protected boolean isModule;

    public static KrollModulePrototype getProxyPrototype() {
        if (proxyPrototype == null) {
            proxyPrototype = new KrollModulePrototype();
        }
        return proxyPrototype;
    }

    @Override
    protected int getMaxPrototypeId() {
        return Id_addEventListener;
    }

    @Override
    protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
        return KrollProxy.createProxy(KrollModule.class, getRhinoObject(), args, creationUrl);
    }

    @Override
    protected int findPrototypeId(String s) {
        // Only addEventListener is defined here. Titanium modules also give scripts
        // removeEventListener and fireEvent.
        return "addEventListener".equals(s) ? Id_addEventListener : 0;
    }

    @Override
    protected void initPrototypeId(int id) {
        initPrototypeMethod(CLASS_TAG, id, "addEventListener", 2);
    }

    @Override
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        if (!f.hasTag(CLASS_TAG)) {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }
        KrollProxy proxy = (KrollProxy) ((Proxy) thisObj).getProxy();
        proxy.addEventListener((String) args[0], (Function) args[1]);
        return Undefined.instance;
    }

    @Override
    public String getClassName() {
        return CLASS_TAG;
    }
}

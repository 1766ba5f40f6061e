// Stand-in for the SDK class of this name: a Rhino script object joined to its Java proxy.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A script object whose methods come from its prototype map and whose state lives in its proxy.
 */
public abstract class Proxy extends IdScriptableObject {
    private KrollProxySupport proxy;

    protected Proxy() {
        activatePrototypeMap(getMaxPrototypeId());
    }

    protected abstract int getMaxPrototypeId();

    protected abstract KrollProxySupport createProxy(String creationUrl, Object[] args);

    protected Class<? extends Proxy> getParent() {
        return null;
    }

    public KrollProxySupport getProxy() {
        return proxy;
    }

    public Scriptable getRhinoObject() {
        return this;
    }

    public Object getProperty(String name) {
        return proxy.getProperty(name);
    }

    @Override
    protected Object getInstanceIdValue(int id) {
        return getInstanceIdValue(id, this);
    }

    protected Object getInstanceIdValue(int id, Scriptable start) {
        return super.getInstanceIdValue(id);
    }

    @Override
    protected void setInstanceIdValue(int id, Object value) {
        setInstanceIdValue(id, this, value);
    }

    protected void setInstanceIdValue(int id, Scriptable start, Object value) {
        super.setInstanceIdValue(id, value);
    }

    /**
     * Makes a new object of this class in the scope, joined to the proxy that its createProxy returns.
     */
    public Object jsConstructor(Scriptable scope, Object[] args) {
        try {
            Proxy object = getClass().newInstance();
            object.setParentScope(ScriptableObject.getTopLevelScope(scope));
            object.proxy = object.createProxy(null, args);
            return object;
        } catch (ReflectiveOperationException e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }
}

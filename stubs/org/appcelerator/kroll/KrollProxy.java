// Stand-in for the SDK class of this name: stored properties and event listeners of a script object.
package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The Java side of a script object: its stored properties and its event listeners.
 */
public class KrollProxy implements KrollProxySupport {
    private final Map<String, Object> properties = new HashMap<>();
    private final Map<String, List<Function>> listeners = new HashMap<>();
    private Scriptable rhinoObject;

    public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Scriptable object,
            Object[] args, String creationUrl) {
        try {
            KrollProxy proxy = proxyClass.newInstance();
            proxy.rhinoObject = object;
            return proxy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void addEventListener(String name, Function listener) {
        listeners.computeIfAbsent(name, key -> new ArrayList<>()).add(listener);
    }

    /**
     * Calls each listener of the event with an event object holding the entries of data.
     */
    public void fireEvent(String name, Map<String, Object> data) {
        Context cx = Context.enter();
        try {
            Scriptable scope = ScriptableObject.getTopLevelScope(rhinoObject);
            // The event object here holds only the entries of data. Titanium also sets type and
            // source on the event it passes to listeners.
            for (Function listener : listeners.getOrDefault(name, new ArrayList<>())) {
                Scriptable event = cx.newObject(scope);
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    ScriptableObject.putProperty(event, entry.getKey(), entry.getValue());
                }
                listener.call(cx, scope, rhinoObject, new Object[] {event});
            }
        } finally {
            Context.exit();
        }
    }
}

// Stand-in for the SDK class of this name: turns script values into Java ones.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Converts the arguments that scripts pass to the bindings.
 */
public class TypeConverter {
    /**
     * A script object becomes a HashMap of its converted entries, a wrapped Java object itself,
     * and undefined null.
     */
    public static Object jsObjectToJavaObject(Object value, Scriptable scope) {
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        if (Undefined.isUndefined(value)) {
            return null;
        }
        if (value instanceof Scriptable) {
            Scriptable object = (Scriptable) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Object id : object.getIds()) {
                String name = String.valueOf(id);
                map.put(name, jsObjectToJavaObject(ScriptableObject.getProperty(object, name), scope));
            }
            return map;
        }
        return value;
    }

    public static boolean jsObjectToJavaBoolean(Object value, Scriptable scope) {
        return Context.toBoolean(value);
    }
}

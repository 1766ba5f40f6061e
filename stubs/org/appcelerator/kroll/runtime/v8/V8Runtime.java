// Stand-in for the SDK class of this name: V8 can't be had here, so scripts run on Rhino.
package org.appcelerator.kroll.runtime.v8;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Runs scripts in one scope kept across calls, whose require(id) returns the external module of that id.
 */
public class V8Runtime extends KrollRuntime {
    private final Map<String, Class<? extends KrollExternalModule>> externalModules = new HashMap<>();
    private final Map<String, Scriptable> modules = new HashMap<>();
    private ScriptableObject scope;

    public void addExternalModule(String id, Class<? extends KrollExternalModule> bootstrap) {
        externalModules.put(id, bootstrap);
    }

    @Override
    public Object evalString(String source) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            if (scope == null) {
                scope = cx.initStandardObjects();
                // This require only resolves ids given to addExternalModule, creating each once.
                // Titanium's require also loads CommonJS script files by path.
                scope.put("require", scope, new LambdaFunction(scope, "require", 1,
                        (callContext, callScope, thisObj, args) -> require(Context.toString(args[0]))));
            }
            return cx.evaluateString(scope, source, "eval", 1, null);
        } finally {
            Context.exit();
        }
    }

    /**
     * Creates the module through its bootstrap the first time and returns the same object afterwards.
     */
    private Scriptable require(String id) {
        return modules.computeIfAbsent(id, key -> {
            try {
                return externalModules.get(key).newInstance().bootstrap(scope);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

/*
 * Exposes a barcode module to Rhino-run JavaScript. It publishes integer constants, the methods
 * capture, setUseLED, cancel and parse, and the properties useFrontCamera and useLED, and each of
 * these forwards to the BarcodeModule proxy behind the script object. Rhino resolves a name
 * through findPrototypeId or findInstanceIdInfo, builds functions in initPrototypeId, and routes
 * calls to execIdCall or to the instance-value accessors, which first walk the prototype chain to
 * a BarcodeModulePrototype. A static field holds the first plain instance as the shared prototype.
 * Errors thrown inside method bodies reach script as runtime exceptions.
 */
package ti.barcode;

import java.util.HashMap;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class BarcodeModulePrototype extends KrollModulePrototype {
    private static final String TAG = "BarcodeModulePrototype";
    private static final String CLASS_TAG = "BarcodeModule";
    private static final boolean DBG = TiConfig.LOGD;
    /**
     * Shared prototype: set by the first constructed instance whose exact class is this one and
     * cleared by dispose, so getProxyPrototype returns null before any construction and after
     * dispose.
     */
    private static BarcodeModulePrototype barcodeModulePrototype;

    public static BarcodeModulePrototype getProxyPrototype() {
        return barcodeModulePrototype;
    }

    public static void dispose() {
        barcodeModulePrototype = null;
    }

    public BarcodeModulePrototype() {
        super();
        // The exact-class check keeps subclass instances from becoming the shared prototype; only
        // the first plain instance registers, and later ones leave the field alone.
        if ((barcodeModulePrototype == null) && (this.getClass().equals(BarcodeModulePrototype.class))) {
            barcodeModulePrototype = this;
        }

        this.isModule = true;

        // The FORMAT_ names and the content-kind names reuse the same small integers; for example
        // FORMAT_UPC_A and TEXT are both 4. A value only has meaning together with the property it
        // came from.
        putConst("GEOLOCATION", this, 6);
        putConst("FORMAT_UPC_A", this, 4);
        putConst("FORMAT_UPC_E", this, 3);
        putConst("UNKNOWN", this, 0);
        putConst("FORMAT_QR_CODE", this, 1);
        putConst("TELEPHONE", this, 3);
        putConst("BOOKMARK", this, 9);
        putConst("CONTACT", this, 8);
        putConst("FORMAT_CODE_39", this, 8);
        putConst("WIFI", this, 10);
        putConst("FORMAT_ITF", this, 9);
        putConst("FORMAT_CODE_128", this, 7);
        putConst("CALENDAR", this, 5);
        putConst("FORMAT_EAN_8", this, 5);
        putConst("FORMAT_NONE", this, 0);
        putConst("FORMAT_EAN_13", this, 6);
        putConst("TEXT", this, 4);
        putConst("FORMAT_DATA_MATRIX", this, 2);
        putConst("EMAIL", this, 7);
        putConst("URL", this, 1);
        putConst("SMS", this, 2);
    }

    @Override
    public Scriptable getPrototype() {
        // Builds a two-step chain: every other instance points to the shared one, and the shared
        // one points to the Kroll module prototype, so lookups fall through to the base module
        // members.
        if (this == barcodeModulePrototype) {
            return KrollModulePrototype.getProxyPrototype();
        } else {
            return barcodeModulePrototype;
        }
    }

    @Override
    protected Class<? extends Proxy> getParent()
    {
        return KrollModulePrototype.class;
    }

    @Override
    protected KrollProxySupport createProxy(String creationUrl, Object[] args)
    {
        // Creates the native BarcodeModule bound to this object's Rhino peer, passing the script's
        // constructor arguments and creation URL along.
        return KrollProxy.createProxy(BarcodeModule.class, getRhinoObject(), args, creationUrl);
    }

    public void capture(Context cx, Scriptable thisObj, Object[] args) {
        if (DBG) Log.d(TAG, "capture()");
        try {
            BarcodeModule module = (BarcodeModule) ((Proxy) thisObj).getProxy();

            // params stays null when capture is called with no argument. A first argument that
            // does not convert to a HashMap fails the cast, and that failure is rethrown to
            // script.
            HashMap params = null;
            if (args.length > 0) {
                params = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
            }
            module.capture(params);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    public void setUseLED(Context cx, Scriptable thisObj, Object[] args) {
        if (DBG) Log.d(TAG, "setUseLED()");
        try {
            BarcodeModule module = (BarcodeModule) ((Proxy) thisObj).getProxy();
            // A missing argument and a non-Boolean argument both end in an
            // IllegalArgumentException, which the catch turns into a script error, so the module
            // is not changed; the useLED property setter instead logs and applies.
            if (args.length < 1) {
                throw new IllegalArgumentException("setUseLED: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean useLED;
            if (args[0] instanceof Boolean) {
                useLED = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            module.setUseLED(useLED);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    public void cancel(Context cx, Scriptable thisObj, Object[] args) {
        if (DBG) Log.d(TAG, "cancel()");
        try {
            BarcodeModule module = (BarcodeModule) ((Proxy) thisObj).getProxy();
            module.cancel();
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    public void parse(Context cx, Scriptable thisObj, Object[] args) {
        if (DBG) Log.d(TAG, "parse()");
        try {
            BarcodeModule module = (BarcodeModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("parse: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            // Unlike capture, parse requires its first argument; any extra arguments are ignored.
            HashMap params = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
            module.parse(params);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    public Boolean getter_useFrontCamera() {
        if (DBG) Log.d(TAG, "get useFrontCamera");
        // Reads straight from the module on each access; nothing is cached on the prototype.
        BarcodeModule module = (BarcodeModule) getProxy();
        return module.useFrontCamera();
    }

    public void setter_useFrontCamera(Object value) {
        if (DBG) Log.d(TAG, "set useFrontCamera");
        BarcodeModule module = (BarcodeModule) getProxy();
        // A non-Boolean value is only logged; it is still converted and applied.
        if (!(value instanceof Boolean)) {
            String error = "Invalid value, expected type Boolean, got: " + value;
            Log.e(TAG, error);
        }
        module.setUseFrontCamera(TypeConverter.jsObjectToJavaBoolean(value, this));
    }

    /**
     * Property-assignment path for useLED, used by setInstanceIdValue; the setUseLED method is the
     * path that rejects non-Boolean values.
     */
    public void setter_useLED(Object value) {
        if (DBG) Log.d(TAG, "set useLED");
        BarcodeModule module = (BarcodeModule) getProxy();
        if (!(value instanceof Boolean)) {
            String error = "Invalid value, expected type Boolean, got: " + value;
            Log.e(TAG, error);
        }
        module.setUseLED(TypeConverter.jsObjectToJavaBoolean(value, this));
    }

    /**
     * Prototype ids run from 1 to MAX_PROTOTYPE_ID with no gaps. Adding a method needs a new id, a
     * larger MAX_PROTOTYPE_ID and matching cases in findPrototypeId, initPrototypeId and
     * execIdCall.
     */
    private static final int Id_constructor = 1, Id_capture = 2, Id_setUseLED = 3, Id_cancel = 4, Id_parse = 5;

    public static final int MAX_PROTOTYPE_ID = 5;

    @Override
    protected int getMaxPrototypeId() {
        return MAX_PROTOTYPE_ID;
    }

    @Override
    protected int findPrototypeId(String s) {
        int id = 0;
        String candidate = null;
        // Pick the only candidate name of this length, then verify it matches.
        switch (s.length()) {
            // Example: "cancel" has length 6, so candidate is "cancel" and id 4 survives the
            // check. "cancer" also has length 6 but fails equals and yields 0, and a length of 8
            // matches no case and yields 0.
            case 5:
                candidate = "parse";
                id = Id_parse;
                break;
            case 6:
                candidate = "cancel";
                id = Id_cancel;
                break;
            case 7:
                candidate = "capture";
                id = Id_capture;
                break;
            case 9:
                candidate = "setUseLED";
                id = Id_setUseLED;
                break;
            case 11:
                candidate = "constructor";
                id = Id_constructor;
                break;

        }
        // Comparing by reference first skips equals() for interned names. When no length matched,
        // candidate stays null and the id stays 0.
        if (candidate != null && candidate != s && !candidate.equals(s)) {
            id = 0;
        }
        return id;
    }

    protected void initPrototypeId(int id) {
        String s;
        int arity;
        // Arity is the parameter count given to the generated function object; Rhino does not
        // enforce it, so each method body checks args itself.
        switch (id) {
            case Id_constructor:
                arity = 0;
                s = "constructor";
                break;
            case Id_capture:
                arity = 1;
                s = "capture";
                break;
            case Id_setUseLED:
                arity = 1;
                s = "setUseLED";
                break;
            case Id_cancel:
                arity = 0;
                s = "cancel";
                break;
            case Id_parse:
                arity = 1;
                s = "parse";
                break;

            // Ids this class does not define belong to the parent prototype, which initializes
            // them and sets up their functions.
            default:
                super.initPrototypeId(id);
                return;
        }
        initPrototypeMethod(CLASS_TAG, id, s, arity);
    }

    @Override
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result;
        // Only functions created by initPrototypeMethod with CLASS_TAG carry this tag; functions
        // of the parent classes are handled by super.
        if (!f.hasTag(CLASS_TAG)) {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }
        // Walk up the prototype chain to the nearest BarcodeModulePrototype.
        while (thisObj != null && !(thisObj instanceof BarcodeModulePrototype)) {
            thisObj = thisObj.getPrototype();
        }
        int id = f.methodId();

        switch (id) {
            case Id_constructor:
                // The constructor returns the result of jsConstructor directly, while every other
                // method here returns undefined to script.
                return jsConstructor(scope, args);
            case Id_capture: {
                capture(cx, thisObj, args);
                result = Undefined.instance;
                break;
            }
            case Id_setUseLED: {
                setUseLED(cx, thisObj, args);
                result = Undefined.instance;
                break;
            }
            case Id_cancel: {
                cancel(cx, thisObj, args);
                result = Undefined.instance;
                break;
            }
            case Id_parse: {
                parse(cx, thisObj, args);
                result = Undefined.instance;
                break;
            }
            default:
                throw new IllegalArgumentException(String.valueOf(id));
        }
        return result;
    }

    /**
     * With ISTART at 0, the local ids 1 and 2 reach instanceIdInfo unshifted, and MAX_INSTANCE_ID
     * must equal the highest of them.
     */
    private static final int ISTART = 0, Id_useFrontCamera = 1, Id_useLED = 2;

    public static final int MAX_INSTANCE_ID = 2;

    @Override
    protected int getMaxInstanceId() {
        return MAX_INSTANCE_ID;
    }


    @Override
    protected int findInstanceIdInfo(String s) {
        int id = 0;
        String candidate = null;
        int s_length = s.length();
        // Uses the same length-then-verify lookup as findPrototypeId: "useLED" has 6 characters
        // and "useFrontCamera" has 14, and any other name yields 0.
        if (s_length == 6) {
            candidate = "useLED";
            id = Id_useLED;
        } else if (s_length == 14) {
            candidate = "useFrontCamera";
            id = Id_useFrontCamera;
        }
        if (candidate != null && candidate != s && !candidate.equals(s)) {
            id = 0;
        }
        if (id != 0) {
            // PERMANENT: the property cannot be deleted but stays writable and enumerable.
            id = instanceIdInfo(PERMANENT, id + ISTART);
        }
        return id;
    }

    @Override
    protected String getInstanceIdName(int id) {
        String result;
        switch (id) {
            case Id_useFrontCamera:
                result = "useFrontCamera";
                break;
            case Id_useLED:
                result = "useLED";
                break;

            default:
                throw new IllegalArgumentException(String.valueOf(id));
        }
        return result;
    }

    @Override
    protected Object getInstanceIdValue(int id, Scriptable start) {
        // Falls back to this object when start is null or has no BarcodeModulePrototype in its
        // chain.
        BarcodeModulePrototype instance = this;
        while (start != null && !(start instanceof BarcodeModulePrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof BarcodeModulePrototype) {
            instance = (BarcodeModulePrototype) start;
        }

        Object result;
        switch (id) {
            case Id_useFrontCamera:
                result = instance.getter_useFrontCamera();
                break;
            case Id_useLED:
                // useLED is read as a stored property through getProperty, whereas useFrontCamera
                // asks the module through its getter.
                result = instance.getProperty("useLED");
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(id));
        }
        return result;
    }

    @Override
    protected void setInstanceIdValue(int id, Scriptable start, Object value) {
        BarcodeModulePrototype instance = this;
        while (start != null && !(start instanceof BarcodeModulePrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof BarcodeModulePrototype) {
            instance = (BarcodeModulePrototype) start;
        }
        switch (id) {
            case Id_useFrontCamera:
                // Writes always go through the setter_ methods, which convert the value to a
                // boolean and push it into the module.
                instance.setter_useFrontCamera(value);
                break;
            case Id_useLED:
                instance.setter_useLED(value);
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(id));
        }
    }

    @Override
    public String getClassName() {
        // Rhino reports this name as the object's class, and it is the same tag that execIdCall
        // checks before dispatching.
        return CLASS_TAG;
    }
}

/*
 * Boots the application in a fixed order inside onCreate. After the base setup it installs and
 * posts the app metadata. It then builds a V8 runtime with the barcode module registered, starts
 * Kroll with it, and attaches the stylesheet. Finally it records descriptive info for the barcode
 * module.
 */
package com.welnonia.dbw;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

import ti.barcode.BarcodeBootstrap;

public final class DbwApplication
    extends TiApplication
{
    private static final String TAG = "DbwApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // appInfo must be assigned here, because postAppInfo publishes it on the next line.
        appInfo = new DbwAppInfo(this);
        postAppInfo();
        V8Runtime runtime = new V8Runtime();
        // The module is added to the runtime before that runtime is handed to KrollRuntime.init.
        runtime.addExternalModule("ti.barcode", BarcodeBootstrap.class);
        KrollRuntime.init(this, runtime);
        stylesheet = new ApplicationStylesheet();
        postOnCreate();
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("barcode", "ti.barcode", "fe2e658e-0eaf-44a6-b6d1-c074d6b986a3", "2.0", "Lets you process 1D/2D barcodes.", "Module Author & Second Author / Appcelerator", "Appcelerator Commercial License", "Copyright (c) 2010-2011 by Appcelerator, Inc."));

    }

    /**
     * The empty body means no custom module verification runs for the root activity.
     */
    @Override
    public void verifyCustomModules(TiRootActivity root) {
        
    }
}

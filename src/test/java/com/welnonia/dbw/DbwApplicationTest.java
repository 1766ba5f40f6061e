/*
 * Checks that the application Robolectric builds from the manifest has name DBW, deploy type
 * production, an ApplicationStylesheet, a registered ti.barcode module info and a V8Runtime, and
 * that DbwActivity starts up without finishing itself.
 */
package com.welnonia.dbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches the app from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class DbwApplicationTest {
    @Test
    public void launches() {
        DbwApplication app = (DbwApplication) RuntimeEnvironment.getApplication();
        assertEquals("DBW", app.getAppInfo().getName());
        assertEquals("production", app.getSystemProperties().getString("ti.deploytype"));
        assertTrue(app.getStylesheet() instanceof ApplicationStylesheet);
        assertEquals("ti.barcode", KrollModule.getCustomModuleInfo("ti.barcode").getId());
        assertTrue(KrollRuntime.getInstance() instanceof V8Runtime);
        // setupActivity drives the activity through create, start and resume. It should still be
        // open afterwards.
        assertFalse(Robolectric.setupActivity(DbwActivity.class).isFinishing());
    }
}

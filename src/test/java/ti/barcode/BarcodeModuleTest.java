/*
 * Drives the ti.barcode module through script strings run in the app's runtime, and reads the
 * results back as text. Each test first defines barcode and an events list. parse draws a ZXing
 * matrix into the static image for scripts to pick up. The capture test registers fake cameras,
 * starts the scanner by hand and pushes preview frames through the Robolectric camera shadow.
 */
package ti.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.appcelerator.kroll.KrollRuntime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.RhinoException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/**
 * Runs scripts against the ti.barcode module in the launched app.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeModuleTest {
    /** The image that a script parses. */
    public static Bitmap image;

    /**
     * Runs in the runtime's one kept scope, so variables that one call defines, such as barcode
     * and events, are seen by later calls.
     */
    private static Object eval(String source) {
        return KrollRuntime.getInstance().evalString(source);
    }

    @Before
    public void requireModule() {
        // Each listener records "name json", and the replacer of sorted keys fixes the key order,
        // so the expected strings can be compared exactly.
        eval("var barcode = require('ti.barcode'), events = [];"
                + "['success', 'error', 'cancel'].forEach(function (name) {"
                + "  barcode.addEventListener(name, function (e) {"
                + "    events.push(name + ' ' + JSON.stringify(e, Object.keys(e).sort())); }); });");
    }

    private static Object parse(String text, BarcodeFormat format) throws Exception {
        // A null text gives a blank 100 by 100 matrix with nothing set, so the bitmap is all white
        // and the module fires "error".
        BitMatrix matrix = text == null ? new BitMatrix(100) : new MultiFormatWriter().encode(text, format, 200, 100);
        image = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The script reaches the static Bitmap through Rhino's Packages object. events is reset
        // first, so only this parse's events are joined.
        return eval("events = []; barcode.parse({image: Packages.ti.barcode.BarcodeModuleTest.image}); events.join()");
    }

    @Test
    public void constantsReadBack() {
        // Each constant should equal its index in the module's lists, so both runs count up from
        // 0, and the content types go up to WIFI at 10.
        assertEquals("0,1,2,3,4,5,6,7,8,9,0,1,2,3,4,5,6,7,8,9,10", eval("('FORMAT_NONE FORMAT_QR_CODE FORMAT_DATA_MATRIX"
                + " FORMAT_UPC_E FORMAT_UPC_A FORMAT_EAN_8 FORMAT_EAN_13 FORMAT_CODE_128 FORMAT_CODE_39 FORMAT_ITF UNKNOWN URL"
                + " SMS TELEPHONE TEXT CALENDAR GEOLOCATION EMAIL CONTACT BOOKMARK WIFI').split(' ')"
                + ".map(function (name) { return barcode[name]; }).join()"));
    }

    @Test
    public void propertiesReadBack() {
        // The first two reads show both setters stored true. The last read shows that
        // setUseLED(false) changed what barcode.useLED returns.
        assertEquals("true,true,false", eval("barcode.useFrontCamera = true; barcode.useLED = true;"
                + " var read = [barcode.useFrontCamera, barcode.useLED]; barcode.setUseLED(false);"
                + " read.concat(barcode.useLED).join()"));
    }

    @Test
    public void badArgumentsThrowScriptErrors() {
        // Calling parse with no argument, or setUseLED with a string, should surface as a script
        // error rather than fail silently.
        assertThrows(RhinoException.class, () -> eval("barcode.parse()"));
        assertThrows(RhinoException.class, () -> eval("barcode.setUseLED('x')"));
    }

    @Test
    public void parseFiresSuccessOrError() throws Exception {
        // A URL in a QR code reports format 1 (QR_CODE) and content type 1 (URI).
        assertEquals("success {\"contentType\":1,\"format\":1,\"result\":\"http://example.com\"}",
                parse("http://example.com", BarcodeFormat.QR_CODE));
        // EAN_13 is index 6 of FORMATS. The parsed type of this number is not in CONTENT_TYPES, so
        // it comes back as 0.
        assertEquals("success {\"contentType\":0,\"format\":6,\"result\":\"5901234123457\"}",
                parse("5901234123457", BarcodeFormat.EAN_13));
        assertEquals("error {\"message\":\"No barcode found in the image\"}", parse(null, null));
    }

    /**
     * Takes the intent that capture() started and builds the activity from it. Robolectric creates
     * no real surface, so surfaceCreated is called by hand on the view's registered callbacks,
     * which is what opens the camera.
     */
    private static ActivityController<CaptureActivity> startScanner() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        SurfaceView view = (SurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        return controller;
    }

    @Test
    public void captureScansAndCancels() throws Exception {
        // The facing constants double as camera ids: back is 0 and front is 1.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }

        eval("barcode.useFrontCamera = true; barcode.useLED = true; barcode.capture()");
        ActivityController<CaptureActivity> controller = startScanner();
        Camera camera = controller.get().camera;
        // Front was requested, so the id 1 camera should be the one opened.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // useLED was true when surfaceCreated ran, so the torch should be on.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new MultiFormatWriter().encode("WIFI:S:dbw;T:WPA;P:secret;;", BarcodeFormat.QR_CODE,
                size.width, size.height);
        byte[] frame = new byte[size.width * size.height];
        for (int i = 0; i < frame.length; i++) {
            // Index i is row-major, with x = i % width and y = i / width; for example, i = 2*width
            // + 5 is x 5, y 2. A 0 byte marks a black module and 255 marks white.
            frame[i] = (byte) (matrix.get(i % size.width, i / size.width) ? 0 : 255);
        }
        // An all-zero frame holds no barcode, so the scanner stays open; only the next frame
        // decodes and finishes it.
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(controller.get().isFinishing());
        // Destroying runs onDestroy. Because scanned is true, no "cancel" is fired.
        controller.pause().stop().destroy();

        // useFrontCamera and the useLED property still hold from the first scan.
        eval("barcode.capture()");
        controller = startScanner();
        camera = controller.get().camera;
        // The scanner is still running, so setUseLED reaches it through module.scanner and turns
        // the torch off right away.
        eval("barcode.setUseLED(false); barcode.cancel()");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        // events was last reset in requireModule, so it holds the Wi-Fi code's success (content
        // type 10, format 1) followed by the cancel of the second scanner, whose data is empty.
        assertEquals("success {\"contentType\":10,\"format\":1,\"result\":\"WIFI:S:dbw;T:WPA;P:secret;;\"},cancel {}",
                eval("events.join()"));
    }
}

/*
 * Turns images and camera frames into "success", "error" and "cancel" events for scripts. parse,
 * and the CaptureActivity that capture starts, both hand a luminance source to decode, which runs
 * ZXing and maps the barcode format and parsed content type to the module's numbers through the
 * two index lists. The module and a running scanner reach each other through
 * CaptureActivity.module and the scanner field. useLED is kept in the proxy properties, so a
 * scanner started later can read it.
 */
package ti.barcode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

/**
 * The Java side of the ti.barcode module: decodes barcodes from images and from the camera.
 */
public class BarcodeModule extends KrollModule {
    // A format's or a content type's index in these lists is its number in the module's constants.
    private static final List<BarcodeFormat> FORMATS = Arrays.asList(null, BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.UPC_E, BarcodeFormat.UPC_A, BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.ITF);
    /**
     * Index 9 is null, so no parsed type is ever reported as 9. A parsed type that is missing from
     * the list gives indexOf -1, which decode turns into 0.
     */
    private static final List<ParsedResultType> CONTENT_TYPES = Arrays.asList(null, ParsedResultType.URI,
            ParsedResultType.SMS, ParsedResultType.TEL, ParsedResultType.TEXT, ParsedResultType.CALENDAR,
            ParsedResultType.GEO, ParsedResultType.EMAIL_ADDRESS, ParsedResultType.ADDRESSBOOK, null,
            ParsedResultType.WIFI);

    /**
     * Read by CaptureActivity.surfaceCreated when it picks a camera, so a change only affects
     * scanners opened afterwards.
     */
    private boolean useFrontCamera;
    /**
     * Set by CaptureActivity.onCreate and cleared in its onDestroy, so it is non-null only while a
     * scanner activity exists.
     */
    CaptureActivity scanner;

    public boolean useFrontCamera() {
        return useFrontCamera;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * Stores the flag for the next scanner to read in surfaceCreated, and switches the torch of a
     * scanner that is already running.
     */
    public void setUseLED(boolean on) {
        setProperty("useLED", on);
        if (scanner != null) {
            scanner.setTorch(on);
        }
    }

    /**
     * The activity reads the static module in onCreate, so it must be assigned before the start.
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity, starts
     * it.
     */
    public void capture(HashMap options) {
        TiApplication app = TiApplication.getInstance();
        CaptureActivity.module = this;
        app.startActivity(new Intent(app, CaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Finishing leads to the scanner's onDestroy, which fires "cancel" when nothing was scanned.
     * With no scanner this does nothing.
     */
    public void cancel() {
        if (scanner != null) {
            scanner.finish();
        }
    }

    /**
     * Copies the bitmap row by row with a stride of width: a 200 by 100 image fills 20000 ints,
     * and row y starts at index y*200. "success" is fired inside decode, so only the failure case
     * is handled here.
     */
    public void parse(HashMap args) {
        Bitmap image = (Bitmap) args.get("image");
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (!decode(new RGBLuminanceSource(width, height, pixels))) {
            Map<String, Object> event = new HashMap<>();
            event.put("message", "No barcode found in the image");
            fireEvent("error", event);
        }
    }

    /**
     * Fires "success" with the barcode found in the source, if any, and tells whether one was found.
     */
    boolean decode(LuminanceSource source) {
        // MultiFormatReader with no hints tries every format it knows. HybridBinarizer turns
        // luminance into black and white before the search.
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // NotFound, checksum and format failures are all ReaderExceptions, so any unreadable
            // source counts as "no barcode".
            return false;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("result", result.getText());
        // A format outside FORMATS, for example PDF_417, gives -1 here and is reported as 0.
        event.put("format", Math.max(0, FORMATS.indexOf(result.getBarcodeFormat())));
        event.put("contentType", Math.max(0, CONTENT_TYPES.indexOf(ResultParser.parseResult(result).getType())));
        fireEvent("success", event);
        return true;
    }
}

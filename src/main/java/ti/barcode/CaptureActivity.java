/*
 * Shows the camera preview on a SurfaceView and feeds each preview frame to the module's decode
 * until one succeeds, then finishes. The camera is opened only in surfaceCreated, once a surface
 * exists; it is released in onDestroy. onDestroy also fires "cancel" when no frame was decoded,
 * which covers cancel(), a missing camera and the user leaving.
 */
package ti.barcode;

import java.io.IOException;
import java.util.HashMap;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The scanner that capture() starts: previews the camera and decodes its frames until a barcode is found.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** The module whose capture() started the scanner. */
    static BarcodeModule module;

    Camera camera;
    private Camera.Size previewSize;
    /**
     * Set once a frame decodes. It stops later frames from firing more successes and stops
     * onDestroy from firing "cancel".
     */
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView view = new SurfaceView(this);
        setContentView(view);
        view.getHolder().addCallback(this);
        // Requires capture() to have set module before this activity is created.
        module.scanner = this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Cameras are tried in id order and the loop ends at the first one facing the wanted way.
        // With a back camera at id 0 and a front one at id 1, asking for the front opens id 1.
        int facing = module.useFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
            }
        }
        if (camera == null) {
            // With no matching camera, finishing leads to onDestroy, which fires "cancel" because
            // scanned is still false.
            finish();
            return;
        }
        setTorch(Boolean.TRUE.equals(module.getProperty("useLED")));
        // Frames are decoded at this size, so it is read before the preview starts.
        previewSize = camera.getParameters().getPreviewSize();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // surfaceCreated cannot declare IOException, so the failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // The callback is registered before startPreview so that no early frame bypasses
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Does nothing until surfaceCreated has opened a camera, so setUseLED can call it at any time.
     */
    void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the first width*height bytes, the Y plane of the frame, are read as luminance, over
        // the whole frame and without mirroring.
        if (!scanned && module.decode(new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false))) {
            scanned = true;
            finish();
        }
    }

    /**
     * The camera is released here rather than in surfaceDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.release();
        }
        module.scanner = null;
        if (!scanned) {
            module.fireEvent("cancel", new HashMap<>());
        }
    }
}

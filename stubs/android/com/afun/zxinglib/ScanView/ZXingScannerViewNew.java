// Stand-in for the afun zxinglib scanner view (a camera device): frames come from the image file named by system property camera.frame.
package com.afun.zxinglib.ScanView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingScannerViewNew extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result result);
    }

    public interface QrSize {
        Rect getDetectRect();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private QrSize qrSize;
    private List<BarcodeFormat> formats;
    private ResultHandler resultHandler;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty("camera.frame");
            Result result = path != null && new File(path).isFile() ? decode(path) : null;
            if (result == null) {
                main.postDelayed(this, 200);
            } else if (resultHandler != null) {
                resultHandler.handleResult(result);
            }
        }
    };

    public ZXingScannerViewNew(Context context) {
        super(context);
    }

    public void setContentView(int layoutRes) {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public void setQrSize(QrSize qrSize) {
        this.qrSize = qrSize;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Polls the camera.frame file every 200 ms on the main looper until a code is read or stopCamera. */
    public void startCamera(int cameraId) {
        // The cameraId argument is ignored in this stub, which opens no camera; the real scanner
        // starts the camera with that id.
        main.removeCallbacks(poll);
        main.post(poll);
    }

    public void stopCamera() {
        main.removeCallbacks(poll);
    }

    /**
     * This stub ignores the flash setting, whereas the real scanner turns the camera's torch on or
     * off.
     */
    public void setFlash(boolean on) {
    }

    /**
     * This stub also ignores autofocus, since it has no camera to focus.
     */
    public void setAutoFocus(boolean on) {
    }

    private Result decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Rect r = qrSize == null ? null : qrSize.getDetectRect();
        if (r != null) {
            Rect c = new Rect(r);
            if (getWidth() > 0 && getHeight() > 0) {
                c.set(r.left * w / getWidth(), r.top * h / getHeight(), r.right * w / getWidth(), r.bottom * h / getHeight());
            }
            if (c.intersect(0, 0, w, h)) {
                source = source.crop(c.left, c.top, c.width(), c.height());
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}

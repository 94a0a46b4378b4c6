/*
 * Shows a live camera preview behind a finder overlay and decodes barcodes from it. Surface
 * callbacks drive the camera. Creation opens it and builds a five-thread decode pool. A size
 * change sets orientation, preview size and frame callback, then starts the preview and a
 * repeating autofocus. Destruction releases the camera and the pool. Each preview frame is cropped
 * to the finder's rectangle and queued as a DecodeRunable, which reports hits to the ScanResult
 * listener; camera failures are posted as RxCameraError on RxBus.
 */
package com.seldetix.scanlib;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import barcodescanner.zxing.RxCameraError;

import com.seldetix.xgtools.util.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZXingScanFragment extends Fragment implements SurfaceHolder.Callback {
    protected SurfaceView surface_view;
    protected FinderView finder_view;
    private Handler autoFocusHandler;
    private ImageView imageView;
    private LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Built in surfaceCreated and shut down in surfaceDestroyed, so it is rebuilt each time the
     * surface returns; onPreviewFrame drops frames once it is shut down.
     */
    private ThreadPoolExecutor fixPool;
    /**
     * Pause in milliseconds between the end of one autofocus and the start of the next.
     */
    public static final int AUTO_FOUCE_DELAY = 2000;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private String descText;
    /**
     * Every finished focus, successful or not, schedules doAutoFocus again, so the single
     * autoFocus call in surfaceChanged starts a loop that refocuses two seconds after each focus
     * ends.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, AUTO_FOUCE_DELAY);
        }
    };
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // Ends the loop once surfaceDestroyed has released the camera, in case a post was
            // already due.
            if (mCamera == null || autoFocusCallback == null) {
                return;
            }
            mCamera.autoFocus(autoFocusCallback);
        }
    };
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A frame is dropped rather than queued when five decodes are already running or the
            // pool has been shut down.
            if (!fixPool.isShutdown() && fixPool.getActiveCount() < 5) {
                // The preview size is read per frame so the finder crop matches whatever size
                // surfaceChanged last set.
                Camera.Size size = camera.getParameters().getPreviewSize();
                Rect rect = finder_view.getScanImageRect(size);
                DecodeData decodeData = new DecodeData(data, size, rect);
                // The preview bitmap is built on the callback's thread before decoding is queued,
                // using the same rotation flag the decoder gets.
                if (showPreImageView) {
                    imageView.setImageBitmap(ZxingTools.getBarCodeBitMap(decodeData, roate90));
                }
                // Several frames can decode at once, so the listener may be called more than once
                // for the same code, and from pool threads rather than the UI thread.
                DecodeRunable runable = new DecodeRunable(decodeData, roate90, scanResult);
                fixPool.execute(runable);
            }

        }
    };
    /**
     * True when the surface is portrait; set in surfaceChanged and passed to every frame's decode
     * and preview bitmap.
     */
    private boolean roate90 = false;
    /**
     * Read on every frame, but the image view's visibility is set only in onActivityCreated, so
     * change it before then.
     */
    private boolean showPreImageView = true;
    private ScanResult scanResult;

    public static ZXingScanFragment newInstance(Bundle args) {
        ZXingScanFragment fragment = new ZXingScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finder's caption comes from the arguments bundle under the key descText, as supplied
        // through newInstance.
        descText = getArguments().getString("descText");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.ac_zbar_finder, container, false);
        imageView = (ImageView) layout.findViewById(R.id.imageView);
        surface_view = (SurfaceView) layout.findViewById(R.id.surface_view);
        finder_view = (FinderView) layout.findViewById(R.id.finder_view);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering the fragment as the holder's callback is what drives the camera through
        // surfaceCreated, surfaceChanged and surfaceDestroyed.
        mHolder = surface_view.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback(ZXingScanFragment.this);
        // Created on the main thread, so the refocus loop runs there and surfaceDestroyed can
        // cancel it.
        autoFocusHandler = new Handler();
        if (showPreImageView) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        finder_view.setDescText(descText);
        // A tap asks for one extra focus pass; its empty callback does not feed the repeating
        // loop.
        finder_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera != null) {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to show the preview on.
        if (mHolder.getSurface() == null) {
            return;
        }
        // The preview size may only change while the preview is stopped. Errors here, including a
        // null camera after a failed open, are ignored so the setup below is still attempted.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
        }
        try {
            // Example: a 1080x1920 portrait surface sets roate90 and turns the display 90 degrees;
            // a 1920x1080 surface leaves both unrotated.
            if (width < height) {
                roate90 = true;
                mCamera.setDisplayOrientation(90);
            } else {
                roate90 = false;
                mCamera.setDisplayOrientation(0);
            }
            Camera.Parameters params = mCamera.getParameters();
            // The size comes from the camera's supported list and is matched by aspect ratio, not
            // by width and height.
            Point point = getBestCameraResolution(params, new Point(width, height));
            params.setPreviewSize(point.x, point.y);
            mCamera.setParameters(params);
            mCamera.setPreviewDisplay(mHolder);
            // Frames reach previewCallback only after startPreview; the autofocus call below
            // starts the refocus loop.
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            // A camera that opened but rejects its setup is reported as one that failed to open
            // (surfaceCreated has reported that one already).
            if (mCamera != null) {
                RxBus.get().post(new RxCameraError());
            }
        }
    }

    /**
     * From the supported sizes with at least one side below half the surface's long side, picks
     * the one whose height-to-width ratio is nearest the surface's short-to-long ratio. Example:
     * for 1080x1920, tarRate is 0.5625 and the bound is 960; 1920x1080 is dropped, while 1280x720
     * is kept with ratio 0.5625 and gap 0, beating 640x480 at 0.75.
     */
    private Point getBestCameraResolution(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size bestSize = null;
        float diff = 100.0F;
        // Short side over long side, as the sizes' rates below, whatever the surface's orientation.
        float tarRate = (float) Math.min(screenResolution.x, screenResolution.y) / (float) Math.max(screenResolution.x, screenResolution.y);
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        List<Camera.Size> sizeFixList = new ArrayList<>(0);
        //反转list
        Collections.reverse(sizeList);
        //屏幕长边的一半
        int radius = screenResolution.x / 2;
        if (screenResolution.x < screenResolution.y) {
            radius = screenResolution.y / 2;
        }
        //只保留至少有一边小于该值的尺寸
        for (Camera.Size size : sizeList) {
            if (size.width < radius || size.height < radius) {
                sizeFixList.add(size);
            }
        }
        //找到一个最接近的区域
        for (Camera.Size size : sizeFixList) {
            float rate = 0;
            rate = (float) size.height / (float) size.width;
            float newDiff = Math.abs(rate - tarRate);
            // Only a strictly smaller gap replaces the choice, so on a tie the size met earlier in
            // the reversed list wins.
            if (newDiff < diff) {
                diff = newDiff;
                bestSize = size;

            }
        }
        return new Point(bestSize.width, bestSize.height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera. The pool is rebuilt only when that
            // succeeds.
            mCamera = Camera.open();
            fixPool = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS, workQueue);
        } catch (Exception e) {
            mCamera = null;
            // 打开失败（无权限或被占用）：交给页面提示
            RxBus.get().post(new RxCameraError());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next surfaceChanged starts a new focus loop.
        autoFocusHandler.removeCallbacks(doAutoFocus);
        if (mCamera != null) {
            // Clearing the callback before release stops further frames from reaching
            // previewCallback.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }

        if (fixPool != null && !fixPool.isShutdown()) {
            // shutdownNow drops queued decodes and interrupts running ones; the isShutdown check
            // in onPreviewFrame then refuses new ones.
            fixPool.shutdownNow();
        }
    }

    public boolean isShowPreImageView() {
        return showPreImageView;
    }

    public void setShowPreImageView(boolean showPreImageView) {
        this.showPreImageView = showPreImageView;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    /**
     * Read when each frame's task is built, so a new listener takes effect from the next frame;
     * with null, frames are still decoded but nothing is reported.
     */
    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }
}

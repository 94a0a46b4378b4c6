// Stand-in for the crop library's screen (com.yalantis.ucrop), built in code: shows the image with the crop frame
// centred at the asked aspect ratio; "完成" writes that part, scaled to the max size, and answers on RxBus.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetix.xgtools.util.RxBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private Bitmap source;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        if (intent.hasExtra(UCrop.Options.STATUS_BAR_COLOR) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.STATUS_BAR_COLOR, Color.BLACK));
        }
        source = decode(intent.getParcelableExtra(UCrop.EXTRA_SOURCE));
        if (source == null || output == null) {
            answer(false);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(intent.getIntExtra(UCrop.Options.TOOLBAR_COLOR, 0xFF333333));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(cancel);
        TextView title = new TextView(this);
        title.setText("裁剪");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        bar.addView(done);
        root.addView(bar);
        root.addView(new CropView(this, intent.getBooleanExtra(UCrop.Options.SHOW_FRAME, true),
                intent.getBooleanExtra(UCrop.Options.SHOW_GRID, true)),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Reads the image, halved until its longer side is at most 2048 pixels. */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = open(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    /** The largest rectangle of the asked aspect ratio in the middle of the image, in image pixels. */
    Rect cropRect() {
        int w = source.getWidth();
        int h = source.getHeight();
        float x = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_X, 0);
        float y = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
        int cw = w;
        int ch = h;
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                cw = Math.max(1, Math.round(h * x / y));
            } else {
                ch = Math.max(1, Math.round(w * y / x));
            }
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    private void crop() {
        Rect r = cropRect();
        Bitmap result = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        int maxW = getIntent().getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0);
        int maxH = getIntent().getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
        if (maxW > 0 && maxH > 0 && (result.getWidth() > maxW || result.getHeight() > maxH)) {
            float scale = Math.min(maxW / (float) result.getWidth(), maxH / (float) result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                    Math.max(1, Math.round(result.getHeight() * scale)), true);
        }
        File file = new File(output.getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Here the format follows the file name, whereas the uCrop library takes it from its
        // options and uses JPEG by default.
        boolean png = file.getName().toLowerCase().endsWith(".png");
        int quality = getIntent().getIntExtra(UCrop.Options.QUALITY, 90);
        try (OutputStream out = new FileOutputStream(file)) {
            answer(result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out));
        } catch (IOException e) {
            answer(false);
        }
    }

    private void answer(boolean success) {
        RxBus.get().post(new RxCropResultBean(success, success ? new File(output.getPath()).getAbsolutePath() : null));
        // A failed crop comes back as RESULT_CANCELED here, whereas the uCrop library reports
        // failure with its own error result code and the Throwable.
        setResult(success ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        finish();
    }

    /** The image fitted in the middle; outside the crop frame it is dimmed. */
    private class CropView extends View {
        private final boolean showFrame;
        private final boolean showGrid;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        CropView(Context context, boolean showFrame, boolean showGrid) {
            super(context);
            this.showFrame = showFrame;
            this.showGrid = showGrid;
            setBackgroundColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
            float left = (getWidth() - source.getWidth() * scale) / 2;
            float top = (getHeight() - source.getHeight() * scale) / 2;
            RectF image = new RectF(left, top, left + source.getWidth() * scale, top + source.getHeight() * scale);
            canvas.drawBitmap(source, null, image, paint);
            Rect r = cropRect();
            RectF frame = new RectF(left + r.left * scale, top + r.top * scale, left + r.right * scale, top + r.bottom * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            if (showGrid) {
                paint.setStrokeWidth(1);
                for (int i = 1; i < 3; i++) {
                    float gx = frame.left + frame.width() * i / 3;
                    float gy = frame.top + frame.height() * i / 3;
                    canvas.drawLine(gx, frame.top, gx, frame.bottom, paint);
                    canvas.drawLine(frame.left, gy, frame.right, gy, paint);
                }
            }
            if (showFrame) {
                paint.setStrokeWidth(3);
                canvas.drawRect(frame, paint);
            }
        }
    }
}

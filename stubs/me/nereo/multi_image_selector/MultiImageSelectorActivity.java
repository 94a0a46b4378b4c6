// Stand-in for the image selector's picker screen (me.nereo.multi_image_selector), built in code: a grid of the
// jpg/png files under the public Pictures and DCIM folders; taps toggle files, "完成" answers on RxBus.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetix.xgtools.util.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {

    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_COUNT = "max_select_count";
    static final String EXTRA_UUID = "rx_request_uuid";
    /** The chosen paths, also given back as the activity result. */
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PERMISSION = 101;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(60);
    private boolean showCamera;
    private boolean single;
    private int maxCount;
    private String uuid;
    private int cellSize;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 9));
        uuid = getIntent().getStringExtra(EXTRA_UUID);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad * 2, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    toggle(images.get(position - (showCamera ? 1 : 0)));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
        load();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        load();
    }

    /** Lists the images of the public Pictures and DCIM folders, newest first. */
    private void load() {
        images.clear();
        // This stub finds images by walking the public Pictures and DCIM folders on disk, skipping
        // dot-named subfolders. The library instead queries MediaStore for images anywhere on the
        // device, so pictures stored elsewhere do not show up here.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    collect(file);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (single) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText(single ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void answer() {
        RxBus.get().post(new RxSelImageResultBean(uuid, new ArrayList<>(selected)));
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    private void openCamera() {
        try {
            // This stub starts the camera without MediaStore.EXTRA_OUTPUT, so it gets back only
            // the small preview bitmap in the "data" extra, which onActivityResult saves as a JPEG
            // at quality 90. The library instead gives the camera a file to write the full-size
            // photo into.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** A photo taken is saved as a JPEG and chosen (in place of the choice, in single mode), then answered. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) {
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (single) {
            selected.clear();
        }
        if (selected.size() < maxCount) {
            selected.add(file.getAbsolutePath());
        }
        answer();
    }

    private Bitmap thumb(String path) {
        Bitmap bitmap = thumbs.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= cellSize && options.outHeight / (options.inSampleSize * 2) >= cellSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                thumbs.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            cell.setPadding(2, 2, 2, 2);
            String path = (String) getItem(position);
            if (path == null) {
                TextView camera = new TextView(MultiImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(0xFF555555);
                cell.addView(camera);
                return cell;
            }
            ImageView image = new ImageView(MultiImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            image.setImageBitmap(thumb(path));
            cell.addView(image);
            int index = selected.indexOf(path);
            if (index >= 0) {
                image.setColorFilter(0x66000000);
                TextView mark = new TextView(MultiImageSelectorActivity.this);
                mark.setText(single ? "✓" : String.valueOf(index + 1));
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0xFF2E7D32);
                int size = cellSize / 5;
                cell.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}

// Stand-in for the image selector's builder (me.nereo.multi_image_selector, the app's variant), written from
// UserEditActivity: opens MultiImageSelectorActivity, whose choice comes back on RxBus as RxSelImageResultBean.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private boolean showCamera = true;
    private boolean single;
    private int count = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether the grid starts with a "拍照" cell that takes a photo and chooses it. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** One image at most: a tap replaces the choice. Otherwise up to 9. */
    public MultiImageSelector single() {
        single = true;
        return this;
    }

    /** The answer is posted on RxBus with rxRequestUUID, so the caller can tell its own answers apart. */
    public void start(Activity activity, int requestCode, String rxRequestUUID) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, single);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, single ? 1 : count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_UUID, rxRequestUUID);
        activity.startActivityForResult(intent, requestCode);
    }
}

// Stand-in for the crop library's RxBus answer (com.yalantis.ucrop, the app's variant): whether the crop was written
// and the path of the written file.
package com.yalantis.ucrop;

public class RxCropResultBean {

    private final boolean success;
    private final String filePath;

    public RxCropResultBean(boolean success, String filePath) {
        this.success = success;
        this.filePath = filePath;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Absolute path of the cropped image (the destination), null when the crop failed. */
    public String getFilePath() {
        return filePath;
    }
}

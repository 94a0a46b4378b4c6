package barcodescanner.zxing;

/**
 * RxBus event: the camera of the scan screen could not be opened (no permission, or in use).
 */
public class RxCameraError {
}

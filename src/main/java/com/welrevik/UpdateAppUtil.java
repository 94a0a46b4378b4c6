/*
 * Offers an app update when the installed version code is below the one in a VersionVo, and
 * follows the download that UpdateAppService performs. checkUpdate subscribes to
 * RxDownloadApkChange events on RxBus through configProgress, then shows a non-cancelable
 * ContentDialog whose setViewData fills the view fields that the subscriber writes to. Progress
 * events update the bar and labels on the main thread, and a finished event closes the dialog and
 * opens the downloaded APK for installation.
 */
package com.welrevik;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.seldetix.xgtools.XqBaseActivity;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.dialog.ContentDialog;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.SdCardTools;
import com.seldetix.xgtools.util.SystemUtils;
import com.seldetix.xgtools.util.ToastUtils;
import com.seldetix.xgtools.widgets.XqButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateAppUtil {
    private XqBaseActivity xqBaseActivity;
    private TextView download_speed;
    private TextView file_size;
    private ProgressBar download_progress;
    /**
     * Kept so every terminal branch and the update-later button unregister the same observable
     * that was registered.
     */
    private Observable<RxDownloadApkChange> downloadApkChangeObservable;
    private TextView finish_text;
    private ContentDialog updateDialog;
    private DisplayImageOptions.Builder groupDisapper;
    private String applicationId;
    private String downlaodFileName;

    public UpdateAppUtil(XqBaseActivity xqBaseActivity, String applicationId, String downlaodFileName) {
        this.xqBaseActivity = xqBaseActivity;
        this.applicationId = applicationId;
        this.downlaodFileName = downlaodFileName;
        // Built once with rounded corners of 5 dp converted to pixels, and used for the logo image
        // in the dialog.
        groupDisapper = ImageDisplay.getDefalutOptionBuilder();
        groupDisapper.displayer(new RoundedBitmapDisplayer(ViewTools.dip2px(xqBaseActivity, 5.0F)));
    }

    private void configProgress() {
        downloadApkChangeObservable = RxBus.get().register(RxDownloadApkChange.class);
        // Events are observed on the main thread so the handler can touch views directly; it reads
        // fields set in setViewData, so events must not arrive before the dialog is built, and
        // downloads are started only from its buttons.
        downloadApkChangeObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxDownloadApkChange>() {
            @Override
            public void accept(RxDownloadApkChange rxDownloadApkChange) {
                // Cancel and failure stop listening and return before any progress value is read.
                if(rxDownloadApkChange.getType() == RxDownloadApkChange.CANCEL){
                    RxBus.get().unregister(RxDownloadApkChange.class, downloadApkChangeObservable);
                    ToastUtils.show(xqBaseActivity,"取消更新");
                    return;
                }
                if(rxDownloadApkChange.getType() == RxDownloadApkChange.FAILED){
                    RxBus.get().unregister(RxDownloadApkChange.class, downloadApkChangeObservable);
                    finish_text.setText("下载失败");
                    return;
                }
                download_progress.setMax(rxDownloadApkChange.getContentLength().intValue());
                download_progress.setProgress(rxDownloadApkChange.getProgress().intValue());
                // Speed is the byte difference from the previous report divided by 1024: progress
                // 3,145,728 after 3,043,328 gives 102,400 / 1024, shown as "100k/s".
                download_speed.setText((rxDownloadApkChange.getProgress()-rxDownloadApkChange.getLastProgress())/1024+"k/s");
                // Sizes divide by 1024 twice, so 5,242,880 of 10,485,760 bytes shows "5M/10M".
                file_size.setText(rxDownloadApkChange.getProgress() / 1024 / 1024 + "M/" +
                        rxDownloadApkChange.getContentLength() / 1024 / 1024 + "M");
                // A finished event still passes through the progress updates above, so the bar
                // shows its final value before the dialog closes.
                if(rxDownloadApkChange.getType()==RxDownloadApkChange.FINISHED){
                    RxBus.get().unregister(RxDownloadApkChange.class, downloadApkChangeObservable);
                    finish_text.setVisibility(View.VISIBLE);
                    download_speed.setVisibility(View.GONE);
                    // The dialog may already be gone, since cancelDown dismisses it while the
                    // subscription stays registered.
                    if(updateDialog.getDialog().isShowing()){
                        updateDialog.dismiss();
                    }
                    // The path is rebuilt from SdCardTools.getDownLoadApkDir and downlaodFileName,
                    // the same name handed to UpdateAppService.startThis, and opened with the APK
                    // MIME type.
                    Uri downloadFileUri = Uri.fromFile(new File(SdCardTools.getDownLoadApkDir(xqBaseActivity), downlaodFileName));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    xqBaseActivity.startActivity(intent);
                }

            }
        });
    }

    public void checkUpdate(final int logoImageResId, final VersionVo vo, final String norityTitle, final String exitAction) {
        // No dialog and no subscription are created when the installed version code is equal to or
        // above vo.getAndroidCode().
        int nowVersionCode = SystemUtils.getAppInteversionCode(xqBaseActivity,applicationId);
        if (nowVersionCode < vo.getAndroidCode()) {
            // Only an offered update listens for the download.
            configProgress();
            updateDialog = new ContentDialog(xqBaseActivity) {
                @Override
                public int contentLayoutId() {
                    return R.layout.layout_pop_update_app;
                }

                @Override
                public void setViewData(Dialog dialog, View view) {
                    TextView newContentView = XqViewHodler.get(view, R.id.new_content);
                    ImageView logoImageView = XqViewHodler.get(view, R.id.logo_image);
                    TextView forceTextView = XqViewHodler.get(view, R.id.force_text);
                    // These assignments fill the fields that the configProgress subscriber later
                    // updates.
                    finish_text = XqViewHodler.get(view, R.id.finish_text);
                    XqButton updateAfterButton = XqViewHodler.get(view, R.id.update_after);
                    XqButton updateNowButton = XqViewHodler.get(view, R.id.update_now);
                    XqButton cancelDownButton = XqViewHodler.get(view, R.id.cancel_down);
                    final LinearLayout select_layout = XqViewHodler.get(view, R.id.select_layout);
                    final LinearLayout progress_layout = XqViewHodler.get(view, R.id.progress_layout);
                    download_speed = XqViewHodler.get(view, R.id.download_speed);
                    file_size = XqViewHodler.get(view, R.id.file_size);
                    download_progress = XqViewHodler.get(view, R.id.download_progress);

                    ImageDisplay.displayImage(ImageDisplay.getDrawableImage(logoImageResId), logoImageView, groupDisapper);
                    newContentView.setText(vo.getAndroidUpdateContent());

                    // With a forced update, both update-later and cancelDown end by starting an
                    // Intent built from exitAction; update-later leaves the dialog open and the
                    // subscription registered.
                    if (vo.isAndroidIsForceUpdate()) {
                        forceTextView.setVisibility(View.VISIBLE);
                        updateAfterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(exitAction);
                                xqBaseActivity.startActivity(intent);
                            }
                        });
                        cancelDownButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateAppService.startThis(xqBaseActivity,vo.getAndroidDownloadUrl(),true,norityTitle, downlaodFileName);
                                dismiss();
                                Intent intent = new Intent(exitAction);
                                xqBaseActivity.startActivity(intent);
                            }
                        });
                    } else {
                        // An optional update can be put off: the subscription is dropped before
                        // the dialog closes, so later events are not handled.
                        updateAfterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RxBus.get().unregister(RxDownloadApkChange.class, downloadApkChangeObservable);
                                dismiss();
                            }
                        });
                        // Hands the download to the service with true as the third argument and
                        // closes the dialog; the subscription stays registered, so a finished
                        // event still opens the installer.
                        cancelDownButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateAppService.startThis(xqBaseActivity,vo.getAndroidDownloadUrl(),true,norityTitle, downlaodFileName);
                                dismiss();
                            }
                        });
                    }


                    // Swaps the choice buttons for the progress area and starts the service with
                    // false as the third argument, keeping the dialog open to show the events.
                    updateNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            select_layout.setVisibility(View.GONE);
                            progress_layout.setVisibility(View.VISIBLE);
                            finish_text.setVisibility(View.VISIBLE);
                            finish_text.setText("正在下载...");
                            UpdateAppService.startThis(xqBaseActivity,vo.getAndroidDownloadUrl(),false,norityTitle, downlaodFileName);
                        }
                    });
                }
            };
            // Cancelable is switched off after show, so neither the back key nor an outside touch
            // closes the dialog; only its buttons or a finished download do.
            updateDialog.builder().show(null);
            updateDialog.getDialog().setCancelable(false);
        }
    }
}

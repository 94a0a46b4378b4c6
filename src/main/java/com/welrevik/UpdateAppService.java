/*
 * A started service that downloads a file from a URL into the app's download directory with
 * OkHttp. It shows progress in a notification and posts RxDownloadApkChange events on RxBus.
 * startThis packs the URL, file name, notification title and cancel flag into an intent.
 * onStartCommand either cancels or starts a download. Download enqueues a Call and stores it in
 * requests under its URL, so a later cancel intent carrying the same URL can find it. The response
 * callback streams the body to disk and reports LOADING, FINISHED, CANCEL or FAILED.
 */
package com.welrevik;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.seldetix.xgtools.util.LogUtils;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.SdCardTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppService extends Service {
    /**
     * Calls keyed by URL; starting another download for the same URL overwrites the entry, and
     * Cancel reads it.
     */
    private HashMap<String, Call> requests = new HashMap<>(0);
    private OkHttpClient mClient;
    private String appUrl;
    private Boolean isCancel;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * One fixed notification id shared by the progress display and every cancel call.
     */
    private int NOTIFY_ID = 1000;


    /**
     * The extra keys here, including the NOTIFY_TILE spelling, must match those read in
     * onStartCommand and Download.
     */
    public static void startThis(Context context, String appUrl, Boolean isCancel, String notifyTitle, String fileName) {
        Intent intent = new Intent(context, UpdateAppService.class);
        intent.putExtra("APP_URL", appUrl);
        intent.putExtra("FILE_NAME", fileName);
        intent.putExtra("NOTIFY_TILE", notifyTitle);
        intent.putExtra("IS_CANCEL", isCancel);
        context.startService(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets the default return without touching any state.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        appUrl = intent.getStringExtra("APP_URL");
        isCancel = intent.getBooleanExtra("IS_CANCEL", false);
        // Without a URL there is nothing to download or cancel, so the service stops itself.
        if (appUrl == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // The cancel path also removes the progress notification, since the download callback does
        // not remove it when a call is cancelled.
        if (isCancel) {
            Cancel();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);

        } else {
            Download(intent.getStringExtra("NOTIFY_TILE"), intent.getStringExtra("FILE_NAME"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void Cancel() {
        // Looks up the call by the URL of the cancel intent, so that URL must equal the one used
        // to start the download.
        Call call = requests.get(appUrl);
        // A restarted service holds no request for the url.
        if (call != null && !call.isCanceled() && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void Download(String notifyTitle, final String fileName) {
        //更新 Notification
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("0 %")
                .setContentTitle(notifyTitle)
                .setProgress(100, 0, false);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFY_ID, builder.build());
        mClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(appUrl)
                .build();
        Call call = mClient.newCall(request);
        // Stored before enqueue, so a cancel arriving while the request is in flight can find the
        // call.
        requests.put(appUrl, call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Long total = 0L;
                //上次通知进度时已下载的字节数
                Long lastTotal = 0L;

                // Read before the status check; it serves as both the divisor for the percentage
                // and the progress bar's maximum.
                Long totalByte = response.body().contentLength();
                FileOutputStream fos = null;
                try {
                    // An error page is not the package.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }

                    File downloadDir = SdCardTools.getDownLoadApkDir(UpdateAppService.this);
                    File file = new File(downloadDir, fileName);
                    String dirPath = downloadDir.getCanonicalPath();
                    // Rejects names that resolve outside the download directory, such as
                    // "../x.apk". Appending the separator stops a sibling with a shared prefix,
                    // such as /d/apk2/x against /d/apk, from passing the check.
                    if (!file.getCanonicalPath().startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }

                    InputStream is = response.body().byteStream();

                    // false truncates any existing file of the same name instead of appending to
                    // it.
                    fos = new FileOutputStream(file, false);
                    byte[] buf = new byte[2048];
                    int len = 0;
                    long tempTime = 0L;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Throttles reporting to about once every 1500 ms. tempTime starts at 0,
                        // so the first chunk always reports. lastTotal keeps the byte count from
                        // the previous report.
                        if (System.currentTimeMillis() - tempTime > 1500) {
                            LogUtils.debug("下载进度:" + total + "   " + totalByte + "    ");
                            RxBus.get().post(new RxDownloadApkChange(total, lastTotal, RxDownloadApkChange.LOADING, totalByte));
                            // Percentage equals total divided by totalByte, times 100, rounded up
                            // to two places; for example, 1,000,000 of 3,000,000 bytes gives
                            // 33.333… and displays 33.34%.
                            Double lv_double = new Double(total);
                            Double temp_double = new Double(totalByte);
                            Double result = lv_double/temp_double;
                            BigDecimal b = new BigDecimal(result.doubleValue());
                            b = b.multiply(new BigDecimal(100));
                            b = b.setScale(2, BigDecimal.ROUND_UP);
                            builder.setContentText("" + b + "%");
                            // NotificationCompat progress takes int values, so the byte counts are
                            // narrowed with intValue.
                            builder.setProgress(totalByte.intValue(), total.intValue(), false);
                            notificationManager.notify(NOTIFY_ID, builder.build());
                            lastTotal = total;
                            tempTime = System.currentTimeMillis();
                        }

                    }

                    fos.flush();
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    // FINISHED is posted only after the whole body has been written and both
                    // streams closed.
                    RxBus.get().post(new RxDownloadApkChange(total, lastTotal, RxDownloadApkChange.FINISHED, totalByte));
                    builder.setContentText("下载完成");
                    notificationManager.cancel(NOTIFY_ID);


                } catch (Exception e) {
                    LogUtils.error(e);

                    // Once Cancel has run, the call reports isCanceled, so the read error is
                    // posted as CANCEL instead of FAILED.
                    if (call.isCanceled()) {

                        RxBus.get().post(new RxDownloadApkChange(total, lastTotal, RxDownloadApkChange.CANCEL, totalByte));


                    } else {
                        LogUtils.error("网络异常");
                        // On a non-cancel error the notification is removed here before FAILED is
                        // posted.
                        notificationManager.cancel(NOTIFY_ID);
                        RxBus.get().post(new RxDownloadApkChange(total, lastTotal, RxDownloadApkChange.FAILED, totalByte));
                    }
                } finally {
                    // Closes the body's stream and the file also when the download stops midway.
                    response.close();
                    if (fos != null) {
                        fos.close();
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.error(e);
                notificationManager.cancel(NOTIFY_ID);
                RxBus.get().post(new RxDownloadApkChange(0L, 0L,
                        call.isCanceled() ? RxDownloadApkChange.CANCEL : RxDownloadApkChange.FAILED, 0L));
            }
        });
    }
}

/*
 * Gathers diagnostic logs on a background thread, zips them and offers the archive to a mail app
 * through a chooser. run drives the whole sequence: it deletes the archive left by the previous
 * run, starts the logcat collector and creates a working folder. It pulls up to three camera-side
 * logs over HTTP while a camera session is active, then waits ten seconds. Next it writes device
 * info plus the collected logcat lines, copies in the app log and any crash log, and zips the
 * folder. downloadFile relies on the client field that downloadMasterLogs builds first, and the
 * fragment is used only at the end to dismiss its progress dialog and launch the share intent.
 */
package com.yi.jump.settings.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jump.main.lib.util.LogcatCollector;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.main.lib.util.TimeFormat;
import com.yi.jump.main.lib.util.ZipUtil;
import com.yi.jumpcamera.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

class FeedbackLogThread extends Thread {
    final AboutSettingFragment fragment;
    /**
     * Created by downloadMasterLogs and null until then, so downloadFile can only run after that
     * method has built it.
     */
    OkHttpClient client = null;
    /**
     * Terminator bytes written after each header and logcat line; each header line gets two, which
     * leaves a blank line between headers.
     */
    byte[] crlf = new byte[]{(byte) 13, (byte) 10};

    FeedbackLogThread(AboutSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Performs a blocking GET and streams the body to path in 8 KB chunks. It returns true only
     * when the response was successful, the file could be opened and the copy finished without an
     * IOException. Any other outcome, such as a non-success status for a day with no log, returns
     * false so the caller simply tries the next date.
     */
    private boolean downloadFile(String fromUrl, String path) {
        boolean downloadSuccess = false;
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            Response res = this.client.newCall(new Request.Builder().url(fromUrl).get().build()).execute();
            if (res.isSuccessful()) {
                input = new BufferedInputStream(res.body().byteStream(), 32768);
                // openLogFile opens in append mode, so downloading into an existing file adds to
                // it rather than replacing it.
                FileOutputStream fileOutput = openLogFile(path);
                // When the file cannot be opened, the body stream is still closed in finally and
                // false is returned.
                if (fileOutput != null) {
                    output = new BufferedOutputStream(fileOutput, 32768);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int length = input.read(buffer);
                        if (length == -1) {
                            break;
                        }
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                    downloadSuccess = true;
                }
            } else {
                // On a non-success status no stream was wrapped, so the response is closed here to
                // release its connection.
                res.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadSuccess;
    }

    /**
     * Builds the HTTP client used by downloadFile; a pool of zero idle connections means no socket
     * is kept between the per-day requests.
     */
    private void downloadMasterLogs(String path) {
        int fileCount = 0;
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(10L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(0, 5L, TimeUnit.MINUTES));
        this.client = builder.build();
        String sn = CameraController.getInstance().getSetting("serial_number");
        // Only the last seven characters of the serial number go into the file name, e.g. a
        // 12-character serial ABCDE1234567 becomes 1234567, while serials of seven or fewer
        // characters are used whole.
        if (!sn.isEmpty() && sn.length() > 7) {
            sn = sn.substring(sn.length() - 7);
        }
        long now = System.currentTimeMillis();
        // Walk back over the last 30 days and stop once three logs were fetched
        for (int day = 0; day < 30; day++) {
            // The 24L makes the millisecond offset a long; at day 29 it is 2,505,600,000 ms, which
            // would overflow an int.
            String fileName = "master_" + sn + "_" + TimeFormat.formatDateForFile(now - day * 24L * 60 * 60 * 1000) + ".log";
            String target = path + fileName;
            // Because of the short-circuit, fileCount grows only on a successful download, so days
            // without a log do not count toward the limit of three.
            if (downloadFile("http://" + CameraController.getHttpHost() + "/DCIM/" + fileName, target) && ++fileCount == 3) {
                break;
            }
        }
    }

    /**
     * Writes to path with a fresh, non-appending stream: model and app version headers, then every
     * line the logcat collector currently holds, then two extra terminators. Errors are only
     * printed, and run carries on regardless.
     */
    private void writeDeviceInfo(String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            String[] header = {"ProductModel: " + Build.MODEL, "AppVersion: " + AppInfo.getVersionName()};
            for (String line : header) {
                // getBytes encodes with the platform default charset.
                out.write(line.getBytes());
                out.write(this.crlf);
                out.write(this.crlf);
            }
            ArrayList<String> log = new ArrayList<>();
            // The collector's lines are copied into a local list first, so the loop walks this
            // snapshot rather than the collector's own list.
            log.addAll(LogcatCollector.getInstance().lines);
            for (String line : log) {
                out.write(line.getBytes());
                out.write(this.crlf);
            }
            out.write(this.crlf);
            out.write(this.crlf);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an append-mode stream, creating the file when it is absent. It returns null when
     * createNewFile reports false or opening fails, which downloadFile treats as a failed
     * download. The parent folder must already exist, which run ensures with mkdirs.
     */
    public FileOutputStream openLogFile(String mFileName) {
        FileOutputStream mFileOutputStream = null;
        try {
            File mFile = new File(mFileName);
            if (mFile.exists()) {
                mFileOutputStream = new FileOutputStream(mFile, true);
            } else if (mFile.createNewFile()) {
                mFileOutputStream = new FileOutputStream(mFile, true);
            }
            return mFileOutputStream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void run() {
        // Only one feedback archive is kept: the one recorded by the previous run is deleted and
        // its preference cleared before a new one is built.
        String lastZipPath = PrefsHelper.getInstance().getString("last_feedback_zip_file");
        File previousZip = new File(lastZipPath);
        if (previousZip.exists()) {
            previousZip.delete();
            PrefsHelper.getInstance().putString("last_feedback_zip_file", "");
        }
        // The collector starts before the downloads and the sleep so it gathers output during that
        // time; writeDeviceInfo later reads what it holds, and reset follows.
        LogcatCollector.getInstance().start();
        String dir = Constant.logDirectory + "YIHalo_" + TimeFormat.formatDateForFile(System.currentTimeMillis()) + "/";
        File logFile = new File(dir);
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
        // Camera logs are fetched only during an active camera session; otherwise the folder holds
        // phone-side logs only.
        if (MessageDispatcher.sessionActive) {
            downloadMasterLogs(dir);
        }
        // Give the logcat collector time to gather output
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
        }
        // The file name taken from the last slash onward is reused for the copy inside the folder,
        // so this path must contain a slash or substring(-1) throws.
        String appLog = PrefsHelper.getInstance().getString("last_log_file_name");
        String phoneLog = dir + "App_" + TimeFormat.formatDateForFile(System.currentTimeMillis()) + ".log";
        writeDeviceInfo(phoneLog);
        LogcatCollector.getInstance().reset();
        File newPhoneLog = new File(dir, appLog.substring(appLog.lastIndexOf("/")));
        try {
            FileUtils.copyFile(new File(appLog), newPhoneLog);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String crashLog = PrefsHelper.getInstance().getString("last_fc_file_path");
        File newCrashLog = null;
        // The crash log is optional; an empty preference value skips the copy and leaves
        // newCrashLog null for the cleanup below.
        if (!crashLog.isEmpty()) {
            newCrashLog = new File(dir, crashLog.substring(crashLog.lastIndexOf("/")));
            try {
                FileUtils.copyFile(new File(crashLog), newCrashLog);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The archive is written beside the working folder rather than inside it, so zipping dir
        // does not pick up the zip itself.
        String targetZipPath = Constant.logDirectory + "YIHalo_" + TimeFormat.formatDateForFile(System.currentTimeMillis()) + ".zip";
        ZipUtil.zipFolder(dir, targetZipPath);
        // Removes the working copies made for the archive; the zip itself is kept and recorded
        // below so the next run can delete it.
        newPhoneLog.delete();
        new File(phoneLog).delete();
        if (newCrashLog != null) {
            newCrashLog.delete();
        }
        if (!"".isEmpty()) {
            new File("").delete();
        }
        if (!"".isEmpty()) {
            new File("").delete();
        }
        logFile.delete();
        this.fragment.dismissProgress();
        PrefsHelper.getInstance().putString("last_feedback_zip_file", targetZipPath);
        // SENDTO with a mailto URI restricts the chooser to mail apps, and the zip is attached as
        // a file URI in EXTRA_STREAM.
        Uri uri = Uri.parse("mailto:" + Constant.feedbackEmail);
        Intent it = new Intent("android.intent.action.SENDTO", uri);
        it.putExtra("android.intent.extra.SUBJECT", Constant.feedbackSubject);
        it.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(targetZipPath)));
        this.fragment.startActivity(Intent.createChooser(it, this.fragment.getString(R.string.jump_feedback_intent_choose_title)));
        // Uses the same session condition as the camera log download before notifying the
        // controller.
        if (MessageDispatcher.sessionActive) {
            CameraController.getInstance().onFeedbackSent();
        }
    }
}

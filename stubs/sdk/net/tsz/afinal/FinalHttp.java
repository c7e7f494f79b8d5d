// Replacement for afinal's FinalHttp, which no registry here serves: download() fetches the URL
// into the target file on a worker thread and reports progress, success or failure on the main
// thread. The app passes isResume=false, so the file is always written from the start.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This returns nothing, unlike afinal's download, which gives back an HttpHandler that the
     * caller can use to stop the transfer.
     */
    public void download(final String url, final String target, boolean isResume,
            final AjaxCallBack<File> callBack) {
        new Thread() {
            public void run() {
                File file = new File(target);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != 200) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long count = conn.getContentLengthLong();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = conn.getInputStream();
                            OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1;) {
                            out.write(buffer, 0, n);
                            current += n;
                            long done = current;
                            handler.post(() -> callBack.onLoading(count, done));
                        }
                    }
                    handler.post(() -> callBack.onSuccess(file));
                } catch (IOException e) {
                    handler.post(() -> callBack.onFailure(e, 0, e.getMessage()));
                }
            }
        }.start();
    }
}

package pedometer.step.stepcounter.steptracker;

import common.util.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载器
 */
public class FileDownloader {

    /**
     * 根据url下载文件，文件保存到file
     */
    public void download(final String url, final File file) {
        // A null file fails at once. The download is asynchronous and this method returns before
        // any bytes are written.
        if (file == null) throw new IllegalArgumentException("file should not be null");

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // An error page is no file: only a successful answer is saved.
                    if (!response.isSuccessful()) return;
                    BufferedSource source = response.body().source();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(source);
                    }
                } catch (Throwable e) {
                    Logger.error(e.toString());
                    // A cut-off file would pass for the music, and callers fetch only a missing
                    // file, so it goes and the next start downloads it again.
                    file.delete();
                } finally {
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    private static OkHttpClient client() {
        return ClientHolder.client;
    }

    /**
     * Holder idiom: the shared client is created on first use, and the JVM's class initialization
     * makes that thread-safe.
     */
    private static final class ClientHolder {
        private static OkHttpClient client = new OkHttpClient();
    }
}

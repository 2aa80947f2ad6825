/*
 * Streams a file as an upload body in 2048-byte chunks and reports progress on the main thread
 * through a ProgressListener. writeTo posts a ProgressUpdate to the main looper for each chunk,
 * and each update turns the byte counts into a whole percentage.
 */
package com.elbedex.wizapp.apiClients;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private File file;
    private String mediaType;
    private ProgressListener listener;

    public ProgressRequestBody(File file, String mediaType, ProgressListener listener) {
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType + "/" + "*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long totalBytes = file.length();
        int bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];

        FileInputStream fis = new FileInputStream(file);
        try {
            long bytesWritten = 0;
            int read;
            Handler handler = new Handler(Looper.getMainLooper());

            while ((read = fis.read(buffer)) != -1) {
                // The update is posted before this chunk is counted, so it reports what was
                // written before this read: a 4096-byte file posts 0 then 50, never 100. An empty
                // file posts nothing, so totalBytes is never zero in run.
                handler.post(new ProgressUpdate(bytesWritten, totalBytes));

                bytesWritten += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            fis.close();
        }
    }

    public interface ProgressListener {
        void onProgress2(int percentage);
    }

    private class ProgressUpdate implements Runnable {
        private long bytesWritten;
        private long totalBytes;

        public ProgressUpdate(long bytesWritten, long totalBytes) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
        }
        @Override
        public void run() {
            listener.onProgress2((int)((bytesWritten * 100) / totalBytes));
        }
    }
}

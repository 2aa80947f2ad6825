// Stand-in for com.vincent.videocompressor (not served): "compressing" copies the source video to the
// destination path on a background task, reporting start, progress (0-100), success or failure.
package com.vincent.videocompressor;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    /**
     * The low-quality setting has no effect here: the destination ends up a byte-for-byte copy, as
     * large as the source, while the library re-encodes the video smaller.
     */
    public static VideoCompressTask compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        task.execute(srcPath, destPath);
        return task;
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {

        private final CompressListener listener;

        VideoCompressTask(CompressListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            try (InputStream in = new FileInputStream(paths[0]);
                 OutputStream out = new FileOutputStream(paths[1])) {
                long total = new File(paths[0]).length();
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    publishProgress(total == 0 ? 100f : done * 100f / total);
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            listener.onProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}

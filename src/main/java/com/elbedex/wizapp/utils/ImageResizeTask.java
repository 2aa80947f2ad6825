/*
 * Decodes an image file on a background thread, downsampled toward a requested size. It rotates
 * the result upright for the plain 90, 180 and 270 EXIF rotations and writes it out as a JPEG at
 * quality 40. The resulting file, or null on any failure, goes to an ImageSaveListener on the main
 * thread. execute takes four strings in order: the source path, an image name, "true" or "false"
 * for saving into a new temp file, and the required size in pixels. The listener is the activity
 * or fragment given to the constructor. calculateInSampleSize is static and works on its own after
 * a bounds-only decode.
 */
package com.elbedex.wizapp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageResizeTask extends AsyncTask<String, Void, File> {

    private Activity activity;
    public interface ImageSaveListener {
        void onImageSaved(File file);
    }

    private ImageSaveListener listener = null;


    /**
     * The cast throws ClassCastException unless the activity implements ImageSaveListener.
     */
    public ImageResizeTask(Activity activity) {
        this.activity = activity;
        this.listener = (ImageSaveListener) activity;
    }

    /**
     * requireActivity throws if the fragment is not attached, and the fragment itself must
     * implement ImageSaveListener.
     */
    public ImageResizeTask(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.listener = (ImageSaveListener) fragment;
    }


    /**
     * Reads only outWidth and outHeight and returns a power of two, or 1 when the image is not
     * larger than the request. For example, 4000x3000 with 1000x1000 requested gives halves of
     * 2000x1500. At 1 both halves exceed 1000, so the size doubles to 2; at 2 the height gives
     * exactly 1000, not more, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Both halves must stay above the request, so a single small side stops the doubling.
            while ((halfHeight / inSampleSize) > reqHeight  && (halfWidth / inSampleSize) > reqWidth  ) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * With getTemporalPath set, a fresh temp file is created in the folder path; otherwise
     * imagename is used as the file path. It returns the written file, or null after any Exception
     * or OutOfMemoryError, and the finally block closes the stream on those paths.
     */
    private File saveBitmap(Bitmap bitmap,String imagename,String path,boolean getTemporalPath){
        OutputStream fOut = null;
        File file= null;
        try {

            if (getTemporalPath)
                file =createImageFile(path);
            else
                file = new File(imagename);

            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fOut);
            fOut.flush();
            fOut.close();
            return file;

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try { fOut.close(); } catch (IOException ignored) { }
            }
        }
        return null;
    }

    @Override
    protected File doInBackground(String... args) {
        try {
            String path = args[0];
            String imagename = args[1];
            boolean getTemporalPath=Boolean.valueOf(args[2]);

            int reqSize = Integer.parseInt(args[3]);
            Bitmap bitmap = null;
            if (path != null) {
                ExifInterface ei = null;
                ei = new ExifInterface(path);
                // Orientation is read from the original file, defaulting to normal when the tag is
                // absent.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                final BitmapFactory.Options options = new BitmapFactory.Options();
//		Show only dimension and type without the image
                options.inJustDecodeBounds = true;
                // This first pass only fills the dimensions; the second decode, with the computed
                // sample size, produces the pixels.
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, options);
                // Only the three plain rotations are applied. Other values,
                // including mirrored ones, leave the bitmap as decoded.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (bitmap != null) {
                    return saveBitmap(bitmap, path, imagename, getTemporalPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        try {
            if (listener != null) {
                listener.onImageSaved(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when external storage is not mounted or the folder cannot be created. The name
     * is IMG_ plus the current time in milliseconds, and createTempFile appends a unique part.
     */
    public File createImageFile(String folderpath) throws IOException {
        File image =null;
        String storagePath = folderpath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(storagePath);
            // mkdirs returns false when the folder already exists, so exists() lets that case
            // continue.
            if(dir.mkdirs() || dir.exists()){
                image = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", "IMG_", dir);

            }else{
                Log.d("CameraSample", "failed to create directory");
                return null;
            }
        }
        return image;
    }
}

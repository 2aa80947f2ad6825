/*
 * Shows package media, both pictures and videos, from UploadFile entries in a RecyclerView. For a
 * video with no local file path, onBindViewHolder starts a VideoThumbnailTask that pulls a frame
 * from the remote file off the main thread; other entries are loaded directly from their URI. The
 * image view's tag links the view to the task last started for it, so a late result for a row that
 * has since been rebound is dropped. Videos also get a play icon overlay.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UploadFile;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<UploadFile> items = new ArrayList<>();
    Context context;

    public PackageImagesAdapter(List<UploadFile> items, Context context){
        this.items = items;
        this.context = context;
    }

    public void setItems(List<UploadFile> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (items == null || items.size() == 0){
            return 0;
        }

        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PackageImageHolder packageImageHolder = (PackageImageHolder) holder;

        // A remote video has no image URI to hand the drawee, so a frame is extracted instead,
        // from the media files path plus the stored image name.
        if (items.get(position).getFileType().equals("video") && items.get(position).getFilePath() == null){

            try {
                VideoThumbnailTask videoThumbnailTask = new VideoThumbnailTask(packageImageHolder.image);
                // Tagging before execute lets onPostExecute tell whether this view still belongs
                // to this task.
                packageImageHolder.image.setTag(videoThumbnailTask);
                videoThumbnailTask.execute("https://media.example/files/" + items.get(position).getImageName());
            }catch (Exception e){
            }
        }else {
            // Clearing the tag makes any task still running for an earlier video on this reused
            // view discard its bitmap.
            packageImageHolder.image.setTag(null);
            packageImageHolder.image.setImageURI(items.get(position).getImageUri());
        }

        // The play icon follows the file type alone, so local videos show it too.
        if (items.get(position).getFileType().equals("video")){
            packageImageHolder.playIcon.setVisibility(View.VISIBLE);
        }else {
            packageImageHolder.playIcon.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_package_images, parent, false);
        return new PackageImageHolder(itemView);
    }

    public class PackageImageHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView image;
        ImageButton closeButton;
        ImageView playIcon;

        public PackageImageHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.sdvImage);
            closeButton = itemView.findViewById(R.id.ibCross);
            playIcon = itemView.findViewById(R.id.ivVideoPlay);

        }
    }

    /**
     * Runs once per bound remote video: doInBackground fetches a frame on a worker thread and
     * onPostExecute draws it on the main thread.
     */
    public class VideoThumbnailTask extends AsyncTask<String,Void,Bitmap> {

        SimpleDraweeView imageView;

        public VideoThumbnailTask(SimpleDraweeView imageView){
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Stays null if the source cannot be opened or no frame is found, and that null is
            // still passed to onPostExecute.
            Bitmap bitmap = null;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try{
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // The empty header map selects the setDataSource overload that takes a network
                // URL.
                mediaMetadataRetriever.setDataSource(strings[0],new HashMap<String, String>());
                // frame at 2000 microseconds serves as the thumbnail
                long time = 2000;
                bitmap = mediaMetadataRetriever.getFrameAtTime(time);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Released in finally so the retriever is freed whether extraction succeeded or
                // threw.
                if (mediaMetadataRetriever != null){
                    try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The view may have been rebound to another item since this task started.
            if (imageView.getTag() != this){
                return;
            }
            // The thumbnail is stretched to fill the view and gets a freshly built hierarchy with
            // corners rounded at a radius of 5.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            com.facebook.drawee.generic.RoundingParams roundingParams = com.facebook.drawee.generic.RoundingParams.fromCornersRadius(5F);
            imageView.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(context.getResources())
                    .setRoundingParams(roundingParams)
                    .build());
            imageView.setImageBitmap(bitmap);
        }
    }
}

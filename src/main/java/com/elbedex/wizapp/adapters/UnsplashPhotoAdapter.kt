/*
 * Shows Unsplash photo thumbnails in a RecyclerView and tracks one selected photo by its id.
 * Binding shows a tick only on the row whose id matches selectedPhotoId. A tap moves the
 * selection, rebinds the old and new rows and reports the photo's download and thumb URLs to the
 * listener. appendPhotos and replacePhotos change the adapter's own copy of the list and notify
 * the view.
 */
package com.elbedex.wizapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.kc.unsplash.models.Photo

/**
 * Adapter for displaying Unsplash photos and letting the user select one
 */
class UnsplashPhotoAdapter(private val context: Context, photos: List<Photo>, private val listener: OnPhotoSelectedListener, selectedPhotoId : String?): RecyclerView.Adapter<UnsplashPhotoAdapter.PhotoViewHolder>() {

    /**
     * The adapter's own copy, filled in init, so later changes to the caller's list do not reach
     * it.
     */
    private var photos = ArrayList<Photo>()
    var selectedPhotoId: String? = selectedPhotoId
        private set
    /**
     * Set only by a tap; an id passed to the constructor marks a row but leaves this null.
     */
    var selectedPhoto: Photo?=null
        private set

    init{
        this.photos.addAll(photos)
    }

    interface OnPhotoSelectedListener{
        fun onPhotoSelected(position: Int, originalUrl: String, thumbUrl: String, photo: Photo)
    }


    private fun getSelectedPosition(): Int{
        // Scans the list in order for the row matching selectedPhotoId; the result is -1 when the
        // id is null, blank or not in the list.
        var selectedPos = -1
        if (!selectedPhotoId.isNullOrBlank()){
            for (i in 0 until photos.size){
                if (photos[i].id == selectedPhotoId){
                    selectedPos = i
                    break
                }
            }
        }

        return selectedPos
    }


    private fun onItemClicked(position: Int, v: View){
        // The old row must be found before selectedPhotoId is overwritten: with row 3 selected and
        // row 7 tapped, rows 3 and 7 are both rebound.
        val selectedPos = getSelectedPosition()
        selectedPhotoId = photos[position].id


        if(selectedPos != -1){
            notifyItemChanged(selectedPos)
        }

        notifyItemChanged(position)

        selectedPhoto = photos[position]
        listener.onPhotoSelected(position, photos[position].links.download, photos[position].urls.thumb, photos[position])
    }



    fun appendPhotos(data: List<Photo>){
        try {
            val previousDataSize = photos.size
            this.photos.addAll(data)
            notifyItemRangeInserted(previousDataSize, data.size)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * selectedPhotoId is kept, so the tick returns if the new list contains the same id.
     */
    fun replacePhotos(data: List<Photo>){
        photos.clear()
        photos.addAll(data)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {

        val photo = photos[position]


        val imageUrl = photo.urls.thumb

        // The tick shows only on the item whose id equals selectedPhotoId. A null or blank id
        // hides it on every item.
        if (selectedPhotoId.isNullOrBlank()){
            holder.tickIcon.visibility = View.GONE

        } else{
            if (photo.id == selectedPhotoId){
                holder.tickIcon.visibility = View.VISIBLE

            } else{
                holder.tickIcon.visibility = View.GONE
            }
        }

        if(!imageUrl.isNullOrBlank()){
            holder.photoImage.setImageURI(imageUrl)
        }

        // The click uses the position given to this bind, not the holder's current one.
        holder.photoImage.setOnClickListener { onItemClicked(position, it) }
    }

    override fun getItemCount(): Int {
        return photos.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_unsplash_image, parent, false))
    }


    class PhotoViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val photoImage: SimpleDraweeView = itemView.findViewById(R.id.sdv_unsplash)
        val tickIcon: AppCompatImageView = itemView.findViewById(R.id.iv_tick)

    }
}

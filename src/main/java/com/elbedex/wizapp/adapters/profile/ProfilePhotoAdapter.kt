/*
 * Feeds a ViewPager with one page per PhotoItem. Each page inflates a layout holding both a small
 * SimpleDraweeView and a zoomable PhotoDraweeView, and only one of the two is shown. The image
 * type fixed at construction picks which: "circular" loads the URI through a Fresco controller and
 * rounds it as a circle, while any other value hands the URI to the PhotoDraweeView. When the
 * source is "profile", tapping the circular image serializes the whole list with Gson and opens
 * ImagesPreviewActivity at that page.
 */
package com.elbedex.wizapp.adapters.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.ImagesPreviewActivity
import com.elbedex.wizapp.models.PhotoItem
import com.elbedex.wizapp.utils.photodraweeview.PhotoDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.gson.Gson

public class ProfilePhotoAdapter constructor(private val context: Context, private var images: List<PhotoItem>, private var userId: Int) : PagerAdapter() {
    private var layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var imageType = "circular"
    private var imageSource: String = "other"

    /**
     * Runs after the primary constructor, so type and source overwrite the defaults "circular" and
     * "other".
     */
    constructor(context: Context, images: List<PhotoItem>, userId: Int, type: String, source: String) : this(context, images, userId) {
        this.imageSource = source
        this.imageType = type
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * Answering POSITION_NONE for every page makes notifyDataSetChanged in setImages destroy and
     * re-create all pages, so none keeps showing an old image.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * instantiateItem returns the inflated root view itself as the page key, so an identity check
     * is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = layoutInflater.inflate(R.layout.adapter_profile_item, container, false)
        val draweeView1 = itemView.findViewById(R.id.imageView) as SimpleDraweeView
        val photoImageView = itemView.findViewById(R.id.imageViewLarge) as PhotoDraweeView
        var textView2: TextView? = itemView.findViewById<TextView>(R.id.tvbrand)

        var image = images.get(position).getImage()
        // A value containing "http" is used as a full URL; any other value is treated as a path
        // and gets a fixed base prefixed, e.g. "a.jpg" becomes base + "a.jpg".
        image = if (image.contains("http")) image else ("https://s3-us-west-2.amazonaws.com/swift-spar/" + image)
        val primaryImageUri: Uri = Uri.parse(image)
        if (imageType.equals("circular")) {
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(primaryImageUri)
                .setProgressiveRenderingEnabled(false)
                .build()
            val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder)
                .setTapToRetryEnabled(false)
                .build()
            // Rounding is set on the view's hierarchy rather than on the request, so the decoded
            // image is clipped to a circle whatever its shape.
            val roundingParams = RoundingParams()
            roundingParams.setRoundAsCircle(true)
            draweeView1.getHierarchy().setRoundingParams(roundingParams)
            draweeView1.setController(controller)
            photoImageView.visibility = View.GONE
            draweeView1.visibility = View.VISIBLE
        } else {
            photoImageView.visibility = View.VISIBLE
            draweeView1.visibility = View.GONE
            photoImageView.setPhotoUri(primaryImageUri)
        }
        container.addView(itemView)
        // The listener goes on draweeView1 only, which is GONE in the non-circular branch, so only
        // circular pages can open the preview.
        if (imageSource == "profile") {
            draweeView1.setOnClickListener(View.OnClickListener { v: View -> onImageClick(position, v) })
        }
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object here is the itemView returned by instantiateItem, so the layout's root must
        // be a RelativeLayout for this cast to hold.
        container.removeView(`object` as RelativeLayout)
    }

    private fun onImageClick(position: Int, v: View) {
        // A blank image string does nothing; otherwise the preview gets the full list as JSON plus
        // the tapped index and userId, and the cast needs an Activity context for the transition.
        if (!TextUtils.isEmpty(images[position].getImage())) {
            val intent = Intent(context, ImagesPreviewActivity::class.java)
            val json = Gson().toJson(images)
            intent.putExtra("data", json)
            intent.putExtra("position", position)
            intent.putExtra("user_id", userId)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_up, R.anim.exit)
        }
    }

    fun setImages(images: List<PhotoItem>) {
        this.images = images
        notifyDataSetChanged()
    }

    fun getImages(): List<PhotoItem> {
        return images
    }
}

/*
 * Base activity that gives subclasses two helpers: logging a Mixpanel event, and showing a
 * bottom-anchored dialog that opens a link in an external viewer once the user accepts. Neither
 * helper keeps state between calls, since each dialog is built fresh on every call. Exceptions
 * inside both helpers are printed and not rethrown.
 */
package com.elbedex.wizapp.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.elbedex.SwiftSpar.R
import com.mixpanel.android.mpmetrics.MixpanelAPI

import org.json.JSONObject

open class TrustLinkActivity : AppCompatActivity() {

    val viewCache = mutableMapOf<Int,View>()

    /**
     * Uses the given instance, or fetches one with a fixed token when it is null; a null params
     * object sends only the event name.
     */
    protected fun trackEvent(mixpanel: MixpanelAPI?, eventName: String, params: JSONObject?) {
        try {
            val mp = mixpanel ?: MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN")

            if (params == null)
                mp.track(eventName)
            else
                mp.track(eventName, params)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun showTrustLinkDialog(link: String) {
        val dialog = Dialog(this)
        // The transparent window background means only the layout's own shapes are visible, at
        // full width and wrap-content height along the bottom edge.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.layout_trust_link)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val ibCross = dialog.findViewById<AppCompatImageButton>(R.id.ib_close)
        val ivAccept: AppCompatImageView = dialog.findViewById(R.id.iv_accept)
        val tvClose: AppCompatTextView = dialog.findViewById(R.id.tv_close)
        tvClose.setOnClickListener {
            dialog.dismiss()
        }
        ibCross.setOnClickListener {
            dialog.dismiss()
        }

        // The dialog is dismissed before the ACTION_VIEW intent starts; if no app can handle the
        // link, the exception is caught and printed, so the activity stays open.
        ivAccept.setOnClickListener {
            try {
                dialog.dismiss()
                val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(link)
                }
                startActivity(browserIntent)
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }

        dialog.show()
    }



}

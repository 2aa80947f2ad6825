/*
 * Completes the report request started by LinkupActivityActions.sendReport. Both outcomes hide the
 * progress indicator and close the report dialog if it is still showing. Only a response whose
 * code equals AppConstants.HTTP_OK opens ReportSuccessActivity through the actions' context; a
 * failure shows nothing further.
 */
package com.elbedex.wizapp.report

import android.app.Dialog
import android.content.Intent
import com.elbedex.wizapp.activities.ReportSuccessActivity
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportCallback(
    private val dialog: Dialog,
    private val actions: LinkupActivityActions
) : Callback<ApiResponse5> {

    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
        AppUtils.hideProgress()
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
        AppUtils.hideProgress()
        if (dialog.isShowing) dialog.dismiss()
        if (response.code() == AppConstants.HTTP_OK) {
            actions.context.startActivity(
                Intent(actions.context, ReportSuccessActivity::class.java)
            )
        }
    }
}

/*
 * Loads country records from a bundled JSON asset and builds a fixed list of selectable activity
 * icons. The two methods share no state, so either can be called alone, and each call returns a
 * fresh list.
 */
package com.elbedex.wizapp.utils

import android.content.Context
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.PojoCountry
import com.elbedex.wizapp.models.activity.SelectableImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

class CountryLoader {

    /**
     *Object used to define type token of gson
     */
    class CountryListToken: TypeToken<List<PojoCountry>>()

    /**
     * Load a list of countries from a json in asset folder
     * @param[context] context used to access assets
     * @return an arraylist of countries data
     */
    fun loadCountries(context: Context): ArrayList<PojoCountry> {
        /**
         * Only IOException is caught here; a Gson parse error on malformed JSON is not an
         * IOException, so it reaches the caller.
         */
        return try {
            // use closes the asset stream once the block returns or throws.
            val jsonData = context.assets.open("countries_data.json").use { inputStream ->
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                String(buffer)
            }
            // The TypeToken subclass keeps the full List<PojoCountry> type, so Gson builds
            // PojoCountry elements; copying them into an ArrayList gives callers a mutable list.
            ArrayList(Gson().fromJson<List<PojoCountry>>(jsonData, CountryListToken().type))
        } catch (e: IOException){
            e.printStackTrace()
            // A missing or unreadable asset yields an empty list rather than an exception.
            arrayListOf<PojoCountry>()
        }
    }

    /**
     * Get a list of default images resource for activities
     */
    fun getDefaultIcons(): ArrayList<SelectableImage>{
        // Each entry pairs an image with an integer id in the 1000 range, and the list keeps the
        // order in which entries are added.
        val imagesList = arrayListOf<SelectableImage>()
        imagesList.add(SelectableImage(R.drawable.app_like, 1000))
        imagesList.add(SelectableImage(R.drawable.circle_plus, 1002))
        imagesList.add(SelectableImage(R.drawable.baseball, 1003))
        imagesList.add(SelectableImage(R.drawable.bowling, 1004))
        imagesList.add(SelectableImage(2131232842, 1005))
        imagesList.add(SelectableImage(R.drawable.football, 1006))
        imagesList.add(SelectableImage(R.drawable.soccer, 1007))
        imagesList.add(SelectableImage(R.drawable.netball, 1008))
        imagesList.add(SelectableImage(2131231037, 1009))
        imagesList.add(SelectableImage(2131231395, 1010))
        imagesList.add(SelectableImage(R.drawable.ball, 1011))
        imagesList.add(SelectableImage(R.drawable.yoga, 1012))
        imagesList.add(SelectableImage(R.drawable.hiking, 1013))
        imagesList.add(SelectableImage(R.drawable.weights, 1014))
        imagesList.add(SelectableImage(R.drawable.dinner, 1015))
        imagesList.add(SelectableImage(R.drawable.dinner, 1016))
        return imagesList
    }
}

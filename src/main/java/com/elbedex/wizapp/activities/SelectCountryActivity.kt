/*
 * Shows a searchable list of countries and returns the one the user picks. The country table is
 * copied into allCountries, and countries points to that same list. The adapter receives that list
 * plus the code passed in the "user_current_country" extra, so that row can be marked. Typing
 * trims the query, filters names by case-insensitive substring and hands the result to the
 * adapter, while taps read from filteredCountries so positions match the visible rows. Either
 * confirm button posts a ContentItem on the default EventBus, sets result 999 and closes through
 * the cross button's handler.
 */
package com.elbedex.wizapp.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.adapters2.CountryAdapter
import com.elbedex.wizapp.models.Country
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.ContentItem
import com.elbedex.wizapp.utils.CountryData
import com.elbedex.wizapp.utils.RecyclerItemClickListener

import org.greenrobot.eventbus.EventBus

import java.util.Locale

class SelectCountryActivity : AppCompatActivity(), View.OnClickListener, SearchView.OnQueryTextListener {

    lateinit var ibCross:ImageButton
    lateinit var ibTick:ImageButton
    lateinit var ibDone:ImageButton
    lateinit var searchViewLocations:SearchView
    lateinit var rcvCountries:RecyclerView
    val viewCache = mutableMapOf<Int,View>()
    var adapter: CountryAdapter? = null
    var currentCountryCode: String = ""//code passed in by the caller, then the one picked in the list
    var selectedCountryCode: String = ""//code of the selected country
    var selectedCountryName: String = ""//name of the selected country
    /**
     * After init this is the same object as allCountries, and it is the unfiltered source that
     * searches and the clear button fall back to.
     */
    private var countries: ArrayList<Country> = ArrayList()
    /**
     * Its positions must match the rows on screen, because tap handling indexes into it, so it is
     * reassigned every time the adapter gets a new list.
     */
    private var filteredCountries: ArrayList<Country> = ArrayList()

    private var allCountries:ArrayList<Country> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_country)
        AppUtils.hideKeyboard(this@SelectCountryActivity)
        // init must run before setClickListeners because it assigns the lateinit buttons; in the
        // other order the first access would throw UninitializedPropertyAccessException.
        init()
        setClickListeners()
    }

    private fun setClickListeners() {
        ibCross.setOnClickListener(this)
        ibTick.setOnClickListener(this)
        ibDone.setOnClickListener(this)
    }

    private fun init() {
        ibCross = findViewById(R.id.ib_cross)
        ibTick = findViewById(R.id.ib_tick)
        ibDone = findViewById(R.id.ib_done)
        searchViewLocations = findViewById(R.id.searchViewLocations)
        rcvCountries = findViewById(R.id.rcvCountries)
        try {

            allCountries.addAll(CountryData.COUNTRIES)
            countries = allCountries
            // A missing extra becomes an empty string, which the rest of the class reads as
            // "nothing chosen yet".
            currentCountryCode = intent.getStringExtra("user_current_country") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if(currentCountryCode!=""){

            // The scan has no break, so if a code appeared twice the last match would supply the
            // name and code.
            for(i in countries!!.indices){

                if(currentCountryCode==countries!![i].countryCode){
                    selectedCountryCode=countries!![i].countryCode
                    selectedCountryName=countries!![i].countryName
                }

            }

        }

        // Passing the incoming code lets the adapter mark that row as selected when the screen
        // opens.
        adapter = CountryAdapter(this, countries,currentCountryCode)
        rcvCountries.adapter=adapter
        rcvCountries.addOnItemTouchListener(RecyclerItemClickListener(this, rcvCountries, object :
            RecyclerItemClickListener.OnItemClickListener {


            override fun onItemClick(view: View, position: Int) {
                // setupSearchView points filteredCountries at countries before any tap can happen,
                // so position 0 is the first visible row whether or not a search is active.
                adapter!!.setSelectedCountry(filteredCountries[position].countryCode)

                // Setting currentCountryCode here is what lets the confirm buttons pass their
                // non-empty check.
                currentCountryCode=filteredCountries[position].countryCode
                selectedCountryCode=filteredCountries[position].countryCode
                selectedCountryName=filteredCountries[position].countryName

            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }))

        setupSearchView()

    }

    fun setupSearchView() {
        filteredCountries = ArrayList()
        // The filtered view starts as the same object as countries, so taps made before any search
        // index the full list.
        filteredCountries = countries
        val editText = searchViewLocations.findViewById<EditText>(R.id.search_src_text)
        editText.setTextColor(resources.getColor(R.color.coach_title_text))
        searchViewLocations.setOnQueryTextListener(this)
        // The close button clears the query without submitting it and restores the full list,
        // keeping filteredCountries and the adapter in step.
        searchViewLocations.findViewById<View>(R.id.search_close_btn).setOnClickListener {
            searchViewLocations.clearFocus()
            searchViewLocations.setQuery("", false)
            filteredCountries = countries
            adapter!!.setCountries(filteredCountries)

        }
    }

    override fun onClick(v: View?) {


        when(v?.id){
            R.id.ib_cross->{
                AppUtils.hideKeyboard(this@SelectCountryActivity)
                onBackPressed()
            }
            R.id.ib_tick->{
                // This is non-empty once the caller passed a code or the user tapped a row;
                // otherwise a prompt is shown and no result is set.
                if (currentCountryCode != "") {
                    // Subscribers on the default EventBus get the choice in addition to the caller
                    // that reads the activity result.
                    EventBus.getDefault().post(ContentItem("user_current_country", selectedCountryCode, selectedCountryName))
                    val returnIntent = Intent()
                    returnIntent.putExtra("selected_country", selectedCountryName)
                    returnIntent.putExtra("selected_country_name",selectedCountryCode)
                    // The result is set before closing so it is in place when the activity
                    // finishes.
                    setResult(999, returnIntent)
                    // Reuses the cross button's handler, which hides the keyboard and calls
                    // onBackPressed to leave the screen.
                    ibCross.performClick()//calling click event of cross button
                } else {
                    AppUtils.showMessage(this, getString(R.string.p_selectcountry))
                }
            }
            R.id.ib_done->{
                // Same steps as ib_tick, so both buttons confirm identically.
                if (currentCountryCode != "") {
                    EventBus.getDefault().post(ContentItem("user_current_country", selectedCountryCode, selectedCountryName))
                    val returnIntent = Intent()
                    returnIntent.putExtra("selected_country", selectedCountryName)
                    returnIntent.putExtra("selected_country_name",selectedCountryCode)
                    setResult(999, returnIntent)
                    ibCross.performClick()//calling click event of cross button
                } else {
                    AppUtils.showMessage(this, getString(R.string.p_selectcountry))
                }
            }
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        filteredCountries = ArrayList()
        // Trims characters up to ' ' from both ends: for "  fr " start moves from 0 to 2, then end
        // moves from 4 back to 3, leaving "fr".
        var start = 0
        var end = newText.length - 1
        var firstWhiteSpaceFound = false

        // skips characters up to ' ' at both ends of the query
        while ((start <= end)) {
            var isWhiteSpace = (newText[if ((firstWhiteSpaceFound)) end else start] <= ' ')
            if ((!firstWhiteSpaceFound)) {
                if ((!isWhiteSpace)) {
                    firstWhiteSpaceFound = true
                } else {
                    start++
                }
            } else {
                if ((!isWhiteSpace)) {
                    break
                }
                end--
            }
        }

        // end + 1 is needed because subSequence excludes its end index; an all-blank or empty
        // query leaves start at end + 1 and yields an empty filter.
        val newFilter = newText.subSequence(start, end + 1)
        // An empty filter restores the full list instead of running the match loop.
        if(newFilter.toString()==""){
            filteredCountries = countries
        }else {
            for (q in countries) {
                // Case-insensitive substring match in the default locale, so "ind" keeps every
                // name that contains "ind" anywhere, in any case.
                if (q.countryName!= null && q.countryName.lowercase(Locale.getDefault())
                        .contains(newFilter.toString().lowercase(Locale.getDefault()))
                ) {
                    filteredCountries.add(q)
                }
            }
        }
        adapter!!.setCountries(filteredCountries)
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Filtering already happens on every text change, so submitting adds nothing.
        return false
    }
}

/*
 * Lets the user pick a location for the selected activity, either from a paged server list, from
 * typed place suggestions, or from a map screen. On creation init wires the views, takes stored
 * coordinates if present, and loads the first page of locations into a RecyclerView; a bottom
 * swipe requests the next page keyed by the last item's id and appends it. Typing drives
 * AutocompleteAdapter's filter, which swaps the activity's predictions and suggestions fields;
 * picking a suggestion geocodes it, and AddressHandler stores two address lines that the done
 * button later passes to fetchTimezone. Tapping the choose area, or receiving a "selectedlocation"
 * event, launches MapActivity with the current coordinates and extras forwarded from the launching
 * intent. EventBus registration in onStart and removal in onDestroy bracket the event handling.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.LocationListAdapter;
import com.elbedex.wizapp.models.ActivityLocation;
import com.elbedex.wizapp.models.ActivityLocationResponse;
import com.elbedex.wizapp.models.LocationArea;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.Linkup;
import com.elbedex.wizapp.models.TimeZoneResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.GeocodeHelper;
import com.elbedex.wizapp.utils.PlacesAutocompleteClient;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelectLocationActivity extends AppCompatActivity  {
   /**
    * Shown only after a suggestion is picked, and hidden again when done is pressed with blank
    * text.
    */
   private Button doneButton;
    private ProgressDialog progressDialog;
    private  ImageButton backButton;
    private RelativeLayout chooseLayout;
    /**
     * Holds every page loaded so far, since loadMoreLocations appends into this same list; a
     * non-empty list is what allows pagination.
     */
    private List<ActivityLocation> locations=new ArrayList<>();
    LocationListAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipyRefreshLayout refreshLayout;
    /**
     * Size of locations before the latest append, used to scroll back to the last previously
     * loaded row.
     */
    int itemCount=0;
    /**
     * Coordinates are kept as strings, replaced by stored preferences in init and by
     * "selectedlocation" events, parsed with Double.parseDouble by both load methods, and
     * forwarded as extras to MapActivity.
     */
    private  String latitude = "31.6339793";
    private  String longitude = "74.8722642";
    private String locationName="Amritsar";
    private AutoCompleteTextView locationInput;
    /**
     * Raw prediction array from the latest filter run, read by the item-click handler to collect
     * place_id values.
     */
    private JSONArray predictions;
    /**
     * Backs AutocompleteAdapter's getItem, getCount and getView; first assigned by publishResults.
     */
    private ArrayList<String> suggestions;
    private AppPreferences preferences;
    /**
     * Empty until AddressHandler receives a geocoding result, so pressing done before that sends
     * empty strings.
     */
    private String addressLine1="", addressLine2="";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the slide-out animation to the finish that super.onBackPressed and finish
        // trigger.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        init();
    }


    void init()
    {
        doneButton = (Button) findViewById(R.id.btndone);
        // One dialog shared by loadLocationArea and fetchTimezone, each showing it before its
        // request and dismissing it in its callbacks.
        progressDialog = AppUtils.createProgressDialog(this);
    backButton=(ImageButton)findViewById(R.id.ibback);
    backButton.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
            overridePendingTransition(R.anim.exit,R.anim.slide_out_right);

        }
    });
    preferences=new AppPreferences(SelectLocationActivity.this);
        RelativeLayout rlmain = (RelativeLayout) findViewById(R.id.rlmain);
        // Color.parseColor throws IllegalArgumentException if the stored colour string is not a
        // recognised colour format.
        rlmain.setBackgroundColor(Color.parseColor(preferences.getAppColors().getMajorColor()));
        chooseLayout=(RelativeLayout)findViewById(R.id.rlchoose);
        chooseLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes 5 as the "showuser" extra, whereas the event path passes 1.
                startMapActivity(5);
            }
        });
        LocationModel latlong = new LocationModel();
        // Any exception is swallowed, so whichever coordinate had not yet been reassigned keeps
        // its default value.
        try {
            if (preferences.getPojoLatLng() != null) {
                 latlong = preferences.getPojoLatLng();
                latitude = "" + latlong.getLat();
                longitude = "" + latlong.getLongi();
            }
        }catch (Exception e){}

        locationInput = (AutoCompleteTextView)findViewById(R.id.etlocation);

        locationInput.setAdapter(new AutocompleteAdapter(this, R.layout.autocomplete_list_item));
        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,final int position, final long id) {
                // getItemAtPosition goes through AutocompleteAdapter.getItem, so this is the
                // clicked suggestion's description.
                String selectedDescription= (String) parent.getItemAtPosition(position);
                RelativeLayout rlmain = (RelativeLayout) findViewById(R.id.rlmain);
                try {
                    // A missing window token or service only skips hiding the keyboard; the
                    // NullPointerException is ignored.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rlmain.getWindowToken(), 0);
                }
                catch (NullPointerException e)
                    {

                    }
                doneButton.setVisibility(View.VISIBLE);
                // Rebuilds suggestions from each prediction's place_id, so until the next filter
                // run the adapter serves ids instead of descriptions; entries whose JSON lacks
                // place_id are skipped.
                suggestions=new ArrayList<String>(predictions.length());
                for (int i=0;i<predictions.length();i++)
                {
                    try {
                        suggestions.add(predictions.getJSONObject(i).getString("place_id"));
                    }catch (JSONException e){ e.printStackTrace();}
                }
                GeocodeHelper geocodeHelper = new GeocodeHelper();
                // Geocoding uses the description text, and the result arrives as a Message on
                // AddressHandler.
                geocodeHelper.getAddressFromLocation(selectedDescription, getApplicationContext(), new AddressHandler());

            }
        });

        layoutManager=new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        recyclerView=(RecyclerView) findViewById(R.id.selectlocatrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Without a network the list stays empty and no page is requested until the screen is
        // created again.
        if (AppUtils.isNetworkAvailable(this))
        {
            loadLocationArea();
        }
        else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }

        refreshLayout=(SwipyRefreshLayout)findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Compares the enum constant's name, so only swipes from the bottom paginate and
                // top swipes do nothing.
                if (direction.name().equals("BOTTOM"))
                {
                    // At least one loaded item is needed because loadMoreLocations reads the last
                    // element's id.
                    if (locations != null && locations.size() != 0) {
                        if (AppUtils.isNetworkAvailable(SelectLocationActivity.this)) {
                            loadMoreLocations();
                        } else {
                            Toast.makeText(SelectLocationActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Blank or whitespace-only input hides the done button and puts an error on the
                // field instead of sending anything.
                if (locationInput.getText().toString().trim().equals(""))
                {
                    doneButton.setVisibility(View.GONE);
                    locationInput.setError(SelectLocationActivity.this.getString(R.string.strEnterlocation));
                }
                else if (AppUtils.isNetworkAvailable(SelectLocationActivity.this))
                {
                   // addressLine1 and addressLine2 fill fetchTimezone's Latitude and Longitude
                   // parameters and are joined with a comma into its location query.
                   fetchTimezone(addressLine1,addressLine2 );
                }
                else
                {
                    Toast.makeText(getApplicationContext(),getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Requests the first page: converts the coordinates to a LocationArea through AppUtils, then
     * queries with the selected activity and the area's name and description.
     */
    void loadLocationArea()
    {
        try {

            progressDialog.show();
            // Any parse or lookup exception here lands in the outer catch, which dismisses the
            // dialog, so no request is sent.
            LocationArea area = AppUtils.getLocationArea(getApplicationContext(), Double.parseDouble(latitude), Double.parseDouble(longitude));
            // This overload sends name and description, while loadMoreLocations calls one taking
            // the area name and the last location id.
            Call<ActivityLocationResponse> call = ApiClient.getAuthenticatedApi().getLocationArea(preferences.getSelectActivity(), area.getName(), area.getDescription());
            call.enqueue(new Callback<ActivityLocationResponse>()
            {
                @Override
                public void onFailure(Call<ActivityLocationResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(SelectLocationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(Call<ActivityLocationResponse> call, Response<ActivityLocationResponse> response)
                {
                    try {
                        progressDialog.dismiss();
                        // A null body throws here and is caught below, where it shows the timeout
                        // message.
                        if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            locations = response.body().getData();
                            if (locations!=null && locations.size() != 0) {
                                // itemCount changes only for a non-empty page, so an empty first
                                // page leaves it at 0.
                                itemCount=locations.size();
                            }
                             adapter = new LocationListAdapter(response.body().getData(), SelectLocationActivity.this);
                            // The layout manager is attached only once a successful first response
                            // arrives.
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(SelectLocationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e){
                        Toast.makeText(SelectLocationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
        }


    }


    /**
     * Appends the next page after the last loaded location; callers must make sure locations is
     * non-empty, as the refresh listener does.
     */
    void loadMoreLocations()

    {
        // This read sits outside the try, so an exception here is not caught by the catch block
        // below.
        int lastLocId=locations.get(locations.size() - 1).getLoc_id();
        try {
            // Only the area name is sent here, not its description.
            String area = AppUtils.getLocationArea(this, Double.parseDouble(latitude), Double.parseDouble(longitude)).getName();
            Call<ActivityLocationResponse> call = ApiClient.getAuthenticatedApi().getLocationArea(preferences.getSelectActivity(),area,lastLocId);
            call.enqueue(new Callback<ActivityLocationResponse>()
            {
                @Override
                public void onFailure(Call<ActivityLocationResponse> call, Throwable t) {

                    refreshLayout.setRefreshing(false);
                    Toast.makeText(SelectLocationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(Call<ActivityLocationResponse> call, Response<ActivityLocationResponse> response)
                {
                    List<ActivityLocation> locations1=new ArrayList<>();
                    ActivityLocationResponse responseBody = response.body();
                    if (responseBody != null && AppConstants.HTTP_OK== responseBody.getStatus()) {

                        refreshLayout.setRefreshing(false);
                        locations1 = responseBody.getData();
                        // Each new item is appended in place to locations, which the new adapter
                        // wraps.
                        for (int i=0;i<locations1.size();i++)
                        {
                           locations.add(locations1.get(i));
                        }
                        layoutManager = new LinearLayoutManager(SelectLocationActivity.this, OrientationHelper.VERTICAL, false);
                        if(locations1.size() != 0){
                            adapter = new LocationListAdapter(locations, SelectLocationActivity.this);
                        }
                        else {
                            adapter = new LocationListAdapter(locations, SelectLocationActivity.this);
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls using the old count before updating it: with 20 rows loaded and
                        // 10 arriving, this scrolls to position 19, then itemCount becomes 30.
                        recyclerView.scrollToPosition(itemCount-1);
                        itemCount= locations.size();
                        recyclerView.setAdapter(adapter);
                    }
                    else {
                        // A null body shows the timeout text because there is no server message to
                        // display.
                        Toast.makeText(SelectLocationActivity.this, responseBody != null ? responseBody.getMessage() : getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }

                }
            });
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
        }


    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        // Pairs with onStart, so the activity stays subscribed while stopped and still receives
        // events in the background.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers events on the UI thread, where finish, recreate and starting the map activity
     * have to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {

        // Three event names are acted on: "closeActivity", "recreate" and "selectedlocation"; any
        // other name is ignored.
        if(contentItem.name.equals("closeActivity")){
            finish();
        }
        else if(contentItem.name.equals("recreate")){
          recreate();
        }

        else {
            if (contentItem.name.equals("selectedlocation")) {

                // ContentItem fields are reused as carriers: groupName holds the latitude, groupId
                // the longitude and extra the place name.
                latitude = contentItem.groupName;
                longitude = contentItem.groupId;
                locationName = contentItem.extra;
                startMapActivity(1);

            }
        }
    }


    /**
     * Builds a fresh Retrofit instance on the maps base URL for each call and asks for the time
     * zone at the given point and current time.
     */
    void fetchTimezone(String Latitude, String Longitude)
    {
        progressDialog.show();
        // Milliseconds are divided down to whole seconds, for example 12345678 ms becomes 12345.
        long timestamp= System.currentTimeMillis()/ 1000;
        String time= timestamp+"";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PlacesAutocompleteClient.mapsApi())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface service = retrofit.create(ApiInterface.class);
        // The location parameter is the two arguments joined by a comma.
        Call<TimeZoneResponse> call =service.getGoogleTimezone(Latitude+","+Longitude, time,"YOUR_GOOGLE_MAPS_API_KEY");
        call.enqueue(new Callback<TimeZoneResponse>()
        {
            @Override
            public void onResponse(Call<TimeZoneResponse> call,  Response<TimeZoneResponse> response)
            {

                    try {
                        progressDialog.dismiss();
                        // A status other than "OK" shows the timeout message; a null body throws
                        // into the catch, after the dialog has already been dismissed.
                        if (response.body().getStatus().equals("OK"))
                        {
                            String timezoneId=response.body().getTimeZoneId();
                        }
                        else
                        {
                            Toast.makeText(SelectLocationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e) {e.printStackTrace();}

            }

            @Override
            public void onFailure(Call<TimeZoneResponse> call, Throwable t) {
                progressDialog.dismiss();
               Toast.makeText(SelectLocationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Forwards extras from the launching intent according to its "noti" value, so that intent must
     * carry an extras bundle containing "noti".
     */
    void startMapActivity(int showUser)
    {
        Intent intent = new Intent(SelectLocationActivity.this, MapActivity.class);
        String noti = getIntent().getExtras().getString("noti");
        if (noti.equals("1")) {
            Gson gson = new Gson();
            // The Linkup JSON is parsed and serialised again with Gson before being passed on.
            Linkup friendLinkups = gson.fromJson(getIntent().getStringExtra("myjson"), Linkup.class);
            intent.putExtra("friendId", getIntent().getExtras().getInt("friendId"));
            String response = gson.toJson(friendLinkups);
            intent.putExtra("myjson",response);

        } else if (noti.equals("2")) {
            // The "image" extra is read as a File when no recent image is stored and as a String
            // otherwise, under the same key either way.
            if (preferences.getRecentImage().equals(""))
            {
                intent.putExtra("image", (File) getIntent().getExtras().get("image"));
            }
            else
            {
                intent.putExtra("image", getIntent().getExtras().getString("image"));
            }
            // "2" is passed through, and any value other than "1" or "2" is forwarded as "0"; the
            // "1" branch adds no "noti" extra.
            intent.putExtra("noti", "2");
            intent.putExtra("friendsId", getIntent().getExtras().getString("friendsId"));
            intent.putExtra("linkname", getIntent().getExtras().getString("linkname"));


        } else {
            intent.putExtra("friendId", getIntent().getExtras().getInt("friendId"));
            intent.putExtra("noti", "0");
        }
        // These extras are added on every path, after the branch-specific ones.
        intent.putExtra("location",locationName);
        intent.putExtra("lat",latitude);
        intent.putExtra("long",longitude);
        intent.putExtra("showuser",showUser);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

    }
    /**
     * The adapter keeps no list of its own. getItem and getCount read the activity's suggestions
     * field, which publishResults and the item-click handler reassign.
     */
    class AutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
        /**
         * Kept to obtain the LayoutInflater in getView.
         */
        Context context;
        int resourceId;
        /**
         * One client per adapter, used by every filter run.
         */
        PlacesAutocompleteClient placesFetcher = new PlacesAutocompleteClient();

        public AutocompleteAdapter(Context context, int fieldId) {
            super(context, fieldId);
            this.context = context;
            this.resourceId = fieldId;
        }

        @Override
        public String getItem (int i) {
            return suggestions.get(i);
        }

        @Override
        public int getCount () {
            return suggestions.size();
        }

        @Override
        public Filter getFilter () {
            Filter filter = new Filter() {
                @Override
                protected Filter.FilterResults performFiltering (CharSequence inputText){
                    Filter.FilterResults results = new Filter.FilterResults();
                    // Skip the autocomplete query if no constraints are given.
                    if (inputText != null) {

                    // Query the autocomplete API for the (constraint) search string.
                        JSONArray newPredictions = placesFetcher.fetchPredictions(inputText.toString());
                        ArrayList<String> newSuggestions = new ArrayList<String>(newPredictions.length());
                        for (int i = 0; i < newPredictions.length(); i++) {
                            try {
                                newSuggestions.add(newPredictions.getJSONObject(i).getString("description"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // An empty entry is appended and counted, so three predictions give a
                        // count of 4, and getView leaves that last row's text unset.
                        newSuggestions.add("");
                        // Both arrays travel together so publishResults can swap predictions and
                        // suggestions as a pair.
                        results.values = new Object[]{newPredictions, newSuggestions};
                        results.count = newSuggestions.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults (CharSequence inputText, Filter.FilterResults results){
                    // A null input yields results with no values, so the previous lists stay and
                    // the count of 0 invalidates the dropdown.
                    if (results != null && results.values != null) {
                        Object[] values = (Object[]) results.values;
                        predictions = (JSONArray) values[0];
                        suggestions = (ArrayList<String>) values[1];
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        @Override
        public View getView ( int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v;
           // Both branches inflate the same layout, so each row gets a fresh view and convertView
           // is never reused.
           if (position == suggestions.size() - 1) {
               v = inflater.inflate(R.layout.autocomplete_list_item, null);
           }
           else {
               v = inflater.inflate(R.layout.autocomplete_list_item, null);
           }
            // The last position is the appended empty entry, which gets no text.
            if (position != suggestions.size() -1)
            {
                ((TextView)v.findViewById(R.id.autocompleteText)).setText(suggestions.get(position));

            }
            return v;
        }

    }

    /**
     * Receives the geocoding result; only messages with what equal to 1 are handled and all others
     * are ignored.
     */
    private class AddressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("address");
                // The address is expected to have at least two newline-separated lines: "Line
                // A\nLine B" sets addressLine1 to "Line A" and addressLine2 to "Line B".
                String[] arr = result.split("\n");
                addressLine1 = arr[0];
                addressLine2 = arr[1];
                String finalAddress = addressLine1 + "," + addressLine2;

            }

        }
    }

}

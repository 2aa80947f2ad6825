/*
 * Drives a seven-row onboarding form. Row 0 is a heading. Rows 1, 3 and 5 pick the country for
 * high school, college and organisation, and rows 2, 4 and 6 take the matching name with place
 * autocomplete. Every row reads and writes its value directly on the static
 * OnBoardProcessActivity.networkDataModel, so the form's state lives there rather than in the
 * adapter. A name row's PlaceSuggestAdapter queries SuggestionCache with the typed text, a place
 * label and the name of the country chosen in the row above it. It then publishes the JSON
 * predictions, the parsed PlacePrediction list and the display names into this adapter's shared
 * fields, which a suggestion click reads back before starting a geocode lookup.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.fragments.onboarding.CountrySelectFragment;
import com.elbedex.wizapp.models.Country;
import com.elbedex.wizapp.models.LocationInfo;
import com.elbedex.wizapp.models.PlacePrediction;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.CountryData;
import com.elbedex.wizapp.utils.GeocodeHelper;
import com.elbedex.wizapp.utils.places.SuggestionCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OnBoardFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Parsed predictions from the latest filter run whose Gson parse succeeded. A suggestion click
     * indexes it with the clicked position, relying on it being built from the same JSON array as
     * placeNames.
     */
    private List<PlacePrediction> suggestions = new ArrayList<>();
    private List<PlacePrediction> filteredSuggestions = new ArrayList<>();
    private List<LocationInfo> schoolItems = new ArrayList<>();
    /**
     * Shared by every PlaceSuggestAdapter: getItem, getCount and getView all read it. A filter run
     * fills it with prediction names. A suggestion click then rebuilds it from the "place_id"
     * values, which last until the next filter publishes names again.
     */
    private ArrayList<String> placeNames;
    /**
     * Raw predictions array from the most recent published filter result. It is read only in the
     * suggestion click handler to collect place ids.
     */
    private JSONArray placePredictions;
    private boolean showCountryField = true;
    /**
     * Record of the last clicked suggestion's index and name. Both are written only in the
     * suggestion click handler.
     */
    private int selectedPosition;
    private String selectedPlaceName = "";
    /**
     * When this equals "profile", the heading row at position 0 is hidden. Any other value shows
     * it.
     */
    private String sourceType = "";
    /**
     * Country list backing the country rows and the code-to-name lookups used throughout the
     * binding logic.
     */
    private Country[] countries = CountryData.COUNTRIES;
    private AppPreferences prefs;


    /**
     * The context must be an Activity, because the click handlers and AddressHandler cast it to
     * Activity in order to hide the keyboard.
     */
    public OnBoardFieldAdapter(Context context, String sourceType, boolean showCountryField) {
        this.context = context;
        this.sourceType = sourceType;
        this.showCountryField = showCountryField;
        prefs = new AppPreferences(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FieldViewHolder fieldViewHolder = (FieldViewHolder) holder;
        // Holders are recycled across positions. Detaching the previous row's watcher first stops
        // the setText calls below, and later typing, from writing into another field's model
        // value. For example, a country name would otherwise be written into the college name.
        if (fieldViewHolder.nameWatcher != null) {
            fieldViewHolder.valueInput.removeTextChangedListener(fieldViewHolder.nameWatcher);
            fieldViewHolder.nameWatcher = null;
        }
        // Position 0 shows only the heading and hides the label, value and title parts. Every
        // other position hides the heading and shows the title and value input.
        if (position == 0) {
            if (sourceType.equals("profile")) {
                fieldViewHolder.headingLayout.setVisibility(View.GONE);
            } else {
                fieldViewHolder.headingLayout.setVisibility(View.VISIBLE);
            }
            fieldViewHolder.fieldValueLayout.setVisibility(View.GONE);
            fieldViewHolder.fieldNameView.setVisibility(View.GONE);
            fieldViewHolder.titleView.setVisibility(View.GONE);
        } else {
            fieldViewHolder.headingLayout.setVisibility(View.GONE);
            fieldViewHolder.fieldValueLayout.setVisibility(View.VISIBLE);
            fieldViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        // Odd positions are country pickers and even positions 2, 4 and 6 are free-text names.
        // Each pair shares one model group (high school, college, organisation).
        switch (position) {
            case 1:
                fieldViewHolder.fieldNameView.setText(context.getString(R.string.select_high_school));
                fieldViewHolder.fieldNameView.setVisibility(View.VISIBLE);
                fieldViewHolder.titleView.setText(context.getString(R.string.strcountry));
                fieldViewHolder.flagView.setVisibility(View.VISIBLE);
                // Fallback order for a country row: first use a country already saved in the
                // model. If none is saved and preferences hold no current country, store "US" and
                // show CountrySelectFragment's static name and flag. Otherwise adopt the
                // preference country. For example, with an empty model and preference "DE", the
                // model becomes "DE" and the input shows Germany's name and flag. A code missing
                // from the list leaves the input text unchanged.
                if (!TextUtils.isEmpty(OnBoardProcessActivity.networkDataModel.getHighSchoolCountry())) {
                    for (Country country : countries) {
                        if (country.getCountryCode().equals(OnBoardProcessActivity.networkDataModel.getHighSchoolCountry())) {
                            fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, country.getCountryCode()));
                            fieldViewHolder.flagView.setImageResource(country.getFlagImage());
                        }
                    }
                } else if (TextUtils.isEmpty(prefs.getUserCurrentCountry())) {
                    OnBoardProcessActivity.networkDataModel.setHighSchoolCountry("US");
                    // The displayed text and flag come from CountrySelectFragment's static fields,
                    // while the model is set to "US" directly. The two only agree if that fragment
                    // holds the US entry.
                    fieldViewHolder.valueInput.setText( CountrySelectFragment.countryName);
                    fieldViewHolder.flagView.setImageResource(CountrySelectFragment.selectedFlag);
                } else {
                    OnBoardProcessActivity.networkDataModel.setHighSchoolCountry(prefs.getUserCurrentCountry());
                    for (Country country : countries) {
                        if (country.getCountryCode().equals(prefs.getUserCurrentCountry())) {
                            fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, country.getCountryCode()));
                            fieldViewHolder.flagView.setImageResource(country.getFlagImage());
                        }
                    }
                }
                break;
            case 2:
                fieldViewHolder.fieldNameView.setVisibility(View.GONE);
                fieldViewHolder.flagView.setVisibility(View.GONE);
                fieldViewHolder.titleView.setText(context.getString(R.string.high_school));
                fieldViewHolder.valueInput.setHint(context.getString(R.string.high_school));
                if (!TextUtils.isEmpty(OnBoardProcessActivity.networkDataModel.getHighSchoolName())) {
                    // The saved name is filled before the watcher is attached, so restoring it
                    // does not trigger a model write.
                    fieldViewHolder.valueInput.setText(OnBoardProcessActivity.networkDataModel.getHighSchoolName());
                }
                // Every keystroke is copied into the model's high school name. The watcher is
                // stored in nameWatcher so the next bind of this holder can detach it.
                fieldViewHolder.valueInput.addTextChangedListener(fieldViewHolder.nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        OnBoardProcessActivity.networkDataModel.setHighSchoolName(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case 3:
                fieldViewHolder.fieldNameView.setVisibility(View.VISIBLE);
                fieldViewHolder.fieldNameView.setText(context.getString(R.string.select_college));
                fieldViewHolder.titleView.setText(context.getString(R.string.strcountry));
                fieldViewHolder.flagView.setVisibility(View.VISIBLE);
                // Same three-step fallback as the high school country row, but reading and writing
                // the college country.
                if (!TextUtils.isEmpty(OnBoardProcessActivity.networkDataModel.getCollegeCountry())) {
                    for (Country country : countries) {
                        if (country.getCountryCode().equals(OnBoardProcessActivity.networkDataModel.getCollegeCountry())) {
                            fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, country.getCountryCode()));
                            fieldViewHolder.flagView.setImageResource(country.getFlagImage());
                        }
                    }
                } else if (TextUtils.isEmpty(prefs.getUserCurrentCountry())) {
                    OnBoardProcessActivity.networkDataModel.setCollegeCountry("US");
                    fieldViewHolder.valueInput.setText( CountrySelectFragment.countryName);
                    fieldViewHolder.flagView.setImageResource(CountrySelectFragment.selectedFlag);
                } else {
                    // The preference country is written into the model here, so later binds take
                    // the first branch. The name filter for row 4 also uses this value.
                    OnBoardProcessActivity.networkDataModel.setCollegeCountry(prefs.getUserCurrentCountry());
                    for (Country country : countries) {
                        if (country.getCountryCode().equals(prefs.getUserCurrentCountry())) {
                            fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, country.getCountryCode()));
                            fieldViewHolder.flagView.setImageResource(country.getFlagImage());
                        }
                    }
                }
                break;
            case 4:
                fieldViewHolder.fieldNameView.setVisibility(View.GONE);
                fieldViewHolder.flagView.setVisibility(View.GONE);
                fieldViewHolder.titleView.setText(context.getString(R.string.college_university));
                fieldViewHolder.valueInput.setHint(context.getString(R.string.college_university));
                if (!TextUtils.isEmpty(OnBoardProcessActivity.networkDataModel.getCollegeName())) {
                    fieldViewHolder.valueInput.setText(OnBoardProcessActivity.networkDataModel.getCollegeName());
                }
                // Mirrors row 2: typed text is written straight into the model's college name, and
                // the watcher is kept for removal on rebind.
                fieldViewHolder.valueInput.addTextChangedListener(fieldViewHolder.nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        OnBoardProcessActivity.networkDataModel.setCollegeName(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case 5:
                fieldViewHolder.fieldNameView.setVisibility(View.VISIBLE);
                fieldViewHolder.fieldNameView.setText(context.getString(R.string.select_your_org));
                fieldViewHolder.titleView.setText(context.getString(R.string.strcountry));
                fieldViewHolder.flagView.setVisibility(View.VISIBLE);
                // Same fallback again for the organisation country. Its value later scopes company
                // suggestions for row 6.
                if (!TextUtils.isEmpty(OnBoardProcessActivity.networkDataModel.getOrgCountry())) {
                    for (Country country : countries) {
                        if (country.getCountryCode().equals(OnBoardProcessActivity.networkDataModel.getOrgCountry())) {
                            fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, country.getCountryCode()));
                            fieldViewHolder.flagView.setImageResource(country.getFlagImage());
                        }
                    }
                } else if (TextUtils.isEmpty(prefs.getUserCurrentCountry())) {
                    OnBoardProcessActivity.networkDataModel.setOrgCountry("US");
                    fieldViewHolder.valueInput.setText( CountrySelectFragment.countryName);
                    fieldViewHolder.flagView.setImageResource(CountrySelectFragment.selectedFlag);
                } else {
                    OnBoardProcessActivity.networkDataModel.setOrgCountry(prefs.getUserCurrentCountry());
                    for (Country country : countries) {
                        if (country.getCountryCode().equals(prefs.getUserCurrentCountry())) {
                            fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, country.getCountryCode()));
                            fieldViewHolder.flagView.setImageResource(country.getFlagImage());
                        }
                    }
                }
                break;
            case 6:
                fieldViewHolder.fieldNameView.setVisibility(View.GONE);
                fieldViewHolder.flagView.setVisibility(View.GONE);
                fieldViewHolder.titleView.setText(context.getString(R.string.company_name));
                fieldViewHolder.valueInput.setHint(context.getString(R.string.company_name));
                if (!TextUtils.isEmpty(OnBoardProcessActivity.networkDataModel.getOrgName())) {
                    fieldViewHolder.valueInput.setText(OnBoardProcessActivity.networkDataModel.getOrgName());
                }
                // Typed text goes into the model's organisation name. Picking a suggestion sets
                // the text, so this watcher fires then as well.
                fieldViewHolder.valueInput.addTextChangedListener(fieldViewHolder.nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        OnBoardProcessActivity.networkDataModel.setOrgName(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
        }
        // Each bind of a name row creates a fresh PlaceSuggestAdapter. The row position is passed
        // as placeType, which selects both the search label and the model country used to scope
        // results.
        if (position == 2 ||
                position == 4 ||
                position == 6) {
            fieldViewHolder.valueInput.setVisibility(View.VISIBLE);
            fieldViewHolder.valueInput.setAdapter(new PlaceSuggestAdapter(context, R.layout.autocomplete_list_item, position));
            fieldViewHolder.valueInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                    selectedPosition = itemIndex;
                    // Read before placeNames is rebuilt below, so this is the suggestion's display
                    // name, not a place id. The geocode lookup at the end uses it.
                    String address = (String) parent.getItemAtPosition(itemIndex);

                    AppUtils.hideKeyboard((Activity) context);
                    // Overwrites the shared names list with the "place_id" of each prediction.
                    // Entries lacking that key are skipped by the catch, so this list can be
                    // shorter than the predictions array.
                    placeNames = new ArrayList<>(placePredictions.length());

                    for (int i = 0; i < placePredictions.length(); i++) {
                        try {
                            placeNames.add(placePredictions.getJSONObject(i).getString("place_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    filteredSuggestions = new ArrayList<>();
                    filteredSuggestions.addAll(suggestions);

                    // itemIndex indexes suggestions directly, so the chosen entry is the parsed
                    // prediction at the same index as the clicked name.
                    selectedPlaceName = suggestions.get(itemIndex).getName();
                    fieldViewHolder.valueInput.setText(suggestions.get(itemIndex).getName());
                    // The model field to update depends on the row: 2 is high school, 4 is
                    // college, and any other name row is the organisation.
                    if (position == 2) {
                        OnBoardProcessActivity.networkDataModel.setHighSchoolName(suggestions.get(itemIndex).getName());
                    } else if (position == 4) {
                        OnBoardProcessActivity.networkDataModel.setCollegeName(suggestions.get(itemIndex).getName());
                    } else {
                        OnBoardProcessActivity.networkDataModel.setOrgName(suggestions.get(itemIndex).getName());
                    }
                    // The lookup takes the suggestion text and an AddressHandler. The result comes
                    // back as a Message handled below.
                    GeocodeHelper geocofeHelper = new GeocodeHelper();
                    geocofeHelper.getAddressFromLocation(address, context, new AddressHandler());
                }
            });
        } else {
            // Country rows search CountryData.COUNTRIES. With a threshold of 1, the dropdown
            // appears after the first typed character.
            CountryArrayAdapter countryArrayAdapter = new CountryArrayAdapter(context, countries);
            fieldViewHolder.valueInput.setThreshold(1);
            fieldViewHolder.valueInput.setAdapter(countryArrayAdapter);
            fieldViewHolder.valueInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                    // Items from CountryArrayAdapter are Country objects. The display name and
                    // flag are set, then the model country is stored by row: 1 for high school, 3
                    // for college, 5 for organisation.
                    Country selectedCountry = (Country) parent.getItemAtPosition(itemIndex);
                    fieldViewHolder.valueInput.setText(AppUtils.getCountryName(context, selectedCountry.getCountryCode()));
                    fieldViewHolder.flagView.setImageResource(selectedCountry.getFlagImage());
                    AppUtils.hideKeyboard((Activity) context);

                    if (position == 1) {
                        OnBoardProcessActivity.networkDataModel.setHighSchoolCountry(selectedCountry.getCountryCode());
                    } else if (position == 3) {
                        OnBoardProcessActivity.networkDataModel.setCollegeCountry(selectedCountry.getCountryCode());
                    } else if (position == 5) {
                        OnBoardProcessActivity.networkDataModel.setOrgCountry(selectedCountry.getCountryCode());
                    }

                }
            });
        }

    }


    /**
     * Autocomplete adapter for the name rows. It does not keep items in ArrayAdapter's own storage
     * but serves them from the outer placeNames list. placeType is the row position: 2 searches
     * "school", 4 "university or college", and any other value "company".
     */
    class PlaceSuggestAdapter extends ArrayAdapter<String> implements Filterable {
        Context context;
        int layoutRes, placeType = -1;
        SuggestionCache addressHelper = new SuggestionCache();
        String placeLabel = "school";

        public PlaceSuggestAdapter(Context context, int layoutRes, int placeType) {
            super(context, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
            this.placeType = placeType;

            if (placeType == 2)
                placeLabel = "school";
            else if (placeType == 4)
                placeLabel = "university or college";
            else
                placeLabel = "company";
        }

        @Nullable
        @Override
        public String getItem(int position) {
            // Reads the outer adapter's shared list. The item returned is whatever the latest
            // filter run or suggestion click left there.
            return placeNames.get(position);
        }

        @Override
        public int getCount() {
            return placeNames.size();
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
            // The lookup therefore stays off the UI thread, and the shared fields are only
            // assigned in publishResults.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    // A null constraint returns empty results with null values and count 0.
                    // publishResults then keeps the current lists and invalidates the dropdown.
                    if (constraint != null) {
                        String selectedCode = "", countryName = "";
                        // Chooses the model country that matches this row's pair. An unknown
                        // placeType or a code not in the list leaves countryName as "", and that
                        // empty string is passed to the lookup.
                        switch (placeType) {
                            case 2:
                                selectedCode = OnBoardProcessActivity.networkDataModel.getHighSchoolCountry();
                                break;
                            case 4:
                                selectedCode = OnBoardProcessActivity.networkDataModel.getCollegeCountry();
                                break;
                            case 6:
                                selectedCode = OnBoardProcessActivity.networkDataModel.getOrgCountry();
                                break;
                        }

                        for (Country country : countries) {
                            if (country.getCountryCode().equals(selectedCode)) {
                                countryName = AppUtils.getCountryName(context, country.getCountryCode());
                                break;
                            }
                        }

                        // Builds new placePredictions, suggestions and placeNames values here;
                        // publishResults stores them in the shared fields on the UI thread.
                        JSONArray predictions = addressHelper.getPredictions(constraint.toString(), placeLabel, countryName);
                        // Stays null if Gson throws, in which case publishResults keeps the
                        // previous suggestions list.
                        List<PlacePrediction> parsed = null;
                        try {
                            Gson gson = new Gson();
                            Type placePredictionList = new TypeToken<List<PlacePrediction>>() {}.getType();
                            parsed = gson.fromJson(predictions.toString(), placePredictionList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Display names come from each prediction's "name" key. Entries without it
                        // are skipped, so the count reflects names found rather than predictions
                        // returned.
                        ArrayList<String> names = new ArrayList<>(predictions.length());

                        for (int i = 0; i < predictions.length(); i++) {
                            try {
                                names.add(predictions.getJSONObject(i).getString("name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Packed in the order predictions, parsed list, names. publishResults
                        // unpacks by these same indexes 0, 1 and 2.
                        filterResults.values = new Object[]{predictions, parsed, names};
                        filterResults.count = names.size();

                    }
                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Values are null only when the constraint was null. In that case all three
                    // shared fields keep their previous contents.
                    if (results != null && results.values != null) {
                        Object[] values = (Object[]) results.values;
                        placePredictions = (JSONArray) values[0];
                        if (values[1] != null) {
                            suggestions = (List<PlacePrediction>) values[1];
                        }
                        placeNames = (ArrayList<String>) values[2];
                    }
                    // Any names found refresh the dropdown. Zero names (for example, a query
                    // matching nothing) invalidate it so it closes.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (position == placeNames.size() - 1) {
                view = inflater.inflate(R.layout.autocomplete_list_item, null);
            } else {
                view = inflater.inflate(R.layout.autocomplete_list_item, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.autocompleteText);

            if (position < placeNames.size()) {
                textView.setText(placeNames.get(position));
            } else {
                textView.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Receives the geocode result. Message what 1 carries an "address" string holding latitude and
     * longitude on separate lines; other codes are ignored.
     */
    private class AddressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // Expects at least two lines. For "40.7\n-74.0", latitude is "40.7" and
                    // longitude is "-74.0", joined below as "40.7,-74.0". A single-line value
                    // would throw ArrayIndexOutOfBoundsException when reading index 1.
                    String[] locations = bundle.getString("address").split("\n");
                    String latitude = locations[0];
                    String longitude = locations[1];
                    AppUtils.hideKeyboard((Activity) context);
                    String fullAddress = latitude + "," + longitude;
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position, including the heading, uses one layout. onBindViewHolder shows or hides
        // its parts per position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_share_networks, parent, false);
        return new FieldViewHolder(view);
    }

    // Heading row followed by country/name rows for high school, college and organisation
    @Override
    public int getItemCount() {
        return 7;
    }

    /**
     * Views for one form row. nameWatcher holds the TextWatcher currently attached to valueInput,
     * or null, so the next bind can detach it before reuse.
     */
    public class FieldViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headingLayout, fieldValueLayout;
        TextView fieldNameView, titleView;
        AutoCompleteTextView valueInput;
        ImageView flagView;
        TextWatcher nameWatcher;

        public FieldViewHolder(@NonNull View itemView) {
            super(itemView);

            headingLayout = (RelativeLayout) itemView.findViewById(R.id.rlHeading);
            fieldValueLayout = (RelativeLayout) itemView.findViewById(R.id.rlFieldValue);
            fieldNameView = (TextView) itemView.findViewById(R.id.tvFieldName);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            valueInput = (AutoCompleteTextView) itemView.findViewById(R.id.etFieldValue);
            flagView = (ImageView) itemView.findViewById(R.id.ivFlag);

        }
    }
}

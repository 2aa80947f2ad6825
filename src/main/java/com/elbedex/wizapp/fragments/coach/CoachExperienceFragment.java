/*
 * Lists a coach's work experiences with an inline form to add, edit or delete them, either as a
 * step in CoachHomePageActivity's pager or, in the "review", "view" and "viewAll" modes, over a
 * list passed in as JSON or fetched from the server. Date picks, the activity chosen on another
 * screen (returned as an EventBus event) and list taps fill the form, and ibDone validates it
 * before saveExperience sends an add or update. Successful saves and deletes write the list into
 * the profile cached in AppPreferences and post "updatereviewscreen". The activity's static views
 * and the detailOpen flag decide which buttons and panels show.
 */
package com.elbedex.wizapp.fragments.coach;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.activities.SelectActivitiesActivity;
import com.elbedex.wizapp.adapters.ExperienceAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.CoachExperience;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.DataListResponse;
import com.elbedex.wizapp.models.DealResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own date-set and click listener, so one onDateSet and one onClick switch
 * serve every date field and button.
 */
public class CoachExperienceFragment extends Fragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    EditText orgNameInput, descriptionInput;
    RelativeLayout topLayout;
    TextInputLayout orgNameLayout, activityLayout, startDateLayout, endDateLayout, descriptionLayout;
    RelativeLayout startDateRow, endDateRow, detailLayout;
    AppCompatTextView activityText, startDateText, endDateText;
    SwipeMenuRecyclerView experienceList;
    ExperienceAdapter experienceAdapter;
    /**
     * Backing list for the adapter. It can be replaced by the arguments, by a first-page load, by
     * the session cache or by a save, so the adapter is re-fed with setItems or rebuilt after each
     * change.
     */
    List<CoachExperience> experiences;
    ProgressDialog progressDialog;
    TextView skipText, presentText;
    CoachExperience selectedExperience;
    ProgressBar paginationProgress;
    NestedScrollView scrollView;
    SwipyRefreshLayout refreshLayout;
    AppPreferences session;
    View rootView;
    /**
     * Holds the last picked date. Only year, month and day are set on it, and updateDateText
     * formats it for whichever field pickerTarget names.
     */
    private Calendar calendar = Calendar.getInstance();
    private DatePickerDialog datePicker;
    /**
     * Today's date, captured once in initViews; the end picker opens on it when no finished end
     * date is stored.
     */
    int currentYear, currentMonth, currentDay;
    /**
     * These turn true once a date is picked or an existing experience is loaded, and the two
     * picker methods then open at the stored month instead of a default.
     */
    boolean startDateSet = false;
    boolean endDateSet = false;
    /**
     * Dates are kept as "MMM,yyyy" strings such as "Mar,2015"; this is the form sent in the save
     * calls and parsed back by the pickers and by validation.
     */
    String startDate = "";
    // "1" marks an experience that is still ongoing (present)
    String endDate = "";
    /**
     * from picks the screen mode and is "exp" unless a "from" argument replaces it; totalSteps is
     * appended straight after the "of" text in the step counter, hence its leading space.
     */
    String from = "exp", totalSteps = " 5";
    // 1 = start date is being picked, 2 = end date
    int pickerTarget = 0;
    /**
     * 0 means no activity is chosen, and ibDone refuses to save while it is 0.
     */
    int activityId = 0;
    /**
     * Only resetForm sets this false. While it is false, the next showExperiences call animates
     * the add button, closes the form and may refresh the session cache; later calls only refresh
     * the adapter.
     */
    boolean detailOpen = false;
    /**
     * experienceId decides add (0) or update in saveExperience; userId is the coach whose list is
     * loaded and is compared with the session user before caching.
     */
    int experienceId = 0, userId = 0, pageIndex = 0;
    AppCompatCheckBox presentCheckBox;
    ImageButton backButton, addButton, crossButton, doneButton, nextButton;
    /**
     * Each call to loadExperiences or saveExperience replaces the reference with its newest call.
     */
    Call<DataListResponse> loadCall;
    Call<DealResponse> saveCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews and the network callbacks look views up through
        // rootView rather than getView().
        rootView = inflater.inflate(R.layout.fragment_coach_experience, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding, argument reading and the first load all happen here, after the view exists,
        // because initViews reads rootView.
        initViews();
    }

    void initViews(){

        skipText = rootView.findViewById(R.id.tvSkip);
        paginationProgress = rootView.findViewById(R.id.pbPagination);
        refreshLayout = rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.level4);
        topLayout = rootView.findViewById(R.id.rlTop);
        backButton = rootView.findViewById(R.id.ibBack);
        addButton = rootView.findViewById(R.id.ibAddExperiencethis);
        crossButton = rootView.findViewById(R.id.ibCross);
        crossButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        final Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        // One progress dialog is shared by the delete and save calls; each callback dismisses it.
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        descriptionInput = rootView.findViewById(R.id.etdescription);
        orgNameInput = rootView.findViewById(R.id.etorgname);
        orgNameLayout = rootView.findViewById(R.id.tilorgname);
        activityLayout = rootView.findViewById(R.id.tilselectactivity);
        startDateLayout = rootView.findViewById(R.id.tilstartdate);
        endDateLayout = rootView.findViewById(R.id.tilenddate);
        descriptionLayout = rootView.findViewById(R.id.tildescription);
        scrollView = rootView.findViewById(R.id.scrollView);
        session = new AppPreferences(requireActivity());
        // The JSON list and userId are read only when a "from" argument is present; otherwise
        // experiences stays null and the adapter starts with null until a load, event or save
        // fills the list.
        if(getArguments() !=null && getArguments().containsKey("from")){
            from = getArguments().getString("from");
            experiences = new Gson().fromJson(getArguments().getString("experience"),
                    new TypeToken<List<CoachExperience>>(){}.getType());
            userId = getArguments().getInt("userId");
        }
        ViewGroup root = rootView.findViewById(R.id.rlMain);
        LayoutTransition layoutTransition=root.getLayoutTransition();
        // Lets the root animate size changes as the detail form and the list are shown and hidden.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        activityText = rootView.findViewById(R.id.etSelectActivity);
        startDateText = rootView.findViewById(R.id.etstartdate);
        endDateText = rootView.findViewById(R.id.etenddate);
        startDateRow = rootView.findViewById(R.id.rlStart);
        presentText = rootView.findViewById(R.id.tvPresent);
        presentCheckBox = rootView.findViewById(R.id.cbPresent);
        endDateRow = rootView.findViewById(R.id.rlEnd);
        doneButton = rootView.findViewById(R.id.ibDone);
        detailLayout = rootView.findViewById(R.id.rlExpereienceDetail);
        nextButton = rootView.findViewById(R.id.ibNext);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.GONE);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        skipText.setOnClickListener(this);
        experienceList = rootView.findViewById(R.id.rcvExperience);
        LinearLayoutManager llm = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        experienceList.setLayoutManager(llm);
        experienceList.setItemAnimator(new DefaultItemAnimator());
        experienceAdapter = new ExperienceAdapter(requireActivity(), experiences, from, getFragmentManager());
        experienceList.setAdapter(experienceAdapter);
        doneButton.setOnClickListener(this);
        activityText.setOnClickListener(this);
        startDateRow.setOnClickListener(this);
        endDateRow.setOnClickListener(this);
        // One dialog serves both date fields, and pickerTarget, set just before show(), routes the
        // result. It starts on the same fixed default that showStartDatePicker uses when no start
        // date is set.
        datePicker =  new DatePickerDialog(requireActivity(), R.style.TimePickerTheme ,this, 2008, 1, 5);
        datePicker.getDatePicker().setMinDate(new Long("-631171800000"));
        // The max date is just before now, so no future month can be picked; an ongoing job uses
        // the present checkbox instead.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        // Checking present only swaps the end date row for the present label; endDate becomes the
        // marker "1" later, inside saveExperience.
        presentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    presentText.setVisibility(View.VISIBLE);
                    endDateRow.setVisibility(View.GONE);
                }else {
                    presentText.setVisibility(View.GONE);
                    endDateRow.setVisibility(View.VISIBLE);
                }
            }
        });
        // Standalone modes hide both skip controls and Next and show the top bar, then display the
        // passed list, or fetch page 1 when none was passed and the network is up.
        if(from.equals("review") || from.equals("view") || from.equals("viewAll")){
            if(CoachHomePageActivity.skipButton!=null)
                CoachHomePageActivity.skipButton.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            if(experiences!=null && experiences.size()!=0) {
                detailLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                showExperiences(experiences,1);
            }else{
                if(AppUtils.isNetworkAvailable(requireActivity()))
                    loadExperiences(1);
                else
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
        }else{
            // In the pager step the activity's skip button shows until a list is displayed.
            if(CoachHomePageActivity.skipButton!=null)
                CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
        }

        // Only a pull from the bottom loads more. It requests page 2, whose cursor is the last
        // loaded item, so it needs a non-empty list; any other pull just stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.name().equals("BOTTOM")) {
                    if (experiences != null && experiences.size() != 0) {
                        refreshLayout.setRefreshing(true);
                        loadExperiences(2);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date parts are set, and the format below keeps month and year alone, so the
        // chosen day is dropped.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateText();
    }

    private void updateDateText() {

        // pickerTarget 1 fills the start field; any other value, including 2 and the initial 0,
        // fills the end field. Example: picking 14 March 2015 stores and shows "Mar,2015".
        SimpleDateFormat sdf = new SimpleDateFormat("MMM,yyyy", Locale.US);
        if(pickerTarget == 1){
            startDateText.setText(sdf.format(calendar.getTime()));
            startDateSet = true;
            startDate = sdf.format(calendar.getTime());
        }else{
            endDateText.setText(sdf.format(calendar.getTime()));
            endDateSet = true;
            endDate = sdf.format(calendar.getTime());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a repeated onStart, after the fragment comes back from the
        // background, from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onStop means events are still handled while the
        // fragment is stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Opens a blank form for a new entry: clearing experienceId makes the next save an add,
     * clearing the date flags sends both pickers back to their defaults, and clearing detailOpen
     * makes the next showExperiences close the form and animate again.
     */
    private void resetForm(){

        detailOpen = false;
        // Standalone modes hide the local add button; in the pager the activity's add button hides
        // and its skip button shows again.
        if(from.equals("review") || from.equals("view") || from.equals("viewAll")) {
            addButton.setVisibility(View.GONE);
        }else{
            CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
            if(CoachHomePageActivity.skipButton!=null)
                CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
        }
        doneButton.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        orgNameInput.setText("");
        descriptionInput.setText("");
        activityText.setText("");
        activityId = 0;
        startDateText.setText("");
        endDateText.setText("");
        startDate = "";
        endDate = "";
        experienceId = 0;
        startDateSet = false;
        endDateSet = false;
    }

    /**
     * Delivered on the main thread, so every branch can touch views. ContentItem fields carry
     * different data per event: for "newselectedactivity" count is the activity id and imageUrl
     * its name; for "deleteexperience" position is the list index and index is the value passed to
     * deleteExperience; for "expitemclicked" kind is the list position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        // In the pager the selection is taken only while the pager's current item is 2; in review
        // mode it is always taken; otherwise this event is ignored here.
        if (CoachHomePageActivity.coachViewPager!=null && (CoachHomePageActivity.coachViewPager.getCurrentItem() == 2) &&
                (contentItem.name.equals("newselectedactivity"))) {
            activityId = contentItem.count;
            activityText.setText(contentItem.imageUrl);
            activityText.setError(null);
        }else if(contentItem.name.equals("newselectedactivity") && from.equals("review")){
            activityId = contentItem.count;
            activityText.setText(contentItem.imageUrl);
            activityText.setError(null);
        }else if(contentItem.name.equals("openexpereincedetail")){
            resetForm();
        }else if(contentItem.name.equals("deleteexperience")){
            // Copied into a final local so the dialog's click listener can read it after this
            // method returns.
            final ContentItem event = contentItem;
            final View confirmLayout = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_delete_feed, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setView(confirmLayout);
            TextView confirmMsgText = confirmLayout.findViewById(R.id.tvDeleteMsg);
            TextView confirmTitleText = confirmLayout.findViewById(R.id.tvdelete);
            confirmTitleText.setText(getString(R.string.confirm));
            confirmMsgText.setText(R.string.deleteexperience);
            builder.setCancelable(true)
                    .setPositiveButton(getString(R.string.strok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The network is checked when the user confirms, not when the dialog
                            // opens.
                            if (AppUtils.isNetworkAvailable(requireActivity())) {
                                removeExperience(event.position,event.index);
                            } else {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else if(contentItem.name.equals("callapigetexpereince")){

            // Shows the list cached in the session at once, then fetches page 1 when online; a
            // non-empty server result replaces the cached one.
            experiences = session.getCoachDetailData().getCoachExperience();
            if(experiences!=null && experiences.size()!=0)
                showExperiences(experiences, 1);
            if(AppUtils.isNetworkAvailable(requireActivity()))
                loadExperiences(1);
            else
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }else if(contentItem.name.equals("expitemclicked")){
            showExperience(contentItem.kind);
        }
    }

    /**
     * Loads the list item at position into the form for editing. Organisation and description go
     * through AppUtils.decodeText, matching the encodeText used when saving, and the activity id
     * is parsed from its string form. Setting experienceId makes the next save an update.
     */
    void showExperience(int position){

        if(CoachHomePageActivity.skipButton!=null)
            CoachHomePageActivity.skipButton.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
        selectedExperience = experiences.get(position);
        orgNameInput.setText(AppUtils.decodeText(selectedExperience.getCoachExperienceOrganizationName()));
        descriptionInput.setText(AppUtils.decodeText(selectedExperience.getCoachExperienceDescription()));
        activityText.setText(selectedExperience.getActivity_name());
        activityId = Integer.parseInt(selectedExperience.getCoachExperienceActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("MMM,yyyy", Locale.US);
        // If reading the dates throws, the steps after this block still run, so the form opens
        // with whatever fields were already filled.
        try {
            startDateText.setText(selectedExperience.getCoachExperienceStartDate());
            startDate = selectedExperience.getCoachExperienceStartDate();
            endDate = selectedExperience.getCoachExperienceEndDate();
            // An end date of "1" is the present marker: the field shows the present text and the
            // checkbox is checked, which also hides the end row.
            if(selectedExperience.getCoachExperienceEndDate().equals("1")){
                endDateText.setText(getString(R.string.present));
                presentCheckBox.setChecked(true);
            }else{
                endDateText.setText(experiences.get(position).getCoachExperienceEndDate());
                presentCheckBox.setChecked(false);
            }
        } catch (Exception e) {
        }
        // Both date flags are set so the pickers open at the stored months instead of their
        // defaults.
        startDateSet = true;
        endDateSet = true;
        doneButton.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        detailOpen = true;
        experienceId = selectedExperience.getCoachExperienceId();
        scrollView.scrollTo(0, 0);
        // Only review mode uses the local add button here; every other mode, view and viewAll
        // included, shows the activity's add button.
        if(from.equals("review")){
            addButton.setVisibility(View.VISIBLE);
        }else{
            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the shared picker on the stored end month, or on today when no end date is set or it
     * is the present marker "1"; a stored end date also unchecks present. Example: "Mar,2015"
     * parses and reformats to "2015-03-01", because the stored form has no day, and becomes
     * updateDate(2015, 2, 1). If parsing fails the picker keeps its previous date.
     */
    void showEndDatePicker(){

        if(endDateSet && !endDate.equals("1")){
            presentCheckBox.setChecked(false);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String pickerDate = format.format(sdf.parse(endDate));
                String [] hoursarr = pickerDate.split("-");
                // the picker expects a zero-based month
                datePicker.updateDate(Integer.parseInt(hoursarr[0]), Integer.parseInt(hoursarr[1]) - 1, Integer.parseInt(hoursarr[2]));
            } catch (Exception e) {

            }
        }else{
            datePicker.updateDate(currentYear, currentMonth, currentDay);
        }
        pickerTarget = 2;
        datePicker.show();
    }

    /**
     * Applies the same conversion as the end picker to startDate; with no start date the picker
     * opens on the fixed default passed to the constructor.
     */
    void showStartDatePicker(){

        if(!startDateSet){
            datePicker.updateDate(2008, 1, 5);
        }else{
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String pickerDate = format.format(sdf.parse(startDate));
                String [] hoursarr = pickerDate.split("-");
                // the picker expects a zero-based month
                datePicker.updateDate(Integer.parseInt(hoursarr[0]), Integer.parseInt(hoursarr[1]) - 1, Integer.parseInt(hoursarr[2]));
            } catch (Exception e) {
            }
        }
        pickerTarget = 1;
        datePicker.show();
    }

    /**
     * index 1 makes data itself the backing list; any other index appends data to the current
     * list, which must then already exist.
     */
    void showExperiences(List<CoachExperience> data, int index){
        if(index == 1) {
            experiences = new ArrayList<>();
            experiences = data;
        }else{
            experiences.addAll(data);
        }

        // Displaying the list always hides the done button. Which add button appears depends on
        // the mode, and in the pager the skip button is hidden.
        doneButton.setVisibility(View.GONE);
        if(from.equals("review")){
            addButton.setVisibility(View.VISIBLE);
        }else if(from.equals("view") || from.equals("viewAll")){
            addButton.setVisibility(View.GONE);
        }else {
            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
            if(CoachHomePageActivity.skipButton!=null)
                CoachHomePageActivity.skipButton.setVisibility(View.GONE);
        }
        // On the first display since start or a reset, the add button slides in while spinning
        // once, Next shows in the pager step, and the form closes.
        if(!detailOpen) {

            Animation slide = null;
            // The button starts 20 px left and 1000 px below its place and slides back over 400
            // ms, while the rotation below runs for the same time.
            slide = new TranslateAnimation(-20.0f, 0, 1000.0f, 0);
            slide.setDuration(400);

            if(from.equals("review")){
                addButton.setAnimation(slide);
                addButton.animate().rotation(360.0f).setDuration(400).start();
            }else if(!from.equals("view") && !from.equals("viewAll")){
                CoachHomePageActivity.addExperienceButton.setAnimation(slide);
                CoachHomePageActivity.addExperienceButton.animate().rotation(360.0f).setDuration(400).start();
            }

            if(from.equals("exp"))
                nextButton.setVisibility(View.VISIBLE);
            experienceAdapter.setItems(experiences);
            detailLayout.setVisibility(View.GONE);
            // Only the signed-in coach's own list is cached, and only from a first-page result.
            if(userId == session.getUserId() && index == 1) {
                CoachProfile coachProfile = session.getCoachDetailData();
                coachProfile.setCoachExperience(experiences);
                session.setCoachDetailData(coachProfile);
            }
        }else{
            experienceAdapter.setItems(experiences);
        }
        detailOpen = true;
    }

    /**
     * Deletes on the server using index, then on HTTP_OK removes the row at position, writes the
     * list to the session cache and swaps in a new adapter. When the list becomes empty it clicks
     * the add button (for the local button onClick runs resetForm), hides Next, and in the pager
     * shows skip again. Exceptions in the response handling are swallowed after the dialog is
     * dismissed.
     */
    private void removeExperience(final int position, final int index) {

        progressDialog.show();
        Call<ApiStatusResponse> deleteExperience = ApiClient.getAuthenticatedApi().deleteExperience(index);
        deleteExperience.enqueue(new Callback<ApiStatusResponse>() {

            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                try {
                    progressDialog.dismiss();
                    // Retrofit leaves the body null for non-2xx responses, and that case is
                    // reported as a connection timeout.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                        return;
                    }
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        experiences.remove(position);
                        CoachProfile coachProfile = session.getCoachDetailData();
                        coachProfile.setCoachExperience(experiences);
                        session.setCoachDetailData(coachProfile);
                        experienceAdapter = new ExperienceAdapter(getContext(), experiences, from, getFragmentManager());
                        experienceList.setAdapter(experienceAdapter);
                        if(experiences.size() == 0){
                            if(from.equals("review")){
                                addButton.performClick();
                            }else{
                                CoachHomePageActivity.addExperienceButton.performClick();
                                if(CoachHomePageActivity.skipButton!=null)
                                    CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
                            }
                            nextButton.setVisibility(View.GONE);

                        }
                        // Other subscribers get "updatereviewscreen" after every successful delete
                        // so they can refresh.
                        EventBus.getDefault().post(new ContentItem("updatereviewscreen"));
                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }

                } catch (Exception e) { }
            }

            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Fetches experiences for userId, passing the constant 30 with a cursor. Page 1 sends an empty
     * cursor; any other page sends the last loaded item's id as a string, e.g. "57" when the last
     * row has id 57, so the list must be non-empty then. The parameter shadows the field of the
     * same name, which is left untouched. Empty or missing data leaves the list as it is.
     */
    private void loadExperiences(final int pageIndex) {

        if(pageIndex == 1) {
            loadCall = ApiClient.getAuthenticatedApi().getExperience(userId, 30, "");
        }else {
            loadCall = ApiClient.getAuthenticatedApi().getExperience(userId, 30,""+experiences.get(experiences.size()-1).getCoachExperienceId());
        }
        loadCall.enqueue(new Callback<DataListResponse>() {

            @Override
            public void onResponse(Call<DataListResponse> call, Response<DataListResponse> response) {
                try {
                    // Both loading indicators stop first, so they clear on every response,
                    // including ones that end in an error message.
                    refreshLayout.setRefreshing(false);
                    paginationProgress.setVisibility(View.GONE);
                    if (response.body() == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                        return;
                    }
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if(response.body().getData()!=null && response.body().getData().size()!=0)
                            showExperiences(response.body().getData(), pageIndex);
                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }

                } catch (Exception e) { }
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable t) {
                paginationProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Sends the form to the server and expects ibDone to have validated it already. On HTTP_OK the
     * returned experience is merged into the list read from the session's cached profile, not the
     * fragment's current list: appended for an add, or put in place of every entry with the same
     * id for an update. The result is written back to the session and displayed, and the form
     * closes.
     */
    void saveExperience() {

        progressDialog.show();
        String desc = "";
        if(!AppUtils.getText(descriptionInput).equals(""))
            desc = AppUtils.getText(descriptionInput);
        // When present is checked the marker "1" replaces any picked end date, and endDate keeps
        // "1" afterwards, so showEndDatePicker then opens on today.
        if(presentCheckBox.isChecked())
            endDate = "1";
        // experienceId 0 means a new entry, and it is set only by resetForm or showExperience. The
        // add and update calls both pass the organisation name and description through
        // AppUtils.encodeText.
        if(experienceId == 0) {
            saveCall = ApiClient.getAuthenticatedApi().addCoachExperience(
                    AppUtils.encodeText(AppUtils.getText(orgNameInput)), activityId+ "",
                    startDate, endDate, AppUtils.encodeText(desc));
        } else {
            saveCall = ApiClient.getAuthenticatedApi().upDateCoachExperience(experienceId,
                    AppUtils.encodeText(AppUtils.getText(orgNameInput)), activityId+ "", startDate,
                    endDate, AppUtils.encodeText(desc));
        }
        saveCall.enqueue(new Callback<DealResponse>() {

            @Override
            public void onResponse(Call<DealResponse> call, Response<DealResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                        return;
                    }
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        CoachProfile coachProfile = session.getCoachDetailData();
                        experiences = coachProfile.getCoachExperience();
                        // A profile with no experiences yet returns null here, so a new list is
                        // started.
                        if(experiences == null)
                            experiences = new ArrayList<>();
                        if(experienceId == 0){
                            experiences.add(response.body().getData());
                        }else{
                            for(int index = 0; index<experiences.size(); index++){
                                if(experiences.get(index).getCoachExperienceId() == experienceId){
                                    experiences.set(index, response.body().getData());
                                }
                            }
                        }
                        coachProfile.setCoachExperience(experiences);
                        session.setCoachDetailData(coachProfile);
                        if(from.equals("exp"))
                            nextButton.setVisibility(View.VISIBLE);
                        int[] doneLoc = new int[2];
                        doneButton.getLocationOnScreen(doneLoc);
                        doneButton.setVisibility(View.GONE);
                        Animation slide = null;
                        slide = new TranslateAnimation(-20.0f, 0, 1000.0f, 0);
                        slide.setDuration(400);
                        // Review mode animates the local add button; every other mode animates the
                        // activity's add button and hides its skip button.
                        if(from.equals("review")){
                            addButton.setVisibility(View.VISIBLE);
                            addButton.setAnimation(slide);
                            addButton.animate().rotation(360.0f).setDuration(400).start();
                        }else {
                            if(CoachHomePageActivity.skipButton!=null)
                                CoachHomePageActivity.skipButton.setVisibility(View.GONE);
                            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
                            CoachHomePageActivity.addExperienceButton.setAnimation(slide);
                            CoachHomePageActivity.addExperienceButton.animate().rotation(360.0f).setDuration(400).start();
                        }
                        experienceAdapter.setItems(experiences);
                        detailLayout.setVisibility(View.GONE);
                        // detailOpen stays true, so a following showExperiences call only
                        // refreshes the adapter.
                        detailOpen = true;
                        scrollView.scrollTo(0, 0);
                        EventBus.getDefault().post(new ContentItem("updatereviewscreen"));
                    } else {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<DealResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Routes every click registered in initViews by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibBack:
                // In the pager step the activity's add button is hidden before the back stack is
                // popped.
                if (from.equals("exp")) {
                    CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
                }
                getFragmentManager().popBackStack();
                break;
            // Opens the activity picker with the current id preselected; the choice returns as a
            // "newselectedactivity" event handled in onMessageEvent, not as an activity result.
            case R.id.etSelectActivity:
                AppUtils.hideKeyboard(requireActivity());
                Intent goActivitySelectIntent = new Intent(requireActivity(), SelectActivitiesActivity.class);
                goActivitySelectIntent.putExtra("selectedactivity", activityId);
                goActivitySelectIntent.putExtra("fromPackage", true);
                goActivitySelectIntent.putExtra("from", "CoachExperienceFragment");
                startActivity(goActivitySelectIntent);
                requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.exit);
                break;

            case R.id.rlStart:
            case R.id.etstartdate:
                showStartDatePicker();
                break;

            // Moves the pager to item 3 and sets the title and step counter. With currentStep 3
            // the counter shows the step text, 4, the "of" text and totalSteps, e.g. "Step 4 of 5"
            // when those strings read "Step" and "of".
            case R.id.ibNext:
                CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
                CoachHomePageActivity.currentStep = 3;
                CoachHomePageActivity.coachViewPager.setCurrentItem(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.highlightStep(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.titleText.setText(getString(R.string.certificates));
                CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) + " " + (CoachHomePageActivity.currentStep+1) +" " +
                        getString(R.string.of) + totalSteps);
                break;

            case R.id.rlEnd:
            case R.id.etenddate:
                showEndDatePicker();
                break;

            // Same move as Next, but it first stores "experience_skip" as true in the preferences.
            case R.id.tvSkip:
                session.setBooleanFlag(true,"experience_skip");
                CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
                CoachHomePageActivity.currentStep = 3;
                CoachHomePageActivity.coachViewPager.setCurrentItem(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.highlightStep(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.titleText.setText(getString(R.string.certificates));
                CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) + " " + (CoachHomePageActivity.currentStep+1) +" " +
                        getString(R.string.of) + totalSteps);
                break;

            case R.id.ibAddExperiencethis:
                resetForm();
                break;

            // Closes the form without saving; typed values stay in the fields until the next
            // resetForm or showExperience.
            case R.id.ibCross:
                detailOpen = true;
                AppUtils.hideKeyboard(requireActivity());
                Animation slide = null;
                slide = new TranslateAnimation(-20.0f, 0, 1000.0f, 0);
                slide.setDuration(400);
                if(from.equals("review")){
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setAnimation(slide);
                    addButton.animate().rotation(360.0f).setDuration(400).start();
                }else{
                    CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
                    CoachHomePageActivity.addExperienceButton.setAnimation(slide);
                    CoachHomePageActivity.addExperienceButton.animate().rotation(360.0f).setDuration(400).start();
                    if(CoachHomePageActivity.skipButton!=null)
                        CoachHomePageActivity.skipButton.setVisibility(View.GONE);
                }
                doneButton.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                break;

            // When the list is empty an untouched form skips the shortcut below and falls through
            // to validation, so the organisation name error appears.
            case R.id.ibDone:

                // an untouched form just closes the detail view when experiences exist
                if(AppUtils.getText(orgNameInput).equals("") && activityId == 0 && startDate.equals("") && endDate.equals("")){
                    if(experiences!=null && experiences.size()!=0) {
                        Animation slide1 = null;
                        slide1 = new TranslateAnimation(-20.0f, 0, 1000.0f, 0);
                        slide1.setDuration(400);
                        if (from.equals("review")) {
                            addButton.setVisibility(View.VISIBLE);
                            addButton.setAnimation(slide1);
                            addButton.animate().rotation(360.0f).setDuration(400).start();
                        } else {
                            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
                            CoachHomePageActivity.addExperienceButton.setAnimation(slide1);
                            CoachHomePageActivity.addExperienceButton.animate().rotation(360.0f).setDuration(400).start();
                        }
                        experienceAdapter.setItems(experiences);
                        detailLayout.setVisibility(View.GONE);
                        detailOpen = true;
                        scrollView.scrollTo(0, 0);
                        break;
                    }
                }

                // Checks run in order and stop at the first failure: organisation name, with the
                // error set on its layout, then activity, start date, and end date unless present
                // is checked.
                if(AppUtils.getText(orgNameInput).equals("")){
                    orgNameLayout.setError(getString(R.string.penterorgname));
                    return;
                }
                if(activityId == 0){
                    AppUtils.showSnackbar(getView(), getString(R.string.pleaseselectactivity), true);
                    return;
                }
                if(startDate.equals("")){
                    AppUtils.showSnackbar(getView(), getString(R.string.penterstartexp), true);
                    return;
                }
                if(!presentCheckBox.isChecked() &&  endDate.equals("")){
                    AppUtils.showSnackbar(getView(), getString(R.string.penterendexp), true);
                    return;
                }
                // Dates are compared only for finished experiences. startdateresult is positive
                // when start is after end; enddateresult compares the start moved on by
                // AppUtils.addToDate(startDate, 1) with the end. Both begin at 0, so a parse
                // failure leaves a 0 that blocks saving.
                if(!presentCheckBox.isChecked()) {
                    SimpleDateFormat parser = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                    SimpleDateFormat tester = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                    long startdateresult = 0, enddateresult = 0;
                    try {
                        Date endDateIs = tester.parse(endDate);
                        Date startDateIs = tester.parse(startDate);
                        startdateresult = startDateIs.compareTo(endDateIs);
                    } catch (ParseException ignored) {
                    }
                    try {
                        Date endDateIs = tester.parse(endDate);
                        String minedt = AppUtils.addToDate(startDate, 1);
                        Date min = tester.parse(minedt);
                        enddateresult = min.compareTo(endDateIs);
                    } catch (Exception ignored) {
                    }
                    // Saving needs both results to be negative. Example: start "Mar,2015" with end
                    // "Jan,2015" gives startdateresult 1 and shows strstarttimelessthan; equal
                    // months give 0, which blocks saving and leaves any message to enddateresult.
                    if (startdateresult >= 0 || enddateresult >= 0) {
                        if (startdateresult > 0)
                            AppUtils.showSnackbar(getView(), getString(R.string.strstarttimelessthan), true);
                        else if (enddateresult > 0)
                            AppUtils.showSnackbar(getView(), getString(R.string.strexpduration), true);
                        return;
                    }else{
                        try {
                            // Parsing and reformatting with the same "MMM,yyyy" pattern puts both
                            // strings into the form the save call sends.
                            startDate = parser.format(tester.parse(startDate));
                            endDate = parser.format(tester.parse(endDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                saveExperience();
                break;

        }
    }
}

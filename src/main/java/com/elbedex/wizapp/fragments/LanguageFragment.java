/*
 * Lists the app's languages, lets the user pick one and applies it to the app's resources,
 * preferences, Flutter side and analytics, then moves on to a screen chosen by the "from"
 * argument. onViewCreated calls initViews, which reads the saved language, loads the list and
 * wires the cross button, the done button and the adapter. The done button is enabled by a
 * "languageSelectedbyUser" EventBus event or at once on the "loginscreen" path. applyLanguage
 * depends on the static selectedIndex, which onCreateView resets to -1 and which must point into
 * languages before done or cross runs it.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.adapters.LanguageListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.Language;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import app.calratro.FlutterEventBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageFragment extends Fragment {
    private View rootView;
    private TextView languageLabel,translatedLabel;
    private ImageButton selectedIcon;
    private TextView  doneButton;
    /**
     * Replaced by the "from" argument in initViews; applyLanguage treats "settingsScreen",
     * "sign_up_screen" and "other_login_screen" specially, and any other value, "loginscreen"
     * included, opens LoginHomeFragment.
     */
    private String fromScreen = "a";
    private LanguageListAdapter sponsorAdapter;
    /**
     * Static, so the value outlives a single instance and can be set from outside this class;
     * within this class it is set only to -1 or 5, and applyLanguage calls
     * languages.get(selectedIndex) with it.
     */
    public static int selectedIndex = -1;
    /**
     * Static hex color, replaced by the stored app colors when present and parsed with
     * Color.parseColor for the labels, the tick icon and the enabled done button.
     */
    public static String majorColor = "#26ADE4";
    private AppPreferences session;
    private List<Language> languages = new ArrayList<>();
    private NestedScrollView scrollView;
    private String languageCode = "en";

    /**
     * Builds a Locale from the selected entry's code, makes it the default for this process and
     * the resources, saves the code, notifies Flutter and analytics, and only then navigates, so
     * the next screen is inflated with the new locale.
     */
    private void applyLanguage() {
        Configuration config;
        Locale myLocale = new Locale(languages.get(selectedIndex).getCode());
        FragmentActivity activity = getActivity();
        // Two codes get fixed locales; any other code is parsed as a BCP 47 tag, for example
        // "pt-BR" gives language "pt" and region "BR".
        if (languages.get(selectedIndex).getCode().equals("es-419")) {
            myLocale = new Locale("es","US");
        } else if (languages.get(selectedIndex).getCode().equals("en-GB")) {
            myLocale = new Locale("en","GB");
        } else {
            myLocale = Locale.forLanguageTag(languages.get(selectedIndex).getCode());
        }
        Locale.setDefault(myLocale);
        config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // The raw list code is stored, for example "es-419" rather than es_US, so initViews can
        // match it against getCode() the next time this screen opens.
        session.setSelectedLanguage(languages.get(selectedIndex).getCode());
        if (null != activity) {
            Map<String, Object> map = new HashMap<>();
            // Flutter gets only the language part: "es-419" becomes "es" and "en-GB" becomes "en".
            map.put("changeLanguage",myLocale.getLanguage());
            FlutterEventBridge.getInstance().sendToFlutter(map);
        }
        // A JSON or analytics failure is printed and swallowed, so navigation below still runs.
        try {
            JSONObject props = new JSONObject();
            props.put("language_code", languages.get(selectedIndex).getCode());
            props.put("language_name", languages.get(selectedIndex).getEngLanguage());
            MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN").track("Language Selected", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fromScreen.equals("settingsScreen")) {
            // The server update runs only with a network connection and ignores its result, so the
            // local change stands either way.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                updateLanguageOnServer(languages.get(selectedIndex).getCode());
            }
            // finishAffinity closes the task's activities and a new dashboard is started, so every
            // screen is built again under the new locale.
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.putExtra("from", "loginscreen");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().finishAffinity();
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        } else if (fromScreen.equals("sign_up_screen")) {
            // Subscribers receive a "recreate" ContentItem before this fragment is popped off the
            // back stack.
            EventBus.getDefault().post(new ContentItem("recreate"));
            getFragmentManager().popBackStack();
        } else if (fromScreen.equals("other_login_screen")) {
            getFragmentManager().popBackStack();
            AppUtils.replaceFragment(getFragmentManager(),new LoginHomeFragment(),"",R.id.flContainer,true,false,1).commit();
        } else {
            AppUtils.replaceFragment(getFragmentManager(),new LoginHomeFragment(),"",R.id.flContainer,true,false,1).commit();
        }
    }

    /**
     * Sends the converted language code and the user id as text parts to editProfile; both
     * callbacks are empty, so success and failure alike go unnoticed.
     */
    private void updateLanguageOnServer(String lang) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_language", ApiClient.toTextBody(AppUtils.getLanguageCode(lang)));
        params.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {}

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {}
        });
    }

    void initViews() {
        languageLabel = rootView.findViewById(R.id.tvLanguage);
        translatedLabel = rootView.findViewById(R.id.tvTranslateLanguage);
        selectedIcon = rootView.findViewById(R.id.ibSelected);
        doneButton = rootView.findViewById(R.id.tvDone);
        scrollView = rootView.findViewById(R.id.scrollView);
        // The session must exist before the saved language and app colors are read below.
        session = new AppPreferences(getActivity());
        languageCode = session.getSelectedLanguage();
        fromScreen = getArguments().getString("from");
        languages = AppUtils.getLanguages(getActivity());
        if (session.getAppColors() != null) {
            majorColor = session.getAppColors().getMajorColor();
        }
        languageLabel.setTextColor(Color.parseColor(majorColor));
        translatedLabel.setTextColor(Color.parseColor(majorColor));
        // SRC_ATOP keeps the drawable's own alpha and paints majorColor over it, so the icon takes
        // the theme color but keeps its shape.
        Drawable confirmIcon = ContextCompat.getDrawable(getActivity(), 2131231606);
        confirmIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(majorColor), PorterDuff.Mode.SRC_ATOP));
        selectedIcon.setImageDrawable(confirmIcon);
        // The first entry whose code equals the saved code fills both labels; with no match the
        // labels keep their layout text.
        for (int i = 0; i < languages.size(); i++) {
            if (languageCode.equals(languages.get(i).getCode())) {
                translatedLabel.setText(languages.get(i).getLanguage());
                languageLabel.setText(languages.get(i).getEngLanguage());
                break;
            }
        }
        rootView.findViewById(R.id.ibCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // From "loginscreen", closing applies list entry 5 rather than just leaving;
                    // exceptions in either branch are swallowed.
                    if (fromScreen.equals("loginscreen")) {
                        selectedIndex = 5;
                        applyLanguage();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.communitysponsors);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        sponsorAdapter = new LanguageListAdapter(languages, getActivity(), fromScreen, getFragmentManager());
        recyclerView.setAdapter(sponsorAdapter);
        // The reset to the top is delayed 100 ms so it runs after the list has been laid out
        // inside the scroll view.
        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage();
            }
        });
        // On this path entry 5 is selected in advance and done works without the user touching the
        // list.
        if (fromScreen.equals("loginscreen")) {
            selectedIndex = 5;
            doneButton.setEnabled(true);
            doneButton.setTextColor(getResources().getColor(R.color.level1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         rootView = inflater.inflate(R.layout.fragment_select_language, container, false);
        // Reset on every view creation, because the static value may still hold an earlier
        // instance's choice.
        selectedIndex = -1;

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart; EventBus delivers to this fragment until this
        // point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Enables done and gives it the theme color once the list reports a choice.
        if (event.name.equals("languageSelectedbyUser")) {
            doneButton.setEnabled(true);
            doneButton.setTextColor(Color.parseColor(majorColor));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks up views through rootView, so it must run after onCreateView has
        // inflated it.
        initViews();
    }
}

package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.Calendar;

public class AboutAppFragment extends Fragment implements View.OnClickListener {

    View rootView;
    TextView versionText;
    private AppPreferences session;
    private ProgressDialog progressDialog;
    private TextView copyrightText;


    public AboutAppFragment() {
        // Required empty public constructor
    }

    private String emptyValue = "";


    private void initViews(View view) {
        rootView = view;
        copyrightText = view.findViewById(R.id.tvCopyRight);
        progressDialog = AppUtils.createProgressDialog(getContext());
        session = new AppPreferences(getContext());
        versionText = view.findViewById(R.id.tvVersion);
        view.findViewById(R.id.ibBack).setOnClickListener(this);

        // The version text is the versionCode followed by the versionName in parentheses, so code
        // 12 with name "1.4" shows "12( 1.4 )". Any exception from the package lookup is caught
        // and ignored, which leaves tvVersion with whatever text the layout gave it.
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            int version = info.versionCode;
            String versionName = info.versionName;
            versionText.setText(version + "( " + versionName + " )");

        } catch (Exception exception) {

        }

        String copyRightText = getString(R.string.swiftwar_inc);
        String yearRegex = "2020";
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        copyRightText = copyRightText.replace(yearRegex,currentYear);
        copyrightText.setText(copyRightText);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                // This relies on this screen having been added to the back stack. Popping returns
                // to the screen that opened it.
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_app_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}

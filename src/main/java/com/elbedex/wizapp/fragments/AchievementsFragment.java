/*
 * Shows a user's achievements in a two-column grid, first from the list cached in AppPreferences
 * and then from the server. setupViews reads the fragment arguments and wires the views.
 * onCreateView shows any cached list and starts fetchAchievements, whose callback rebuilds the
 * adapter with local images matched to achievements by position. For the signed-in user it
 * compares each fetched status with the cached one, opens an unlock dialog for each change and
 * then caches the new list. Taps in the grid come back through bind, which opens
 * AchievementDetailActivity with a shared-element transition.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.AchievementDetailActivity;
import com.elbedex.wizapp.adapters.AchievementsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.NamedImage;
import com.elbedex.wizapp.models.UserAchievementsResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AchievementsFragment extends Fragment implements ImageBinder {
    int userId;
    GridLayoutManager layoutManager;
    AchievementsAdapter adapter;
    View rootView;
    ImageButton backButton;
    AppPreferences session;
    /**
     * Replaced wholesale by each successful fetch; the unlock dialogs read it only when their View
     * button is clicked.
     */
    List<NamedImage> achievements = new ArrayList<>();
    String from = "other";
    /**
     * Local drawable ids, matched to achievements by list position: achievement i shows
     * imageIds.get(i).
     */
    List<Integer> imageIds = new ArrayList<>();
    private RelativeLayout loadingLayout;
    private RecyclerView recyclerView;
    /**
     * A field rather than a local because fetchAchievements uses it as its loop counter; the
     * dialog listeners copy it into a final index.
     */
    int currentIndex = 0;
    /**
     * 200 means no scroll target; any other value is a list position to scroll to after loading,
     * and it is also passed to the adapter.
     */
    int scrollPosition = 200;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_achievements, container, false);
        // Must run first: it creates session, recyclerView and userId, which the next lines use.
        setupViews();
        RelativeLayout top = rootView.findViewById(R.id.rltop);
        top.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        // Shows the cached list straight away, so the grid is not empty while the request runs.
        if(session.getAchievementsList() != null &&  session.getAchievementsList().size() != 0) {
            adapter = new AchievementsAdapter(session.getAchievementsList(), getActivity(), getFragmentManager(), AchievementsFragment.this, userId, scrollPosition);
            recyclerView.setAdapter(adapter);
        }
        // Without a network, the cached list (if any) stays on screen and only a snackbar is
        // shown.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            fetchAchievements(userId, AchievementsFragment.this);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Registration lasts from onStart until the fragment is destroyed, so events still arrive
        // while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        // Only the "setachievementposition" event has an effect: it resets the scroll target to
        // the 200 sentinel.
        if (!item.name.equals("achievementclicked") && item.name.equals("setachievementposition")) {
            scrollPosition = 200;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a later onStart from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void setupViews() {
        session = new AppPreferences((getActivity()));
        loadingLayout = rootView.findViewById(R.id.rl_loading);
        backButton = rootView.findViewById(R.id.ibback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        imageIds = new ArrayList<>();
        imageIds = AppUtils.getAchievementImageIds();
        // The arguments must be present, because userId is read from them unconditionally. "from"
        // may be missing, and only "localnotification" supplies a scroll position.
        Bundle bundle = getArguments();
        Log.e("bundl", "" + bundle);
        userId = bundle.getInt("userId");
        from = bundle.getString("from");
        if (from != null) {
            Log.e("from", from);

            if (from.equals("localnotification")) {
                scrollPosition = bundle.getInt("position");
            }
        } else {
            Log.e("from", "not from");

        }
        recyclerView = rootView.findViewById(R.id.friendrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // On first creation adapter is still null here, so the grid has no adapter until
        // onCreateView or the fetch assigns one.
        recyclerView.setAdapter(adapter);
    }

    private void fetchAchievements(final int userId, final AchievementsFragment listener) {
        // Sends the device's default time zone ID, such as "Europe/Paris", along with the user id.
        TimeZone tz = TimeZone.getDefault();
        String deviceTimeZone = "";
        deviceTimeZone = tz.getID();
        // Covers the grid until either callback hides it again.
        loadingLayout.setVisibility(View.VISIBLE);
        Call<UserAchievementsResponse> call = ApiClient.getAuthenticatedApi().getAchievements(userId, deviceTimeZone);
        call.enqueue(new Callback<UserAchievementsResponse>() {
            @Override
            public void onFailure(Call<UserAchievementsResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                // The fragment may be detached by the time the callback runs, and getString needs
                // an attached activity.
                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<UserAchievementsResponse> call, Response<UserAchievementsResponse> response) {
                loadingLayout.setVisibility(View.GONE);
                try {
                    // The status field inside the body decides success, not the HTTP code; any
                    // other status shows the server's message.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        achievements=new ArrayList<>();
                        achievements = response.body().getUserAchievements();

                        // Pairs achievement i with imageIds.get(i), both as a "res:/" URI string
                        // and as the raw resource id that the dialog and detail screen use.
                        for (int i = 0; i < response.body().getUserAchievements().size(); i++) {
                            achievements.get(i).setImage("res:/" + String.valueOf(imageIds.get(i)));
                            achievements.get(i).setIntImage(imageIds.get(i));
                        }
                        // A new adapter is built each time, so it also receives the current scroll
                        // target.
                        adapter = new AchievementsAdapter(achievements, getActivity(), getFragmentManager(), listener, userId, scrollPosition);
                        recyclerView.setAdapter(adapter);
                        if (scrollPosition != 200) {
                            recyclerView.scrollToPosition(scrollPosition);
                        }
                        // Only the signed-in user's own achievements are compared and cached;
                        // viewing another user's list leaves the cache alone.
                        if (userId == session.getUserId()) {
                            // Show a dialog for every achievement whose status differs from the saved list
                            if (session.getAchievementsList() != null && session.getAchievementsList().size() != 0) {
                                // Compares by index up to the shorter list: with 5 cached and 6
                                // fetched, positions 0 to 4 are checked and the sixth opens no
                                // dialog. Each mismatch opens its own dialog, so three changed
                                // statuses show three stacked dialogs.
                                for (currentIndex = 0; currentIndex < session.getAchievementsList().size() && currentIndex < achievements.size(); currentIndex++) {
                                    if ((achievements.get(currentIndex).getStatus()) != (session.getAchievementsList().get(currentIndex).getStatus())) {
                                        // The listeners run after the loop, when currentIndex has
                                        // moved on, so they use this copy.
                                        final int index = currentIndex;
                                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialoggotnwachievement, null);
                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                        alertDialog.setView(view);
                                        ImageView ivachievements = (ImageView) view.findViewById(R.id.ivachievements);
                                        TextView tvmsg = (TextView) view.findViewById(R.id.tvmsg);
                                        // Gives the dialog image the achievement name as its
                                        // transition name, the same name passed to
                                        // makeSceneTransitionAnimation below.
                                        ViewCompat.setTransitionName(ivachievements, achievements.get(currentIndex).getName());
                                        ivachievements.setImageResource(achievements.get(currentIndex).getIntImage());
                                        tvmsg.setText(getString(R.string.strunlock) + " " + achievements.get(currentIndex).getName());
                                        view.findViewById(R.id.tvview).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), AchievementDetailActivity.class);
                                                intent.putExtra("name", achievements.get(index).getName());
                                                intent.putExtra("image", achievements.get(index).getIntImage());
                                                intent.putExtra("status", achievements.get(index).getStatus());
                                                intent.putExtra("position", index);
                                                intent.putExtra("from", "user");
                                                // The description extra carries the achievement
                                                // name.
                                                intent.putExtra("description", achievements.get(index).getName());
                                                ActivityOptionsCompat options = null;
                                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                        ivachievements, achievements.get(index).getName());
                                                startActivity(intent, options.toBundle());
                                                alertDialog.dismiss();
                                            }
                                        });
                                        view.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }
                            }
                            // Caching after the comparison means a status change opens a dialog
                            // only once, on the first fetch that sees it.
                            session.setAchievementsList(achievements);
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception ex) {
                    Log.e("achievements", "loading achievements failed", ex);
                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }
        });
    }

    /**
     * Called with the tapped item. The image view's transition name becomes both the
     * shared-element name and the description extra. startActivityFromFragment with request code 1
     * routes the detail screen's result back to this fragment.
     */
    @Override
    public void bind(int pos, NamedImage image, ImageView imageView, ImageView middleView, String from) {
        Intent intent = new Intent(getActivity(), AchievementDetailActivity.class);
        intent.putExtra("name", image.getName());
        intent.putExtra("image", image.getIntImage());
        intent.putExtra("status", image.getStatus());
        intent.putExtra("from", from);
        intent.putExtra("position", pos);
        Log.e("ftrans", ViewCompat.getTransitionName(imageView));
        intent.putExtra("description", ViewCompat.getTransitionName(imageView));
        // Both branches share imageView under its transition name; status 0 builds the pair
        // explicitly, and other statuses use the overload that takes a view and a name.
        if (image.getStatus() == 0) {
            Pair<View, String> p1 = Pair.create((View) imageView, ViewCompat.getTransitionName(imageView));
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1);
            getActivity().startActivityFromFragment(this, intent, 1, options.toBundle());
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imageView, ViewCompat.getTransitionName(imageView));
            getActivity().startActivityFromFragment(this, intent, 1, options.toBundle());
        }
    }
}

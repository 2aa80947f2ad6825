/*
 * Presents a swipeable card stack of matched users, taken from the launching intent and starting
 * at the passed position, and lets the user act on each card. The view model holds both the
 * current index (getPendingCount) and the record list. A MediatorLiveData joins the two into one
 * pair, so a change to either one redraws the stack position, the "x of y" progress text and the
 * current record. Both buttons and swipes send a request through the view model and then call
 * moveToNext, which closes the activity after the last card. Each request toggles the view model's
 * loading flag, which shows or hides the loading layout.
 */
package com.elbedex.wizapp.activities.matching;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.adapters.UserListAdapter;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.binding.MatchingConnectionProgressBinding;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionProgressViewModel;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingConnectionProgressActivity extends InjectableConnectionProgressActivity implements CardStackListener {

    private static final String TAG = MatchingConnectionProgressActivity.class.getSimpleName();

    /**
     * Shared by every method below: it owns the index and the list that moveToNext and the request
     * methods read.
     */
    MatchingConnectionProgressViewModel viewModel;
    AppPreferences helper;

    private MatchingConnectionProgressBinding binding;
    private UserListAdapter adapter;
    private CardStackLayoutManager layoutManager;

    /**
     * The card that the like, profile and request actions use. onCreate sets it from the intent
     * position, and showRecordPair replaces it whenever the index or the list changes.
     */
    private MatchUser currentRecord;
    /**
     * Each source emission builds a new pair from its own new value and the other source's latest
     * value, so the single observer always gets both.
     */
    MediatorLiveData<Pair<Integer, MatchList>> pairLiveData = new MediatorLiveData<>();
    /**
     * Starting index from the intent; it is 0 when the extra is absent.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MatchingConnectionProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // The intent must carry a MatchList under this key, and the position must fall inside its
        // records, because get(position) runs right away.
        MatchList records = (MatchList) intent.getSerializableExtra("matching_connection_data");
        position = intent.getIntExtra("matching_connection_position", 0);
        helper = new AppPreferences(this);
        currentRecord = records.getRecords().get(position);

        viewModel = new ViewModelProvider(this).get(MatchingConnectionProgressViewModel.class);
        viewModel.setSession(helper);
        viewModel.mergeRecords(records);
        // postValue schedules the index on the main thread instead of setting it now, so it
        // reaches the mediator once its sources are added in setupCardStack.
        viewModel.getPendingCount().postValue(position);

        adapter = new UserListAdapter();
        // The list goes straight to the adapter so the stack has items before the first pair
        // arrives. showRecordPair then skips resubmitting when the lists match.
        adapter.submitList(records.getRecords());
        setupCardStack();
    }

    private void setupCardStack() {
        // The activity serves as both the context and the CardStackListener, so swipes arrive in
        // onCardSwiped.
        layoutManager = new CardStackLayoutManager(this, this);
        // AutomaticAndManual allows swipes made by a finger as well as swipes started from code.
        layoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        layoutManager.setOverlayInterpolator(new LinearInterpolator());
        binding.userInfoStack.setLayoutManager(layoutManager);
        binding.userInfoStack.setAdapter(adapter);

        // Both sources feed the same mediator. Whichever one fires, showRecordPair receives the
        // current index together with the current list.
        pairLiveData.addSource(viewModel.getPendingCount(), this::onPositionChanged);
        pairLiveData.addSource(viewModel.getConnectionsData(), this::onRecordsChanged);
        pairLiveData.observe(this, this::showRecordPair);
        viewModel.getLikeStatus().observe(this, this::updateLikeIcon);
        viewModel.getLoading().observe(this, this::setLoadingVisible);
        setClickListeners();
    }

    private void setClickListeners() {
        binding.closeButton.setOnClickListener(this::onBackClick);
        binding.viewImage.setOnClickListener(this::onViewProfileClick);
        binding.likeImage.setOnClickListener(this::onLikeClick);
        binding.rejectButton.setOnClickListener(this::onConnectClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
        binding.requestButton.setOnClickListener(this::onSkipClick);
    }

    private void onSkipClick(View view) {
        sendAcceptRequest();
        moveToNext(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onViewProfileClick(View view) {
        openUserProfile();
    }

    private void onLikeClick(View view) {
        viewModel.likeUser(currentRecord.getUserId());
    }

    private void onConnectClick(View view) {
        sendConnectionRequest();
        moveToNext(true);
    }

    private void onNextClick(View view) {
        moveToNext(true);
    }

    private void onPositionChanged(Integer position) {
        pairLiveData.setValue(new Pair<>(position, viewModel.getConnectionsData().getValue()));
    }

    private void onRecordsChanged(MatchList records) {
        pairLiveData.setValue(new Pair<>(viewModel.getPendingCount().getValue(), records));
    }

    /**
     * The list is resubmitted only when it looks different: the adapter is empty, the sizes
     * differ, or the first ids differ. The stack then scrolls to the index. The progress text is
     * 1-based: index 2 with 5 records gives 3 and 5. currentRecord changes only when the index is
     * inside the list.
     */
    private void showRecordPair(Pair<Integer, MatchList> pair) {
        List<MatchUser> users = pair.second.getRecords();

        if (adapter.getItemCount() == 0
                || users.size() != adapter.getItemCount()
                || users.get(0).getId() != adapter.getItem(0).getId()) {
            adapter.submitList(users);
        }
        binding.userInfoStack.scrollToPosition(pair.first);

        binding.progressText.setText(getString(R.string.x_of_x, pair.first + 1, users.size()));
        if (users.size() > pair.first) {
            currentRecord = users.get(pair.first);
            // The name is decoded and then HTML-escaped before being wrapped in bold, so
            // Html.fromHtml renders only that bold tag and not any markup inside the name.
            binding.similarText.setText(
                    Html.fromHtml(
                            getString(
                                    R.string.you_and_x_like_similar_things,
                                    "<b>" + TextUtils.htmlEncode(String.valueOf(AppUtils.decodeText(currentRecord.getName()))) + "</b> "
                            )
                    )
            );
        }
    }

    /**
     * A status of 1 shows the active icon. Null or any other value shows the inactive icon.
     */
    private void updateLikeIcon(Integer status) {
        if (status != null && status == 1) {
            binding.likeImage.setImageResource(R.drawable.ic_like);
        } else {
            binding.likeImage.setImageResource(R.drawable.ic_like_inactive);
        }
    }

    private void setLoadingVisible(Boolean isLoading) {
        binding.loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The empty overrides are required by CardStackListener. Only onCardSwiped acts.
     */
    @Override
    public void onCardRewound() {
    }

    @Override
    public void onCardAppeared(View view, int pos) {
    }

    @Override
    public void onCardDisappeared(View view, int pos) {
    }

    @Override
    public void onCardCanceled() {
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {
    }

    /**
     * A right swipe sends the accept request and a left swipe sends sendConnectionRequest. reload
     * is false because the stack has already moved past the swiped card. Up and down swipes are
     * ignored.
     */
    @Override
    public void onCardSwiped(Direction direction) {
        switch (direction) {
            case Right:
                sendAcceptRequest();
                moveToNext(false);
                break;

            case Left:
                sendConnectionRequest();
                moveToNext(false);
                break;

            default:
                break;
        }
    }

    /**
     * Compares the current index with the last valid index. With 4 records, index 2 posts 3, while
     * index 3 closes the screen. reload is true for button taps: with no swipe, the stack has to
     * be scrolled here. The list is copied only to count it.
     */
    private void moveToNext(boolean reload) {
        int itemPosition = viewModel.getPendingCount().getValue();
        int maxPosition = new ArrayList<>(viewModel.getConnectionsData().getValue().getRecords()).size() - 1;

        if (itemPosition < maxPosition) {
            viewModel.getPendingCount().postValue(itemPosition + 1);
            if (reload) {
                binding.userInfoStack.scrollToPosition(itemPosition + 1);
            }
        } else {
            finish();
        }
    }

    /**
     * The target screen reads a nested "bundle" holding the origin char 'f', the user id and the
     * friend status.
     */
    private void openUserProfile() {
        Intent intent = new Intent(this, OtherUserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putChar("from", 'f');
        bundle.putInt("friendid", currentRecord.getUserId());
        bundle.putInt("friendstatus", currentRecord.getFriend());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    // ---------- Requests ----------
    private void sendConnectionRequest() {
        // The record and index are captured before the call because moveToNext runs right after,
        // and showRecordPair then changes currentRecord. The callback therefore updates the card
        // that was current at tap time. On an OK status, that record's id is set to the index. Any
        // exception while reading the body is swallowed, and loading is cleared on every path.
        viewModel.getLoading().setValue(true);
        final MatchUser record = currentRecord;
        final Integer index = viewModel.getPendingCount().getValue();

        viewModel.removeSuggestedConnection(currentRecord.getUserId())
                .enqueue(new Callback<ApiStatusResponse>() {
                    @Override
                    public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                        Log.e(TAG, "sendRequest: " + Log.getStackTraceString(t));
                        viewModel.getLoading().setValue(false);
                    }

                    @Override
                    public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                        try {
                            int status = response.body().getStatus();
                            if (AppConstants.HTTP_OK == status) {
                                record.setId(index);
                            }
                        } catch (Exception e) {
                        }
                        viewModel.getLoading().setValue(false);
                    }
                });
    }

    private void sendAcceptRequest() {
        // Works the same way as sendConnectionRequest but calls the view model's
        // sendConnectionRequest endpoint. The record and index captured here are what the callback
        // updates on an OK status.
        viewModel.getLoading().setValue(true);
        final MatchUser record = currentRecord;
        final Integer index = viewModel.getPendingCount().getValue();

        viewModel.sendConnectionRequest(currentRecord.getUserId())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e(TAG, "sendRequest: " + Log.getStackTraceString(t));
                        viewModel.getLoading().setValue(false);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        try {
                            int status = response.body().getStatus();
                            if (AppConstants.HTTP_OK == status) {
                                record.setId(index);
                            }
                        } catch (Exception e) {
                        }
                        viewModel.getLoading().setValue(false);
                    }
                });
    }
}

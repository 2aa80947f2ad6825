/*
 * Shows one type of matched-user list, given by the intent, and titles the screen by that type.
 * The view model receives the first page and a cursor from the intent's MatchList, and its records
 * LiveData feeds the card adapter. Tapping a card opens either a list-based viewer or a single
 * profile, depending on the list type. The secondary action sends a connection request through the
 * view model. Reaching the bottom asks for a reload, except for new connections. A selected-user
 * LiveData replaces single cards in place.
 */
package com.elbedex.wizapp.activities.matching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.matching.adapters.UserCardAdapter;
import com.elbedex.wizapp.activities.matching.likes.LikedTabResources;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.binding.MatchingDetailBinding;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.viewmodels.matching.MatchingDetailViewModel;

import java.util.List;

public class MatchingDetailActivity extends InjectableDetailActivity {

    private static final String TAG = MatchingDetailActivity.class.getSimpleName();

    MatchingDetailViewModel viewModel;
    MatchingDetailBinding binding;
    UserCardAdapter adapter;

    private AppPreferences helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppPreferences(this);
        binding = MatchingDetailBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(MatchingDetailViewModel.class);
        viewModel.setUserSession(helper);
        // Must run before setupRecyclerView, because the title and click handling read the list
        // type set here.
        loadIntentData(getIntent());

        setupRecyclerView();

        setContentView(binding.getRoot());
    }

    /**
     * The intent must carry a MatchList. Its records are applied as the first page (the true flag)
     * and then used to update the view model's cursor.
     */
    private void loadIntentData(Intent intent) {
        String listType = intent.getStringExtra("matching_connection_detail_type");
        MatchList records = (MatchList) intent.getSerializableExtra("matching_connection_detail");

        viewModel.setListType(listType);
        viewModel.applyPage(records, true);
        viewModel.updateCursor(records.getRecords());
    }

    private void setClickListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * Watches the selected user so that a changed record replaces its card.
     */
    private void setupObservers() {
        viewModel.getSelectedUser().observe(this, this::onRecordChanged);
    }

    private void setupRecyclerView() {
        binding.tvScreenTitle.setText(getString(LikedTabResources.getTabTitleRes(viewModel.getListType())));

        adapter = new UserCardAdapter(
                new UserCardAdapter.UserCardListener() {
                    @Override
                    public void onPrimaryAction(View view, MatchUser record, int position) {
                        // The connection and new-connection lists open a viewer given the whole
                        // current list and the tapped position. Every other type opens a single
                        // profile with origin 'f' and the value 101.
                        switch (viewModel.getListType()) {
                            case "list_connections":
                            case "list_new_connections":
                                ProfileNavigator.openFromList(
                                        MatchingDetailActivity.this,
                                        viewModel.getRecordsData().getValue(),
                                        position
                                );
                                break;

                            default:
                                ProfileNavigator.openProfile(MatchingDetailActivity.this, record, 'f', 101);
                                break;
                        }
                    }

                    @Override
                    public void onSecondaryAction(View view, MatchUser record, int position) {
                        viewModel.sendConnectionRequest(record, position);
                    }
                }
        );

        viewModel.getRecordsData().observe(this, this::showRecords);

        binding.rvContent.setAdapter(adapter);
        binding.rvContent.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // canScrollVertically(1) is false once the list can't scroll further down.
                        // At that point, reload(true) is called unless the type is new
                        // connections.
                        if (!recyclerView.canScrollVertically(1)
                                && !viewModel.getListType().equals("list_new_connections")) {
                            viewModel.reload(true);
                        }
                    }
                }
        );

        setClickListeners();
        setupObservers();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The record's id is used as the adapter position to replace. Records that are null or have no
     * id are ignored.
     */
    private void onRecordChanged(MatchUser record) {
        if (record != null && record.getId() != null) {
            adapter.replaceAt(record, record.getId());
        }
    }

    /**
     * Each new records value is submitted to the adapter in full.
     */
    private void showRecords(MatchList records) {
        List<MatchUser> userList = records.getRecords();
        adapter.submitList(userList);
    }


}

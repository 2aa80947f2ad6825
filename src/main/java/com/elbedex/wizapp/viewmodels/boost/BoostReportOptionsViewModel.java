/*
 * Loads a paged list of boost actions matching the current filter and publishes the accumulated
 * list through LiveData. The screen calls attach first, which stores the preferences and starts a
 * fresh load; later calls to load(false) fetch the next page from the current offset. Each page is
 * merged into an id-keyed map so the published list grows without duplicates, and a generation
 * counter discards responses that belong to a load superseded by a refresh.
 */
package com.elbedex.wizapp.viewmodels.boost;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.boost.label.BoostFilter;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.boost.model.BoostActionListResponse;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.DateUtils;

import java.util.Date;
import java.util.LinkedHashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class BoostReportOptionsViewModel extends ViewModel {

    private static final String TAG = BoostReportOptionsViewModel.class.getSimpleName();

    /**
     * Keyed by item id, so a repeated id replaces the stored item but keeps its first position;
     * iteration order is first-seen order.
     */
    private LinkedHashMap<Integer, BoostActionItem> itemsById = new LinkedHashMap<>();
    /**
     * Page size sent to the server and the threshold for deciding whether another page exists.
     */
    private static final Integer PAGE_SIZE = 10;

    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<BoostActionListData> report = new MutableLiveData<>(new BoostActionListData());

    BoostFilter filter = new BoostFilter();
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * Bumped on every refresh; a callback compares its captured value against this to ignore
     * results from an older load.
     */
    private int requestGeneration = 0;

    AppPreferences repository;

    @Inject
    public BoostReportOptionsViewModel() {
    }

    /**
     * Folds a page into itemsById and then rewrites the page's own item list to hold every
     * accumulated item, so the posted object carries the full list. For example, pages with ids
     * 1,2 then 2,3 publish 1,2,3, with item 2 taken from the second page.
     */
    private void mergeItems(BoostActionListData listData) {
        for( BoostActionItem item: listData.getItems() ) {
            itemsById.put(item.getId(), item );
        }

        listData.getItems().clear();
        listData.getItems().addAll(itemsById.values());

        report.postValue(listData);
    }

    /**
     * With refresh true, resets paging and the accumulated items before requesting the first page;
     * with false, requests the page after the items already received, or does nothing once the
     * last page has been seen.
     */
    public void load(boolean refresh) {

        if( refresh ) {
            requestGeneration++;
            offset = 0;
            itemsById.clear();
            hasMore = true;
        }

        if( hasMore == false ) {
            return;
        }

        loading.postValue(true);
        final int generation = requestGeneration;

        // The repository is read here whenever a start or end date parses, so attach must have run
        // before load in that case.
        Date start = DateUtils.parseDate(filter.getStartDate());
        String fromIso8601Date = start != null ?
                DateUtils.formatDateWith(start, "yyyy-MM-dd'T'HH:mm:ss.SSS", repository.getSelectedLanguage() ) :
                "";

        Date end = DateUtils.parseDate(filter.getEndDate());
        String toIso8601Date = end != null ?
                DateUtils.formatDateWith(end, "yyyy-MM-dd'T'HH:mm:ss.SSS", repository.getSelectedLanguage() ) :
                "";

        ApiClient.getAuthenticatedApi().getBoostActionSearchV3(
                filter.getStartDate(),
                filter.getEndDate(),
                filter.getSelectedMap(),
                PAGE_SIZE,
                offset
        ).enqueue(new Callback<BoostActionListResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<BoostActionListResponse> call, Response<BoostActionListResponse> response) {

                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                // Stale response from before a refresh: drop it so its items are not merged into
                // the new list.
                if( generation != requestGeneration ) {
                    return;
                }

                loading.postValue(false);

                // A null body or data throws here and is swallowed, leaving offset, hasMore and
                // the report untouched.
                try {
                    BoostActionListData listData = response.body().getData();
                    offset += listData.getItems().size();
                    // A short page marks the end: a page of 10 moves offset from 0 to 10 and keeps
                    // going, a following page of 4 moves it to 14 and stops further loads.
                    hasMore = listData.getItems().size() >= PAGE_SIZE;

                    mergeItems(listData);
                } catch (Exception ignore) { }
            }
            @EverythingIsNonNull
            @Override
            public void onFailure(Call<BoostActionListResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + Log.getStackTraceString(t) );
                loading.postValue(false);

            }

        });
    }

    public BoostFilter getFilter() {
        return this.filter;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<BoostActionListData> getReport() {
        return report;
    }

    /**
     * Stores the preferences before loading because load reads them when formatting dates.
     */
    public void attach(AppPreferences repository) {

        this.repository = repository;
        load(true);
    }

    /**
     * Takes effect on the next load; pass refresh true to restart paging under the new filter.
     */
    public void setFilter(BoostFilter filter) {
        this.filter = filter;
    }
}

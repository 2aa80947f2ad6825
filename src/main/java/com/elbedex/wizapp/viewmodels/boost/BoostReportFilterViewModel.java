/*
 * Holds the report filter state as LiveData for the filter screen, starting from a new
 * BoostFilter, next to a loading flag and the user. setUser only stores the user.
 */
package com.elbedex.wizapp.viewmodels.boost;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.boost.label.BoostFilter;
import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

public class BoostReportFilterViewModel extends ViewModel {
    AppPreferences user;
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * getFilters returns this same instance, so every caller observes and updates one shared
     * filter value.
     */
    private MutableLiveData<BoostFilter> filters = new MutableLiveData<>(new BoostFilter());

    @Inject
    public BoostReportFilterViewModel() {

    }

    public MutableLiveData<BoostFilter> getFilters() {
        return filters;
    }

    public void setUser(AppPreferences user) {

        this.user = user;

    }
}

/*
 * A view model with no state whose only member is an injectable no-argument constructor.
 */
package com.elbedex.wizapp.viewmodels.calling;

import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

public class IncomingCallViewModel extends ViewModel {
    @Inject
    public IncomingCallViewModel() {

    }


}

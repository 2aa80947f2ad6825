package app.ui

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel() : ViewModel() {

  /**
   * Disposable container that can hold more than one [Disposable]
   */
  private val disposables = CompositeDisposable()

  /**
   * Clear disposable container
   */
  private fun clearDisposables() {
    disposables.clear()
  }

  /**
   * Add a [Disposable] to the container
   */
  fun addDisposable(disposable: Disposable) {
    disposables.add(disposable)
  }

  override fun onCleared() {
    super.onCleared()
    // Disposes pending subscriptions, so no load callback updates LiveData after this ViewModel is
    // destroyed.
    clearDisposables()
  }

}

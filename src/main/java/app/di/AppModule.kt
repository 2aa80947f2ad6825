/*
 * Registers both screen view models, each given a repository resolved by Koin.
 */
package app.di

import app.ui.PhotoViewModel
import app.ui.PlacesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * DI Module
 */
val module = module {
  viewModel { PlacesViewModel(get()) }
  viewModel { PhotoViewModel(get()) }
}

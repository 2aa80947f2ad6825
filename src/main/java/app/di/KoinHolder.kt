package app.di

import android.content.Context
import app.data.GooglePlacesRepository
import app.data.PlacesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module as koinModule

object KoinHolder {
  /**
   * Must be assigned before any ScopeProvider resolves a dependency.
   */
  var koin: KoinApplication? = null

  /**
   * Called by the Application: the view models of [module] over the Places SDK repository.
   */
  fun start(context: Context) {
    // A module is loaded into one Koin at a time: the one of an earlier start gives it back first.
    koin?.unloadModules(module)
    koin = koinApplication {
      androidContext(context)
      modules(module, koinModule { single<PlacesRepository> { GooglePlacesRepository(androidContext()) } })
    }
  }
}

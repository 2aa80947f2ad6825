package app.di

import org.koin.core.KoinApplication

object KoinHolder {
  /**
   * Must be assigned before any ScopeProvider resolves a dependency.
   */
  var koin: KoinApplication? = null
}

/*
 * Routes Koin lookups to KoinHolder's instance, so start must run first.
 */
package app.di

import org.koin.core.Koin
import org.koin.core.KoinComponent

interface ScopeProvider : KoinComponent {

  override fun getKoin(): Koin = KoinHolder.koin?.koin!!
}

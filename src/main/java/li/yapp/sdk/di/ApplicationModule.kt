/*
 * Hilt bindings for the singleton component. None is scoped, so Dagger calls the method again on
 * each injection, giving a new YLAnalytics each time.
 */
package li.yapp.sdk.di

import android.app.Application
import android.webkit.CookieManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication

@Module
@InstallIn(SingletonComponent::class)
class ApplicationModule {
    @Provides
    fun customApplication(application: Application): YLApplication = application as YLApplication

    /**
     * Reads YLApplication.instance; if it is unset, !! throws NullPointerException.
     */
    @Provides
    fun provideAnalytics(): YLAnalytics = YLAnalytics(YLApplication.instance!!)

    @Provides
    fun provideCookieManager(): CookieManager = CookieManager.getInstance()
}

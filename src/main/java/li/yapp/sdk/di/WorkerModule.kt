/*
 * Binds WorkerFactory to a YappliAnalyticsWorkerFactory built from the injected YLAdIDManager;
 * being unscoped, each injection creates a new factory.
 */
package li.yapp.sdk.di

import android.app.Application
import androidx.work.WorkerFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import li.yapp.sdk.analytics.YappliAnalyticsWorkerFactory
import li.yapp.sdk.model.YLAdIDManager

@Module
@InstallIn(SingletonComponent::class)
class WorkerModule {
    @Provides
    fun provideYappliAnalyticsWorkerFactory(application: Application, adIDManager: YLAdIDManager): WorkerFactory =
        YappliAnalyticsWorkerFactory(adIDManager)
}

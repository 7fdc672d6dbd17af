/*
 * Binds the Default, IO and Main dispatchers under their qualifiers, plus one application-wide
 * CoroutineScope. The dispatcher methods are unscoped but hand back the same kotlinx dispatcher
 * objects each time. The scope is @Singleton, so all its users share one SupervisorJob. It calls
 * providesDefaultDispatcher directly and so runs on Dispatchers.Default.
 */
package li.yapp.sdk.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
class CoroutineModule {
    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @MainDispatcher
    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /** Lives as long as the application; a failing child does not cancel the others. */
    @Singleton
    @ApplicationCoroutineScope
    @Provides
    fun provideApplicationCoroutineScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + providesDefaultDispatcher())
}

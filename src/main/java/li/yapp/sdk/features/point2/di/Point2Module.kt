/*
 * Dagger module in the singleton component that builds YLPointCardRepository from the application
 * context and YLService. It has no scope annotation, so each injection gets a new repository.
 */
package li.yapp.sdk.features.point2.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import li.yapp.sdk.features.point2.data.YLPointCardRepository
import li.yapp.sdk.model.api.YLService

@Module
@InstallIn(SingletonComponent::class)
class Point2Module {
    @Provides
    fun repository(@ApplicationContext context: Context, service: YLService): YLPointCardRepository = YLPointCardRepository(context, service)
}

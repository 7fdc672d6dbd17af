/*
 * Calls Point2Module.repository with the given context and service, and rejects a null result with
 * NullPointerException as a non-nullable provider requires.
 */
package li.yapp.sdk.features.point2.di;

import android.content.Context;

import java.util.Objects;

import li.yapp.sdk.features.point2.data.YLPointCardRepository;
import li.yapp.sdk.model.api.YLService;

public final class Point2Module_RepositoryFactory {
  public static YLPointCardRepository repository(Point2Module instance, Context context, YLService service) {
    return Objects.requireNonNull(instance.repository(context, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}

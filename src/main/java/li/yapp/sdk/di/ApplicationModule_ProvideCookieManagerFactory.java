/*
 * A static helper that calls the module's provideCookieManager and throws NullPointerException,
 * with a message, if it returns null.
 */
package li.yapp.sdk.di;

import android.webkit.CookieManager;

import java.util.Objects;

public final class ApplicationModule_ProvideCookieManagerFactory {
  public static CookieManager provideCookieManager(ApplicationModule instance) {
    return Objects.requireNonNull(instance.provideCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

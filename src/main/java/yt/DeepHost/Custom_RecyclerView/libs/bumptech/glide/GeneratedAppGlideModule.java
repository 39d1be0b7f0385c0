package yt.DeepHost.Custom_RecyclerView.libs.bumptech.glide;

import java.util.Set;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Base for a generated {@link AppGlideModule} implementation.
 */
abstract class GeneratedAppGlideModule extends AppGlideModule {

  /**
   * Returns the {@link RequestManagerRetriever.RequestManagerFactory} to use, or
   * {@code null} if none is provided.
   */
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The base supplies no factory; a subclass overrides this to provide one.
    return null;
  }

  /**
   * Every concrete subclass must supply this set of module classes to exclude.
   */
  abstract Set<Class<?>> getExcludedModuleClasses();
}

/*
 * Builds Firebase components that add a LibraryVersion to the container's set of LibraryVersion.
 * libraryVersion adds a fixed name and version pair. contextualVersion requires the Android
 * Context and computes the version from it when the container runs the factory.
 */
package app.libversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionRegistrar {

  public interface VersionExtractor<T> {
    String extractVersion(T dependent);
  }

  public static Component<?> libraryVersion(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  public static Component<?> contextualVersion(
      String name, VersionExtractor<Context> extractor) {
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(container -> LibraryVersion.create(
            name, extractor.extractVersion(container.get(Context.class))))
        .build();
  }
}

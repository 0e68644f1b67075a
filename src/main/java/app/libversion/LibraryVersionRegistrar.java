package app.libversion;

import android.content.Context;

import ee.c_2;
import ee.q_2;

public class LibraryVersionRegistrar {

  /**
   * Derives a version string from a dependency supplied when the component is built.
   */
  public interface VersionExtractor<T> {
    String extractVersion(T dependent);
  }

  public static c_2<?> libraryVersion(String name, String version) {
    return c_2.l(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  public static c_2<?> contextualVersion(
      String name, VersionExtractor<Context> extractor) {
    // The extractor runs inside the factory lambda each time it is built, not when
    // contextualVersion is called.
    return c_2.m(LibraryVersion.class)
        .b(q_2.l(Context.class))
        .f(container -> LibraryVersion.create(
            name, extractor.extractVersion(container.a(Context.class))))
        .d();
  }
}

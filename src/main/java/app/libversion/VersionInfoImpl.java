package app.libversion;

import ee.c_2;
import ee.q_2;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoImpl implements VersionInfo {

  private final String description;
  private final LibraryRegistry registry;

  VersionInfoImpl(Set<LibraryVersion> libraries, LibraryRegistry registry) {
    // The injected set is formatted once here. Only the registry is read again on each
    // getDescription call.
    this.description = formatLibraries(libraries);
    this.registry = registry;
  }

  public static c_2<VersionInfo> component() {
    return c_2.e(VersionInfo.class)
        .b(q_2.o(LibraryVersion.class))
        .f(container -> new VersionInfoImpl(
            container.b(LibraryVersion.class),
            LibraryRegistry.getInstance()))
        .d();
  }

  /**
   * Joins entries as name/version separated by single spaces, e.g. {a/1, b/2} gives "a/1 b/2". An
   * empty set gives "", and the order follows the set's iterator.
   */
  private static String formatLibraries(Set<LibraryVersion> libraries) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = libraries.iterator();
    while (iterator.hasNext()) {
      LibraryVersion library = iterator.next();
      builder.append(library.getLibraryName());
      builder.append('/');
      builder.append(library.getVersion());

      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getDescription() {
    // Skips the joining space when the registry holds nothing.
    if (registry.getLibraries().isEmpty()) {
      return description;
    }
    return description + " " + formatLibraries(registry.getLibraries());
  }
}

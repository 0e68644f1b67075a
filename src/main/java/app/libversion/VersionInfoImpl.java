/*
 * Produces a description of libraries as space-separated "name/version" tokens. The component
 * takes every LibraryVersion in the container's set and formats them once, at construction.
 * getDescription adds the shared registry's entries, formatted fresh on each call, whenever that
 * registry is non-empty.
 */
package app.libversion;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoImpl implements VersionInfo {

  private final String description;
  private final LibraryRegistry registry;

  VersionInfoImpl(Set<LibraryVersion> libraries, LibraryRegistry registry) {
    this.description = formatLibraries(libraries);
    this.registry = registry;
  }

  public static Component<VersionInfo> component() {
    return Component.builder(VersionInfo.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(container -> new VersionInfoImpl(
            container.setOf(LibraryVersion.class),
            LibraryRegistry.getInstance()))
        .build();
  }

  private static String formatLibraries(Set<LibraryVersion> libraries) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = libraries.iterator();
    while (iterator.hasNext()) {
      LibraryVersion library = iterator.next();
      builder.append(library.getLibraryName());
      builder.append('/');
      builder.append(library.getVersion());

      // Adds the separator only between entries, so two libraries give "a/1 b/2" with no trailing
      // space. An empty set gives an empty string.
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getDescription() {
    // With an empty registry no space is added, so the result is exactly the formatted container
    // set.
    if (registry.getLibraries().isEmpty()) {
      return description;
    }
    return description + " " + formatLibraries(registry.getLibraries());
  }
}

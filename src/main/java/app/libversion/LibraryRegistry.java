/*
 * Holds one process-wide registry, created lazily with double-checked locking. The field is
 * volatile so other threads see a fully built instance. getLibraries returns a read-only view over
 * the live set, so later changes to the set show through it.
 */
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {

  private static volatile LibraryRegistry instance;

  private final Set<LibraryVersion> libraries = new HashSet<>();

  /* package */ LibraryRegistry() {
  }

  public static LibraryRegistry getInstance() {
    LibraryRegistry result = instance;
    if (result == null) {
      synchronized (LibraryRegistry.class) {
        result = instance;
        if (result == null) {
          instance = result = new LibraryRegistry();
        }
      }
    }
    return result;
  }

  /* package */ Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      return Collections.unmodifiableSet(libraries);
    }
  }
}

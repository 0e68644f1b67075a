package app.libversion;

/**
 * The name and version of a library, as it shows in the version description.
 */
public abstract class LibraryVersion {

  public abstract String getLibraryName();

  public abstract String getVersion();

  static LibraryVersion create(String name, String version) {
    return new LibraryVersionImpl(name, version);
  }
}

/*
 * Immutable value that pairs a library name with a version, both required to be non-null. Equality
 * accepts any LibraryVersion whose getters return equal name and version.
 */
package app.libversion;

final class LibraryVersionImpl extends LibraryVersion {

  private final String libraryName;
  private final String version;

  /* package */ LibraryVersionImpl(String libraryName, String version) {
    // Each argument is checked just before its assignment, so a null name fails before the version
    // is looked at.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return (this.libraryName.equals(that.getLibraryName()))
           && (this.version.equals(that.getVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both fields with the multiplier 1000003: h becomes (1000003 ^ name hash) * 1000003 ^
    // version hash. Objects equal by name and version therefore hash alike.
    int h = 1;
    h *= 1000003;
    h ^= libraryName.hashCode();
    h *= 1000003;
    h ^= version.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }

}

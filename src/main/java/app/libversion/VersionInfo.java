package app.libversion;

/**
 * A description of the libraries in use, each as name/version.
 */
public interface VersionInfo {

  String getDescription();
}

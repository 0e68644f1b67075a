/*
 * Holds one Android package name as a shared string constant.
 */
package app.util2;

public class PackageNames {

  public static final String SNAPCHAT_PACKAGE = "com.snapchat.android";

}

/*
 * Returns the Kotlin runtime version, or null when Kotlin classes are absent at runtime.
 */
package app.libversion;

public final class KotlinVersionProvider {

  public static String getKotlinVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ignored) {
      return null;
    }
  }
}

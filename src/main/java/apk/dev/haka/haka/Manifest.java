/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package apk.dev.haka.haka;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "apk.dev.haka.haka.permission.C2D_MESSAGE";
  }
}

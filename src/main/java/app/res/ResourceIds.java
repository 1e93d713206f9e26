/*
 * Holds one int constant, ICON_RES, set once in a static initializer.
 */
package app.res;

public final class ResourceIds {

  /**
   * 图标资源 ID
   */
  public static final int ICON_RES;

  static {
    ICON_RES = 2131165340;
  }

}

/*
 * Holds one fixed integer identifier, assigned in a static initializer and exposed as logoResId.
 */
package app.resources;

public abstract class ResourceIds {

  public static final int logoResId;

  static {
    logoResId = 2131165278;
  }

}

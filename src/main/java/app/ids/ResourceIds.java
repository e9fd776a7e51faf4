/*
 * Holds one shared int constant, dialogResId, for other code to reference.
 */
package app.ids;

public abstract class ResourceIds {
  /* Public Constants */
  public static final int dialogResId = 2131362159;
}

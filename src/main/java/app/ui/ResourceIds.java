/*
 * Three int id constants, read by other code through static references.
 */
package app.ui;

public abstract class ResourceIds {
  public static final int firstStringId = 2131886084;
  public static final int secondStringId = 2131886361;
  public static final int thirdStringId = 2131886373;
}

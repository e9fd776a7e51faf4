/*
 * Exposes BaseUnits.toLong as a public static double-to-long conversion.
 */
package app.units;

public abstract class Units extends BaseUnits {
   public static long convertToLong(double value) {
      return BaseUnits.toLong(value);
   }
}

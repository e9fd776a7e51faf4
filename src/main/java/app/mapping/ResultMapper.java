/*
 * Abstract mapping of an int code and two strings to an int result.
 */
package app.mapping;

public abstract class ResultMapper {
   public abstract int map(int code, String first, String second);
}

/*
 * Holds a shared boxed false constant.
 */
package app.startup;

public abstract class Flags {
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
}

/*
 * Callback that checks a name string and answers true or false.
 */
package app.callback;

public interface NameValidator {
    boolean onInput(String name);
}

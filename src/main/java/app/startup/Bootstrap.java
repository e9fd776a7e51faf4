package app.startup;

import android.content.Context;

/**
 * Entry point that initializes the app-wide components once.
 *
 */
public abstract class Bootstrap {
    /**
     * One InitState is shared by the whole process.
     */
    private static InitState initializer = new InitState();

    /**
     * Initializes the components with the application context of the given context.
     *
     * @param context any context of the application
     */
    public static void initialize(Context context) {
        // Passes on the application context instead of the caller's context.
        initializer.initialize(context.getApplicationContext());
    }

    /**
     * Checks if the internal components are initialized.
     */
    public static boolean isInitialized() {
        return initializer.isInitialized();
    }
}

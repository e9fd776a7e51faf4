/*
 * Holds three layout resource ids as constants set in a static initialiser.
 */
package app.resources;

public abstract class ResourceIds
{
    public static final int mainLayout;
    public static final int settingsLayout;
    public static final int aboutLayout;

    static {
        mainLayout = 2130968657;
        settingsLayout = 2130968766;
        aboutLayout = 2130968795;
    }
}

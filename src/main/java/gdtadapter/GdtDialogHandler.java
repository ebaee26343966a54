/*
 * Holds only the settings object; initConfig is null until assigned.
 */
package gdtadapter;

/**
 * Handles the SDK download dialog with the set-up settings in initConfig.
 */
public class GdtDialogHandler {
    public GdtInitConfig initConfig;
}

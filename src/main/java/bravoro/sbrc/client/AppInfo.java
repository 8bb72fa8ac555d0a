package bravoro.sbrc.client;

/**
 * An application on the TV, as listed to a phone that asked for the installed apps.
 */
public final class AppInfo {
}

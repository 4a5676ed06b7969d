package nLogo.window;

/**
 * Marks the Command Center.
 */
public interface CommandCenterInterface {
}

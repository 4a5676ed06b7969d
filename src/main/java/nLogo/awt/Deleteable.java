package nLogo.awt;

/**
 * A widget the user may delete from the interface.
 */
public interface Deleteable {
}

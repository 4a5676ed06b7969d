/*
 * A marker interface: it declares no methods for implementors.
 */
package nLogo.awt;

public interface UndoSupporter {
}

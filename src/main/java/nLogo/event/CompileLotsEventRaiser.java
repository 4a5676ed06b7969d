/*
 * Only objects of this empty type can raise CompileLotsEvent.
 */
package nLogo.event;

public interface CompileLotsEventRaiser {
}

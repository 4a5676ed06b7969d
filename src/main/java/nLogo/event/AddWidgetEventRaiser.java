/*
 * AddWidgetEvent's constructor demands this type of its raiser; it declares no methods.
 */
package nLogo.event;

public interface AddWidgetEventRaiser {
}

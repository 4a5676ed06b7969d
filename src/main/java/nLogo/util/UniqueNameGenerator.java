/*
 * Produces names made of a type prefix followed by a counter kept per prefix in a shared static
 * table, so two calls with SLIDER give SLIDER0 and then SLIDER1. Types that match none of the
 * listed strings, null included, share the WIDGET prefix, and reset restarts every counter at 0.
 */
package nLogo.util;

import java.util.Hashtable;

/**
 * Hands out unique names for widgets and other controls.
 */
public class UniqueNameGenerator {

    /**
     * Maps each prefix to the next unused number.
     */
    private static Hashtable nextNumber = new Hashtable();

    public static void reset() {
        nextNumber = new Hashtable();
    }

    public static String newName(String widgetType) {
        try {

            String name = "WIDGET";

            if ("BUTTON".equals(widgetType)) {
                name = "BUTTON";
            }
            if ("CC-WINDOW".equals(widgetType)) {
                name = "CC-WINDOW";
            }
            if ("GRAPH".equals(widgetType)) {
                name = "GRAPH";
            }
            if ("INTERFACE-WINDOW".equals(widgetType)) {
                name = "INTERFACE-WINDOW";
            }
            if ("INTERFACE-UTILS".equals(widgetType)) {
                name = "INTERFACE-UTILS";
            }
            if ("LIST".equals(widgetType)) {
                name = "LIST";
            }
            if ("MONITOR".equals(widgetType)) {
                name = "MONITOR";
            }
            if ("OUTPUT".equals(widgetType)) {
                name = "OUTPUT";
            }
            if ("SLIDER".equals(widgetType)) {
                name = "SLIDER";
            }
            if ("SWITCH".equals(widgetType)) {
                name = "SWITCH";
            }
            if ("WIDGETPROPERTYEDITOR".equals(widgetType)) {
                name = "WIDGETPROPERTYEDITOR";
            }
            if ("WIDGETRESIZECONTROL".equals(widgetType)) {
                name = "WIDGETRESIZECONTROL";
            }

            // A prefix not yet in the table starts at 0, and the stored value is always one past
            // the number returned.
            int number = 0;
            if (nextNumber.containsKey(name)) {
                number = ((Integer) nextNumber.get(name)).intValue();
            }
            nextNumber.put(name, new Integer(number + 1));
            return name + Integer.toString(number);

        } catch (Exception ex) {
            // On any exception the handler is told, and the type string comes back with no number.
            Exceptions.handle(ex);
            return widgetType;
        }
    }

}

/*
 * Declares a yes-or-no comparison between two objects.
 */
package nLogo.util;

public interface Comparator {
    public boolean compare(Object o1, Object o2);
}

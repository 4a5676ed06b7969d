package nLogo.util;

/**
 * Two objects held together, e.g. the lists and the index that _foreach keeps on the stack.
 */
public final class Pair {
    /**
     * Public and changeable in place.
     */
    public Object x;
    public Object y;

    public Pair(Object x, Object y) {
	this.x = x;
	this.y = y;
    }
}

package nLogo.util;

/**
 * An int that can be changed in place, e.g. the index that _foreach keeps on the stack.
 */
public final class MutableInteger {
    /**
     * Public so callers change it in place.
     */
    public int value;

    public MutableInteger(int value) {
	this.value = value;
    }
}

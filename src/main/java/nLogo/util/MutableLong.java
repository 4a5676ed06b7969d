package nLogo.util;

/**
 * A long that can be changed in place, e.g. the time that _wait waits for.
 */
public final class MutableLong {
    /**
     * Public so callers change it in place.
     */
    public long value;

    public MutableLong(long value) {
	this.value = value;
    }
}

/*
 * Enumerates a FastVector by reading its elementData and elementCount fields directly from index 0
 * up, throwing NoSuchElementException once count reaches elementCount.
 */
package nLogo.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class FastVectorEnumerator implements Enumeration {
    FastVector arrayList;
    int count;

    public final boolean hasMoreElements() {
	return count < arrayList.elementCount;
    }

    public final Object nextElement() {
	if (count < arrayList.elementCount) {
	    return arrayList.elementData[count++];
	}
	throw new NoSuchElementException("FastVectorEnumerator");
    }

    FastVectorEnumerator(FastVector v) {
	arrayList = v;
	count = 0;
    }
}

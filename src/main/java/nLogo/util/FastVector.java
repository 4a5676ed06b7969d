package nLogo.util;

import java.util.Enumeration;

/**
 * A Vector whose slots may be set to null while the vector is walked by index and squeezed out
 * afterwards with compact(). Adding, reading and compacting lock the vector itself, as its callers
 * do with synchronized(jobs), so a thread may add while another walks and compacts.
 */
public final class FastVector {
    Object[] elementData;
    int elementCount;

    public FastVector() {
	this(10);
    }

    public FastVector(int initialCapacity) {
	// A capacity of 0 or less becomes 1, so doubling always grows the array.
	elementData = new Object[initialCapacity > 0 ? initialCapacity : 1];
    }

    public final int size() {
	return elementCount;
    }

    public final boolean isEmpty() {
	return elementCount == 0;
    }

    public final synchronized Object elementAt(int index) {
	if (index >= elementCount)
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	return elementData[index];
    }

    public final synchronized void addElement(Object obj) {
	if (elementCount == elementData.length) {
	    // Capacity doubles: 10, 20, 40.
	    Object[] newData = new Object[elementCount * 2];
	    System.arraycopy(elementData, 0, newData, 0, elementCount);
	    elementData = newData;
	}
	elementData[elementCount++] = obj;
    }

    public final boolean removeElement(Object obj) {
	for (int i = 0; i < elementCount; i++) {
	    // Only the first match is removed, by equals; a null argument matches a null slot.
	    if (obj == null ? elementData[i] == null : obj.equals(elementData[i])) {
		System.arraycopy(elementData, i + 1, elementData, i, elementCount - i - 1);
		elementData[--elementCount] = null;
		return true;
	    }
	}
	return false;
    }

    public final void removeAllElements() {
	for (int i = 0; i < elementCount; i++)
	    elementData[i] = null;
	elementCount = 0;
    }

    /**
     * The size stays the same, so the indexes of later elements hold while the vector is walked.
     */
    public final synchronized void setElementToNullAt(int index) {
	if (index >= elementCount)
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	elementData[index] = null;
    }

    /**
     * Removes the null slots, keeping the order of the other elements.
     */
    public final synchronized void compact() {
	// [a, null, b, null] becomes [a, b] with size 2.
	int j = 0;
	for (int i = 0; i < elementCount; i++) {
	    if (elementData[i] != null)
		elementData[j++] = elementData[i];
	}
	// Slots past the new end are cleared, so they hold no references.
	for (int i = j; i < elementCount; i++)
	    elementData[i] = null;
	elementCount = j;
    }

    /**
     * anArray needs room for size() elements. Slots not yet compacted come across as null.
     */
    public final void copyInto(Object[] anArray) {
	System.arraycopy(elementData, 0, anArray, 0, elementCount);
    }

    public final Enumeration elements() {
	return new FastVectorEnumerator(this);
    }
}

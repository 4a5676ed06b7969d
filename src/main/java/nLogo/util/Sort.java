/*
 * Sorts the elements of LogoLists, Vectors and FastVectors with heapsort and returns the result as
 * a new collection of the same kind. Each public method copies the elements into an array, builds
 * a max-heap in it, then repeatedly swaps the root to the end of the shrinking heap and sifts the
 * new root down, and finally copies the array into a fresh collection. Ordering comes from a
 * caller's Comparator, from doubleValue() for numbers, or from String.compareTo on optionally
 * upcased strings, each with its own sift-down helper.
 */
package nLogo.util;

import java.util.Vector;

import nLogo.agent.LogoList;

// Heapsorts for LogoLists, Vectors, FastVectors and arrays.

public final class Sort {
    // Returns a sorted copy without changing the original contents.
    // Both the LogoList and Vector heapsorts use
    // the same destructiveHeapSort().

    static
    public final LogoList heapSort(Comparator cmp, LogoList v) {
	// The sort runs on this private array copy, which is why the argument keeps its order; for an
	// empty list size is 0 and the sort does no work, giving an empty result.
	int size = v.size();
	Object[] a = new Object[size]; v.copyInto(a);

	destructiveHeapSort(cmp, a);

	// Filled in array order, so the new list holds the elements in the order destructiveHeapSort
	// left them.
	LogoList h = new LogoList(size);
	for (int i = 0; i < size; ++i)
	    h.addElement(a[i]);
	return h;
    }

    static
    public final Vector heapSort(Comparator cmp, Vector v) {
	int size = v.size();
	Object[] a = new Object[size]; v.copyInto(a);

	destructiveHeapSort(cmp, a);

	Vector h = new Vector(size);
	for (int i = 0; i < size; ++i)
	    h.addElement(a[i]);
	return h;
    }

    // Destructive heapsort(Object[] a).
    // The array is sorted in place.

    static
    final void destructiveHeapSort(Comparator cmp, Object a[]) {
	// Heap construction walks from a.length/2 back to the root; the first index may be a leaf, in
	// which case percolateDown returns without touching the array.
	for (int i = a.length/2; i >= 0; --i)
	    percolateDown(cmp, a, a.length, i);
	// Each pass moves the current root, the element that sorts last among a[0..i], into a[i] and
	// restores the heap over the first i slots, so the tail grows as the finished sorted run.
	for (int i = a.length - 1; i > 0; --i) {
	    Object temp = a[0]; a[0] = a[i];
            a[i] = temp;
	    percolateDown(cmp, a, i, 0);
	}
    }

    private static
    final void percolateDown(Comparator cmp, Object a[],
                             int currentSize, int i){
	// A parent swaps with its chosen child while cmp.compare(parent, child) is true and stops at
	// the first false, so the output is ordered only when compare acts as a consistent less-than.
	while (i < currentSize) {
	    int childpos = i*2+1;
	    if (childpos < currentSize) {
		// The right child is taken unless cmp.compare(right, left) is true, so on ties the right
		// child wins.
		if (childpos+1 < currentSize)
		    if (!cmp.compare(a[childpos+1],a[childpos]))
			++childpos;
		if (cmp.compare(a[i],a[childpos])) {
		    Object temp = a[i];
		    a[i] = a[childpos];
		    a[childpos] = temp;
		} else return;
	    }
	    // When i has no children childpos is at or past currentSize, which also ends the loop.
	    i = childpos;
	}
    }

    static
    public final Vector sortNumbers(Vector v) {
	int size = v.size();
	Number[] a = new Number[size];
	// Vector.copyInto throws ArrayStoreException if an element is not a Number, and a null element
	// would fail later at doubleValue().
	v.copyInto(a);
	// Same build-then-extract heapsort as destructiveHeapSort with numeric comparisons; for [3, 1,
	// 2] the heap is already valid, then extraction gives [2, 1, 3] and then [1, 2, 3].
	for (int i = size/2; i >= 0; --i)
	    percolateNumberDown(a, size, i);
	for (int i = size - 1; i > 0; --i) {
	    Number temp = a[0];
	    a[0] = a[i];
	    a[i] = temp;
	    percolateNumberDown(a, i, 0);
	}
	Vector h = new Vector(size);
	for (int i = 0; i < size; ++i) {
	    h.addElement(a[i]);
        }
	return h;
    }

    static
    public final FastVector sortNumbers(FastVector v) {
	int size = v.size();
	Number[] a = new Number[size];
	v.copyInto(a);
	for (int i = size/2; i >= 0; --i)
	    percolateNumberDown(a, size, i);
	for (int i = size - 1; i > 0; --i) {
	    Number temp = a[0];
	    a[0] = a[i];
	    a[i] = temp;
	    percolateNumberDown(a, i, 0);
	}
	FastVector h = new FastVector(size);
	for (int i = 0; i < size; ++i)
	    h.addElement(a[i]);
	return h;
    }

    static
    public final LogoList sortNumbers(LogoList v) {
	int size = v.size();
	Number[] a = new Number[size];
	v.copyInto(a);
	for (int i = size/2; i >= 0; --i)
	    percolateNumberDown(a, size, i);
	for (int i = size - 1; i > 0; --i) {
	    Number temp = a[0];
	    a[0] = a[i];
	    a[i] = temp;
	    percolateNumberDown(a, i, 0);
	}
	LogoList h = new LogoList(size);
	for (int i = 0; i < size; ++i)
	    h.addElement(a[i]);
	return h;
    }

    private static
    final void percolateNumberDown(Number a[], int currentSize, int i){
	while (i < currentSize) {
	    int childpos = i*2+1;
	    if (childpos < currentSize) {
		// Picks the larger child by doubleValue(), keeping the left one on equal values, so the
		// root holds the maximum and the array ends in ascending numeric order.
		if (childpos+1 < currentSize)
		    if (a[childpos+1].doubleValue() > a[childpos].doubleValue())
			++childpos;
		if (a[i].doubleValue() < a[childpos].doubleValue()) {
		    Number temp = a[i];
		    a[i] = a[childpos];
		    a[childpos] = temp;
		}
		else return;
	    }
	    i = childpos;
	}
    }

    static
    public final Vector sortStrings(Vector v, boolean ignoreCase) {
	int size = v.size();
	String[] a = new String[size];
	// Vector.copyInto throws ArrayStoreException if an element is not a String.
	v.copyInto(a);
	for (int i = size/2; i >= 0; --i)
	    percolateStringDown(a, size, i, ignoreCase);
	// Mirrors the numeric extraction loop; equal keys, such as "a" and "A" under ignoreCase, may
	// not keep their input order.
	for (int i = size - 1; i > 0; --i) {
	    String temp = a[0];
	    a[0] = a[i];
	    a[i] = temp;
	    percolateStringDown(a, i, 0, ignoreCase);
	}
	Vector h = new Vector(size);
	for (int i = 0; i < size; ++i) {
	    h.addElement(a[i]);
        }
	return h;
    }

    static
    public final FastVector sortStrings(FastVector v, boolean ignoreCase) {
	int size = v.size();
	String[] a = new String[size];
	v.copyInto(a);
	for (int i = size/2; i >= 0; --i)
	    percolateStringDown(a, size, i, ignoreCase);
	for (int i = size - 1; i > 0; --i) {
	    String temp = a[0];
	    a[0] = a[i];
	    a[i] = temp;
	    percolateStringDown(a, i, 0, ignoreCase);
	}
	FastVector h = new FastVector(size);
	for (int i = 0; i < size; ++i)
	    h.addElement(a[i]);
	return h;
    }

    static
    public final LogoList sortStrings(LogoList v, boolean ignoreCase) {
	int size = v.size();
	String[] a = new String[size];
	v.copyInto(a);
	for (int i = size/2; i >= 0; --i)
	    percolateStringDown(a, size, i, ignoreCase);
	for (int i = size - 1; i > 0; --i) {
	    String temp = a[0];
	    a[0] = a[i];
	    a[i] = temp;
	    percolateStringDown(a, i, 0, ignoreCase);
	}
	LogoList h = new LogoList(size);
	for (int i = 0; i < size; ++i)
	    h.addElement(a[i]);
	return h;
    }

    /**
     * Case-insensitive sorting compares upcased Strings, which
     * won't work too well in every language.
     */

    private static final void percolateStringDown
        (String[] a, int currentSize, int i, boolean ignoreCase)
    {
	while (i < currentSize) {
	    int childpos = i*2+1;
	    if (childpos < currentSize) {
                // Upcased copies are used only as comparison keys; the array keeps and returns the
                // original strings, so ignoreCase changes the order but not the content.
                String posString = (ignoreCase)
                    ? a[i].toUpperCase() : a[i];
                String childPosString = (ignoreCase)
                    ? a[childpos].toUpperCase() : a[childpos];

		if (childpos+1 < currentSize) {
                    String childPosPlusOneString = (ignoreCase)
                        ? a[childpos+1].toUpperCase() : a[childpos+1];

                    if (childPosPlusOneString.compareTo
                        (childPosString) > 0)
                    {
                        ++childpos;
                        // Keeps the key in step with childpos so the parent comparison below uses
                        // the chosen child's key.
                        childPosString = childPosPlusOneString;
                    }
                }

		// String.compareTo orders by UTF-16 code units, so "Z" sorts before "a" unless ignoreCase
		// upcases both.
		if (posString.compareTo
                    (childPosString) < 0)
                {
		    String temp = a[i];
		    a[i] = a[childpos];
		    a[childpos] = temp;
		}
		else return;
	    }
	    i = childpos;
	}
    }

}

/*
 * Declares the find and find-again operations a searchable component supports.
 */
package nLogo.awt;

public interface FindTarget {
    void find();

    void findAgain();
}

package nLogo.awt;

/**
 * Action listener for the find and find again actions.
 *
 */
public interface FindSupporter {

    /**
     * Called when the action listener is run.
     * It should manipulate the dialog referred to with select(int, int).
     */
    void find();


    /**
     * Called when the action listener is run.
     * It shall manipulate the dialog referred to with select(int, int).
     */
    void findAgain();

    /**
     * Get the text, that shall be searched in.
     *
     * @return the text, that is to be searched in
     */
    String getText();

    /**
     * get the starting position for the searching including the current selection.
     * 0 is the index of the first character in the text
     *
     * @return the index from what character is the text searched down
     */
    int getStartFindPosDown();


    /**
     * get the starting position for searching up.
     * 0 is the index of the first character in the text
     *
     * @return the index throw what character is the text searched up
     */
    int getStartFindPosUp();

    /**
     * change the selection of the dialog shown to the user
     *
     * @param startPos the new startposition of the selection.
     * @param endPos   the new endposition of the selection.
     */
    void select(int startPos, int endPos);

}

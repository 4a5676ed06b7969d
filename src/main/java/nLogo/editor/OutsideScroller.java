package nLogo.editor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import nLogo.util.Exceptions;
import nLogo.util.StrictMath;

//##
//## This class implements a scroller which is
//## automatically called when a selection occurs
//## outside a text area
//##
class OutsideScroller extends Thread {
  
  //## Automatically set variables
  private Editor text;          // The current scrolling text area
  /**
   * Set this with setMousePos before scrolling is enabled and started, because run reads it
   * without a null check.
   */
  private MouseEvent mousePos;  // The current mouse position
  private boolean canScroll;    // True if the thread can scroll the text area
  private boolean running;      // True if the thread is currently running
                                // Stops when the selection is released
  private int selectionMode;    // Determines how the range of text should
                                // be expanded when selecting
  
  


  //##  Notify this scroller of current mouse position
  void setMousePos (MouseEvent mousePos) {
    this.mousePos = mousePos;
  }

  //## Returns true if the scroller can scroll the text area
  boolean canScrollOutside () {
    return this.canScroll;
  }

  //## Allows or disallows scrolling
  void setScrollOutside (boolean canScroll) {
    this.canScroll = canScroll;
  }

  //## Turns scrolling on and wakes the waiting thread
  synchronized void setRunning (int mode) {
    // This is synchronized because notify needs this object's monitor, which the wait in run also
    // holds.
    this.running = true;
    this.selectionMode = mode;
    notify();
  }

  //##################################################
  //## Method run
  //##
  //## Automatically scrolls the text area when a selection
  //## occurs outside the bounds of the text area
  //##
  public void run(){
    
    while (!interrupted()) {

      // Both flags must be true to scroll; otherwise the thread waits for setRunning.
      if ( canScroll == true && running == true ) {
  
        Point p = mousePos.getPoint ();
        TextPosition tp = text.getTextPositionBetweenChars(p);
        // Rounding picks the nearest boundary between characters. Example: left inset 2, char
        // width 7 and x 40 give round(38 / 7.0) = 5, plus the left visible column.
        int index = 0;
        // Above the view this is the rows above, made positive; below it is the rows past the
        // visible lines. Inside the view it is negative, except the top row gives 0 and still
        // counts as outside. Example: 30 visible lines and the mouse on row 32 give 2.
        int vertLinesOut = 0;
        // This works the same way with columns; the leftmost column gives 0 and still counts as
        // outside.
        int horizLinesOut = 0;
        
        // determine which character the cursor is ending on
        index =  (int)
          StrictMath.round ((p.x-text.getLeftInset())
                /(double)text.charWidth ())
          +text.getLeftVisibleColumn();
        
        // determine how many vertical lines the cursor is outside the view rectangle
        vertLinesOut = (p.y-text.getTopInset())/text.charHeight();
        // if the cursor is negative, set it to positive
        vertLinesOut = (vertLinesOut <=0)? (vertLinesOut * -1 ) 
                                         : (vertLinesOut - text.getNumVisibleLines());
        
        // determine how many horizontal lines the cursor is out of the view rectangle
        horizLinesOut = (p.x - text.getLeftInset())/text.charWidth();
        // if the cursor is negative, set it to positive
        horizLinesOut = (horizLinesOut <=0)? (horizLinesOut * -1 )
                                           : (horizLinesOut - text.getNumVisibleColumns());
        
        
        // keep scrolling as long as the cursor
        // is out of the view rectangle
        if (StrictMath.max(horizLinesOut, vertLinesOut) >=0) {
          try {
            // The 100 ms pause sets the pace of one scroll step per pass while the mouse stays
            // outside.
            sleep (100);
          }
          catch (InterruptedException ex) {
            Exceptions.ignore(ex);
            // kept, so the loop ends
            interrupt();
          }
          
          // if we're above the top line, then scroll
          // the text area down one if possible
          if ( tp.line < text.getTopVisibleLine() ) {
            // This brings the cursor line to the top of the view.
            text.setVertScrollPosition (tp.line);
          }
          
          // if we're below the bottom visible line,
          // then scroll the text area up one if possible
          else if ( tp.line > text.getBottomVisibleLine() ) {
            // This brings the cursor line to the bottom row of the view.
            text.setVertScrollPosition (tp.line - text.getNumVisibleLines()+1);
          }
          
          // if we're farther left than the left most visible character,
          // then scroll the text area right
          if ( index <= text.getLeftVisibleColumn() ) {
            // This puts the column left of the cursor at the left edge.
            text.setHorzScrollPosition (index -1);
          }
          // if we're farther right than the right most visible character,
          // then scroll the text area left
          else if ( 
            index > text.getRightVisibleColumn()
            && !tp.equals(text.text.getEndingTextPosition(tp.line))
              ) {
            // This puts the cursor column at the right edge.
            text.setHorzScrollPosition (index - text.getNumVisibleColumns()+1);
            // This checks to see if we're farther right than the right most visible
            // character and are at the end of a line. When this is true then
            // we want to scroll all the way to the right.
          }
          else if ( 
            index > text.getRightVisibleColumn()
            && tp.equals(text.text.getEndingTextPosition(tp.line))
              ) {
            // This makes the line end the last visible column. Example: length 50 with 40 visible
            // columns gives left column 11, so columns 11 to 50 show.
            text.setHorzScrollPosition (text.text.getLine(tp.line).getLength() - text.getNumVisibleColumns()+1);
          }
  
  
          // force valid positions
          if (tp.position < 0) tp.position = 0;

  
          //do nothing if the same
          if(tp.equals(text.text.getCursor().getTextPosition()))
            continue;
  
  
          // If the mouse position has changed, then select text.
          switch (selectionMode) {
  
            // Mode 1 selects by character, moving both the cursor and the drag point to tp. Mode 2
            // extends the selection by words; any other mode extends it by lines.
            case 1:
              // set the beginning and ending ranges
              // for the selection
              text.text.getCursor().setTextPosition (tp);
              text.text.getSelection().setDragPoint (tp);
              
              break;
            
            case 2:
              // select the words nearest to the point
              // of the cursor
              text.selectWord(tp, true);
              break;
              
            default:
              // select out entire lines
              // nearest to the point of the cursor
              text.selectLine(tp, true);
              break;
          
          }
          
          // The repaint runs only after a selection change, because the continue above skips it.
          text.selectiveRepaint();
        }
        
        // if the cursor is no longer outside of the visible
        // text area, then stop the thread
        else {
          // On the next pass, running is false, so the thread goes to wait.
          running = false;
        }
      }
      
      // if the user is no longer selecting
      // and scrolling, then suspend the thread
      else {
        synchronized (this) {
          try {
            // setRunning may have run since the check above; then the loop goes round again.
            if (canScroll && running) continue;
            // Running is cleared here too, so after a wake-up with canScroll false the thread goes
            // straight back to waiting.
            running = false;
            wait();
          }
          catch (InterruptedException ex) {
            // An interrupt while waiting ends the thread.
            break;
          }
        }
      }
    }
  }

  //##################################################
  //## OutsideScroller
  //##
  //## Constructor - automatically sets the 
  //## text area to scroll
  //##
  OutsideScroller (Editor text)
  {
    super("OutsideScroller");
    this.text = text;
    this.canScroll = false;
    this.running = false;
    this.mousePos = null;
  }


}

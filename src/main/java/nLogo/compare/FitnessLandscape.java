/*
 * Draws a square-celled grid in which each cell is one run, chosen by one value of slider1 along x
 * and one of slider2 along y, with the other frozen sliders at their set values. Each cell is
 * shaded blue by that run's fitness. updateDisplay sizes the cells, computeSubspaceMeans gathers
 * the means and variances of the chosen fit statistics over all cells, and setFitnessValues turns
 * each run's DataSet into a fitness against those means. setFitnessValues also fills fitnessGrid
 * and dataGrid and records the range used for shading. Moving the mouse over a cell passes its run
 * and fitness to the EvaluationFrame.
 */
package nLogo.compare;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import nLogo.util.Exceptions;
import nLogo.util.StrictMath;

class FitnessLandscape
  extends Component
  implements MouseListener, MouseMotionListener
{

  /**
   * Pixel budget for the grid's longer side; cells shrink to fit it when a slider has many values.
   */
  private final int DEFAULT_GRID_WIDTH = 200;
  private final int DEFAULT_CELL_WIDTH = 40;
  private int cellWidth = DEFAULT_CELL_WIDTH;
  private int gridWidth = DEFAULT_GRID_WIDTH;
  private int gridHeight = DEFAULT_GRID_WIDTH;
  
  private BehaviorSpace behaviorSpace;
  private EvaluationFrame evalFrame;
  private SliderDescriptor slider1;
  private SliderDescriptor slider2;
  /**
   * The cell last handled by mouseMoved; it starts at -1 so the first cell entered counts as a
   * change.
   */
  private int[] currentCellCoords = new int[]{-1, -1};
  /**
   * Set true by setFitnessValues only after both grids are filled; paint and mouseMoved read the
   * grids only while it holds.
   */
  private boolean fitnessesCalculated = false;
  /**
   * Set by computeSubspaceMeans when a run in the subspace has mixed-sign data; it blocks the
   * hover display for the exponential curve.
   */
  private boolean badExponRunData = false;
  
  /**
   * Indexed [slider1 index][slider2 index], where slider2 index 0 is the bottom row as drawn.
   */
  private double[][] fitnessGrid;
  private DataSet[][] dataGrid;
  
  /**
   * Means and sample variances over all cells, which getFitness uses to standardize each run's
   * slope and chi2.
   */
  private double meanA;
  private double meanExponA;
  private double varianceA;
  private double varianceExponA;
  private double minFitness;
  private double maxFitness;
  private double meanChi2;
  private double meanExponChi2;
  private double varianceChi2;
  private double varianceExponChi2;
  
  /**
   * Lets the owning frame mark the grids stale, which sends paint back to the gray fill.
   */
  void fitnessesCalculated(boolean c) {
    
    fitnessesCalculated = c;
    
  }
  
  /**
   * Setting a slider does not rebuild the grids; updateDisplay must follow.
   */
  void slider1(SliderDescriptor slider) {
    
      slider1 = slider;
      
  }
  
  void slider2(SliderDescriptor slider) {
    
    slider2 = slider;
    
  }
  
  public void paint(Graphics g) {
    
    // A two-axis grid needs two distinct sliders; otherwise the whole component is filled gray.
    if (fitnessesCalculated && (slider1 != null) && 
        (slider2 != null) && (slider1 != slider2)) {
      drawGrid(g);
    } else {
      g.setColor(Color.gray);
      g.fillRect(0, 0, getBounds().width, getBounds().height);
    }
    
  }
  
  
  private final void drawGrid(Graphics g) {
    
    for (int x = 0; x < slider1.numValues(); x++) {
      for (int y = 0; y < slider2.numValues(); y++) {
        
        float colorValue = 0.0f;  
      
        // When every fitness is equal the range is zero, so colorValue stays 0 and every cell is
        // black.
        if (maxFitness - minFitness != 0.0) {
          // Screen rows go top-down, so row y shows slider2 index numValues-1-y: with 3 values,
          // screen row 0 shows index 2. The fitness is scaled to 0..1, so the fittest cell is full
          // blue.
          colorValue = (float)(fitnessGrid[x][(slider2.numValues() - 1) - y] - minFitness) /
                       (float)(maxFitness - minFitness);
        }
        
        g.setColor(new Color(0.0f, 0.0f, colorValue));
        g.fillRect((x * cellWidth), (y * cellWidth), cellWidth, cellWidth);
        
      }
    }
    
  }
  
  void updateDisplay() {
    
    // Without two distinct sliders no grid is built; repaint lets paint show the gray fill.
    if ((slider1 == null) || (slider2 == null) || (slider1 == slider2)) {
      repaint();
      return;
    }
      
    // Cells are 40 pixels unless that overflows 200 pixels on the longer axis: 7 values give 280 >
    // 200, so cellWidth = rint(200/7) = 29 and that axis is 203 pixels, while 3 values keep
    // 40-pixel cells and 120 pixels.
    if ((StrictMath.max(slider1.numValues(), slider2.numValues()) * DEFAULT_CELL_WIDTH) > 
        DEFAULT_GRID_WIDTH) {
      cellWidth = (int)StrictMath.rint((double) DEFAULT_GRID_WIDTH / 
                                       StrictMath.max(slider1.numValues(), slider2.numValues()));
    } else {
      cellWidth = DEFAULT_CELL_WIDTH;
    }
    
    gridWidth = cellWidth * slider1.numValues();
    gridHeight = cellWidth * slider2.numValues();
    setSize(gridWidth, gridHeight);
    // The means must come first, because setFitnessValues standardizes each run against them.
    computeSubspaceMeans();
    setFitnessValues();
    
    // Draws at once through the component's current Graphics instead of waiting for a repaint.
    Graphics g = getGraphics();
    drawGrid(g);
    g.dispose();
       
  }

  /**
   
    Re-calculate each cell's fitness value because the
    stat desired by the user has changed to something else.
  */ 
  void updateFitnesses() {
    
    // Acts only in comparison evaluation mode and, unlike updateDisplay, keeps the current cell
    // size.
    if ((slider1 == null) || (slider2 == null) || (slider1 == slider2) ||
        (! behaviorSpace.comparisonEvaluationMode)) {
      return;
    }
    
    computeSubspaceMeans();
    setFitnessValues(); 

    Graphics g = getGraphics();
    drawGrid(g);
    g.dispose();

    // Forces the next mouseMoved to refresh the graph even if the pointer stays in the same cell.
    evalFrame.viewOptionChanged = true;
       
  }
  
  
  private final int[] getMouseCellCoords(Point point) {
    
    int[] cellCoords = new int[2];
    // Integer division gives the column; for example, x = 85 with 40-pixel cells is column 2.
    cellCoords[0] = (int)StrictMath.floor(point.x / cellWidth);
    
    // y is counted up from the bottom edge, matching drawGrid's flipped rows: the bottom row of
    // pixels is height - 1.
    cellCoords[1] = 
      (int)StrictMath.floor((getSize().height - 1 - point.y) / cellWidth);
      
    // With height 120 and 40-pixel cells, point.y 119 maps to row 0 and point.y 0 to row 2,
    // matching the fitnessGrid index drawn there.
    return cellCoords;
    
  }
   
  /***********  Event handlers  **********/
  
  public void mouseMoved(MouseEvent e) {
  
    // The grids are read only once they are built for the current sliders.
    if (! behaviorSpace.comparisonEvaluationMode || ! fitnessesCalculated ||
         (slider1 == null) || (slider2 == null)) {
      return;
    }
    
    // Disable info display if exponent curve (curve type 1) is being shown
    // and the current subspace has bad exponent data
    if ((evalFrame.curveType == 1) &&
        badExponRunData) {
          return;
    }
     
    // Pixels past the last cell give an index beyond the grid and are ignored.
    int[] mouseCellCoords = getMouseCellCoords(e.getPoint());
    if ((mouseCellCoords[0] >= slider1.numValues()) ||
        (mouseCellCoords[1] >= slider2.numValues())) {
          return;
        }

    
    
    // If the x or y coordinates differ from the previously
    // recorded values (or if the viewOption has been changed), 
    // re-draw the best fit line and update the other EvaluationFrame
    // widgets. Otherwise, do nothing.
    if ((mouseCellCoords[0] != currentCellCoords[0]) || 
        (mouseCellCoords[1] != currentCellCoords[1]) ||
        (evalFrame.viewOptionChanged)) {
        
        evalFrame.viewOptionChanged = false;
    
        currentCellCoords = mouseCellCoords;
        
        evalFrame.addRunToGraph(slider1, currentCellCoords[0], slider2, 
                                currentCellCoords[1]);       
    } else {
      return;  
    }
    
    // fitnessGrid and dataGrid share the mouse's bottom-up row index, so the reported run is the
    // one under the pointer.
    evalFrame.setCurrentSpaceValues
        (slider1.name, currentCellCoords[0], slider2.name, currentCellCoords[1], 
         fitnessGrid[currentCellCoords[0]][currentCellCoords[1]], minFitness,
         dataGrid[currentCellCoords[0]][currentCellCoords[1]]);
         
  }
  
  /**
   * Only motion is used; the other listener methods exist for the interfaces and do nothing.
   */
  public void mouseClicked(MouseEvent e) {
  }
  
  public void mouseEntered(MouseEvent e) {
  }
  
  public void mouseExited(MouseEvent e) {
  }
  
  public void mouseReleased(MouseEvent e) {
  }
    
  public void mousePressed(MouseEvent e) {
  }
  
  public void mouseDragged(MouseEvent e) {
  }
  
  /*********** End of event handling code ***********/
  
  public Dimension getPreferredSize() {
    
    // Preferred, minimum and maximum sizes all equal the grid, so layouts keep it at its computed
    // pixel size.
    return new Dimension(gridWidth, gridHeight);
    
  }
  
  public Dimension getMinimumSize() {
    
    return new Dimension(gridWidth, gridHeight);
    
  }
  
  public Dimension getMaximumSize() {
    
    return new Dimension(gridWidth, gridHeight);
    
  }
  
  
  // Compute the means and variances of the fit statistics over all
  // runs in the subspace spanned by the two selected sliders
  private final void computeSubspaceMeans() {
    
    try {
      badExponRunData = false;
      // The order of the frozen descriptors fixes the order of values in each run key.
      Vector sliders = evalFrame.getFrozenSliderDescriptors();
      String key = "";
      double sumA = 0.0;
      double sumMinValue = 0.0;
      double sumMaxValue = 0.0;
      double sumAvgValue = 0.0;
      double sumLastValue = 0.0;
      double sumExponA = 0.0;
      double sumVarianceA = 0.0;
      double sumVarianceExponA = 0.0;
      double sumTimeClicks = 0.0;
      double sumChi2 = 0.0;
      double sumExponChi2 = 0.0;
      double sumVarianceChi2 = 0.0;
      double sumVarianceExponChi2 = 0.0;
      
      evalFrame.resetDataAccess();
      for (int i = 0; i < slider1.numValues(); i++) {
        for (int j = 0; j < slider2.numValues(); j++) {
        
          for (int s = 0; s < sliders.size(); s++) {
            if (sliders.elementAt(s) == slider1) {
              // The key lists one value per frozen slider, each followed by a space: the cell's
              // own value for slider1 and slider2, and the set modelSpaceValue for every other
              // slider.
              key = key + slider1.ithValue(i, true) + " ";
            } else if (sliders.elementAt(s) == slider2) {
              key = key + slider2.ithValue(j, true) + " ";
            } else {
              key = key + ((SliderDescriptor)sliders.elementAt(s))
                              .modelSpaceValue + " "; 
            }
          }
        
          // A key with no run stops the pass and leaves the means and variances from the previous
          // call.
          DataSet dataSet = evalFrame.getRunData(key);
        
          if (dataSet == null) {
            System.out.println("Key didn't work: \"" + key + "\"");
            return;
          }
           
          // curve type 0 = linear, 1 = exponential
          if ((evalFrame.curveType == 0) && 
              (! dataSet.alreadyCalculatedLinear)) {
            // Fits are computed on demand and cached by the DataSet flags, so a run is fitted once
            // per curve type.
            dataSet.calculateLinearStatistics();
          } else if ((evalFrame.curveType == 1) &&
                     (! dataSet.alreadyCalculatedExpon)) {
            dataSet.calculateExponStatistics();
          }
           
          if (evalFrame.curveType == 0) {
            sumA += dataSet.a;
            sumChi2 += dataSet.chi2;
          } else {
          
            if (! dataSet.badExponData) {
              sumExponA += dataSet.exponA;
              sumExponChi2 += dataSet.exponChi2;
            } else {      
              if (dataSet.badExponData) {
                // One mixed-sign run makes the whole subspace unusable for the exponential view;
                // the frame is told, and the means are left as they were.
                badExponRunData = true;
                evalFrame.handleBadExponData();
                return;
              }            
            }
          }
              
          sumMinValue += dataSet.minValue;
          sumMaxValue += dataSet.maxValue;
          sumAvgValue += dataSet.avgValue;
          sumLastValue += dataSet.lastValue;
          sumTimeClicks += dataSet.timeClicks;
              
          // The key is cleared for each cell so the next run's key is built from scratch.
          key = "";
        }
      }
       
      int numRuns = slider1.numValues() * slider2.numValues();
      // The means divide by the cell count; a 2 by 3 grid gives six runs.
      meanA = sumA / numRuns;
      meanChi2 = sumChi2 / numRuns;
      meanExponA = sumExponA / numRuns;
      meanExponChi2 = sumExponChi2 / numRuns;
       
      // A second pass is needed because the variances depend on the means just computed.
      evalFrame.resetDataAccess();
      for (int i = 0; i < slider1.numValues(); i++) {
        for (int j = 0; j < slider2.numValues(); j++) {
        
          for (int s = 0; s < sliders.size(); s++) {
            if (sliders.elementAt(s) == slider1) {
              key = key + slider1.ithValue(i, true) + " ";
            } else if (sliders.elementAt(s) == slider2) {
              key = key + slider2.ithValue(j, true) + " ";
            } else {
              key = key + ((SliderDescriptor)sliders.elementAt(s))
                            .modelSpaceValue + " "; 
            }
          }
          DataSet dataSet = evalFrame.getRunData(key);
           
          if (dataSet == null) {
            System.out.println("Key didn't work: \"" + key + "\"");
            return;
          }
          if (evalFrame.curveType == 0) {
            sumVarianceA += StrictMath.pow(((dataSet.a) - meanA), 2);    
            sumVarianceChi2 += StrictMath.pow(((dataSet.chi2) - meanChi2), 2);
          } else {
            sumVarianceExponA += 
              StrictMath.pow(((dataSet.exponA) - meanExponA), 2);    
            sumVarianceExponChi2 += 
              StrictMath.pow(((dataSet.exponChi2) - meanExponChi2), 2);
          }
          key = "";
        }
      }
    
      // Sample variance divides by the run count minus one; a single run would divide by zero, so
      // 1 is used, and its variance sums are zero anyway.
      int numRunsMinus1 = numRuns - 1;
      if (numRunsMinus1 == 0) {
        numRunsMinus1 = 1;
      }
      
      varianceA = sumVarianceA / numRunsMinus1;
      varianceChi2 = sumVarianceChi2 / numRunsMinus1;
      varianceExponA = sumVarianceExponA / numRunsMinus1;
      varianceExponChi2 = sumVarianceExponChi2 / numRunsMinus1;
           
     }
    
    catch (RuntimeException e) {
      Exceptions.handle(e);
    }
    
  }
  
  /**
   * Larger values are fitter. In linear-stats mode each run's slope and chi2 become z-scores
   * against the subspace mean and standard deviation. The fitness then rewards the slope direction
   * chosen by slopeSteepness and penalizes chi2, with the two weighted by slopeOverError as a
   * percentage. Otherwise it returns a point statistic, sign-flipped so the preferred extreme
   * scores highest.
   */
  private final double getFitness(DataSet dataSet) {
    
    double slopeWeight;
    
    if (evalFrame.investigatingLinearStats) {
      
      // For example, slopeOverError 75 gives weight 0.75; in case 7, scaledA 2 and scaledChi2 1
      // give 2*0.75 - 1*0.25 = 1.25.
      slopeWeight = ((double)evalFrame.slopeOverError) / 100.0;
      
      if (evalFrame.curveType == 0) {
        
        double scaledA;
        // A zero variance means every run has the same value, so the deviation is 0 and is used
        // unscaled rather than divided by zero.
        if (varianceA == 0.0) {
          scaledA = (dataSet.a) - meanA;
        } else {
          scaledA = ((dataSet.a) - meanA) / StrictMath.sqrt(varianceA);
        }
        
        double scaledChi2;
        if (varianceChi2 == 0.0) {
          scaledChi2 = (dataSet.chi2) - meanChi2;
        } else {
          scaledChi2 = ((dataSet.chi2) - meanChi2) / StrictMath.sqrt(varianceChi2);
        }
       
        // slope steepness 7 = positive, 8 = negative, 9 = zero
        switch (evalFrame.slopeSteepness) {
          case 7:
          return 
            ((scaledA) * slopeWeight) - 
              ((scaledChi2) * (1.0 - slopeWeight));
          case 8:
          return
            (-1.0 * (scaledA) * slopeWeight) - 
                ((scaledChi2) * (1.0 - slopeWeight));
          case 9:
          // This case penalizes how far the slope lies from the subspace mean, measured in
          // standard deviations.
          return 
            (-1.0 * StrictMath.abs(scaledA) * slopeWeight) - 
              ((scaledChi2) * (1.0 - slopeWeight));           
          default:
          return -999.0;
        }
        
      } else {
        
        double scaledExponA;
        if (varianceExponA == 0.0) {
          scaledExponA = (dataSet.exponA) - meanExponA;
        } else {
          scaledExponA = ((dataSet.exponA) - meanExponA) / StrictMath.sqrt(varianceExponA);
        }
        
        double scaledExponChi2;
        if (varianceExponChi2 == 0.0) {
          scaledExponChi2 = (dataSet.exponChi2) - meanExponChi2;
        } else {
          scaledExponChi2 = 
            ((dataSet.exponChi2) - meanExponChi2) / StrictMath.sqrt(varianceExponChi2);
        }
        
        switch (evalFrame.slopeSteepness) {
          case 7:
          return 
            (scaledExponA * slopeWeight) - 
              (scaledExponChi2 * (1.0 - slopeWeight));
          case 8:
          return
            (-1.0 * (scaledExponA) * slopeWeight) - 
                ((scaledExponChi2) * (1.0 - slopeWeight));
          case 9:
          return 
            (-1.0 * StrictMath.abs(scaledExponA) * slopeWeight) - 
              (scaledExponChi2 * (1.0 - slopeWeight));
          default:
          return -999.0;
        }
      
      }
    }
    
    // point stat type: 2 = max, 3 = min, 4 = average, 5 = last value,
    // 6 = number of time clicks
    // stat value: 10 = largest, 11 = smallest, 12 = nearest zero
    switch(evalFrame.pointStatType) {
  
      case 2:
        
        switch(evalFrame.statValue) {
          
          case 10:
            return dataSet.maxValue;
          case 11:
            // Negating makes the smallest value the fittest, and -abs makes the value nearest zero
            // the fittest.
            return (-1.0 * dataSet.maxValue);
          case 12:
            return (-1.0 * StrictMath.abs(dataSet.maxValue));
        
          default:
            // A statValue outside 10 to 12 leaves only the inner switch, so control falls into the
            // next case, which fails the same way, until case 6's break leads to -1.0.
            break;
        
        }
      
      case 3:
        
        switch(evalFrame.statValue) {
          
          case 10:
            return dataSet.minValue;
          case 11:
            return (-1.0 * dataSet.minValue);
          case 12:
            return (-1.0 * StrictMath.abs(dataSet.minValue));
        
          default:
            break;
        
        }
        
      case 4:
        
        switch(evalFrame.statValue) {
          
          case 10:
            return dataSet.avgValue;
          case 11:
            return (-1.0 * dataSet.avgValue);
          case 12:
            return (-1.0 * StrictMath.abs(dataSet.avgValue));
        
          default:
            break;
        
        }
        
      case 5:
        
        switch(evalFrame.statValue) {
          
          case 10:
            return dataSet.lastValue;
          case 11:
            return (-1.0 * dataSet.lastValue);
          case 12:
            return (-1.0 * StrictMath.abs(dataSet.lastValue));
        
          default:
            break;
        
        }
                
      case 6:
        switch(evalFrame.statValue) {
          
        case 10:
            // timeClicks is an int and is widened to double on return.
            return dataSet.timeClicks;
          case 11:
            return (-1 * dataSet.timeClicks);
          case 12:
            return (-1 * StrictMath.abs(dataSet.timeClicks));
        
        default:
          break;
        
      }
      break;
      
      default:
        return -1.0;
      
    }    
    return -1.0;
    
  }
  
  private final void setFitnessValues() {
    
    // New grids are allocated on every call, sized to the current slider value counts.
    fitnessGrid = new double[slider1.numValues()]
                            [slider2.numValues()];
    
    dataGrid = new DataSet[slider1.numValues()]
                          [slider2.numValues()];
    
    // Each cell's key is built the same way as in computeSubspaceMeans, so both methods find the
    // same run.
    Vector sliders = evalFrame.getFrozenSliderDescriptors();
    String key = "";
    
    double min = 0.0;
    double max = 0.0;
    evalFrame.resetDataAccess();
    
    for (int i = 0; i < slider1.numValues(); i++) {
      for (int j = 0; j < slider2.numValues(); j++) {
      
        for (int s = 0; s < sliders.size(); s++) {
          if (sliders.elementAt(s) == slider1) {
            key = key + slider1.ithValue(i, true) + " ";
          } else if (sliders.elementAt(s) == slider2) {
            key = key + slider2.ithValue(j, true) + " ";
          } else {
            key = key + ((SliderDescriptor)sliders.elementAt(s))
                               .modelSpaceValue + " "; 
          }
        }
        
        DataSet dataSet = evalFrame.getRunData(key);
        // A missing run leaves the fitnesses uncalculated, as computeSubspaceMeans left the means.
        if (dataSet == null) {
          fitnessesCalculated = false;
          return;
        }
        dataGrid[i][j] = dataSet;
        
        double fitness = getFitness(dataSet);
        fitnessGrid[i][j] = fitness;
      
        // The first cell seeds min and max so the range is not pinned to zero.
        if ((i == 0) && (j == 0)) {
          min = fitness;
          max = fitness;
        }
      
        if (fitness < min) {
          min = fitness;
        } 
      
        if (fitness > max) {
          max = fitness;
        }
    
        key = "";
      }
    }
      
    minFitness = min;
    maxFitness = max;
    // Set only after every cell is filled, which is what paint and mouseMoved wait for.
    fitnessesCalculated = true;
    
  }
  
     
  /**
   * The component listens to its own mouse events; only mouseMoved does any work.
   */
  FitnessLandscape(BehaviorSpace behaviorSpace, EvaluationFrame evalFrame) {
        
    this.behaviorSpace = behaviorSpace;
    this.evalFrame = evalFrame;
    
    addMouseListener(this);
    addMouseMotionListener(this);
    
  }
  
}

/*
 * Prints the error view by painting its component tree into an offscreen image and copying that
 * image to the printer graphics.
 */
package nLogo.window.error;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import nLogo.awt.GraphicsPrintable;
import nLogo.awt.PrinterManager;

public class ErrorViewJava1
	extends ErrorView
	implements GraphicsPrintable
{

    public void printGraphics(Graphics printG)
    {
	Dimension size = getSize();
	Image errorImage = createImage(size.width, size.height);
	Graphics imageGraphics = errorImage.getGraphics();
	// The image matches the view's current size, so the printed copy is the view as shown on
	// screen.
	PrinterManager.printComponentTree(this, imageGraphics);
	imageGraphics.dispose();
	printG.drawImage(errorImage, 0, 0, null);
    }

    public String printJobName()
    {
	return "Errors Tab...";
    }

}

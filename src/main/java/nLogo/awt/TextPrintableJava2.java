/*
 * Text-printable content that can be told whether a print job is new.
 */
package nLogo.awt;

public interface TextPrintableJava2
  extends TextPrintable
{
  public abstract void newPrintJob( boolean newJob ) ;
}

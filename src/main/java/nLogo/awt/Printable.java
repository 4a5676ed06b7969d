package nLogo.awt;

/**
 * Something that can be printed; its name titles the print job.
 */
public interface Printable {
  String printJobName();
}

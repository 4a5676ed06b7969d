package nLogo.window;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * One export to a file: Engine.export opens the file and hands its writer to export.
 */
abstract class Exporter {
  final String filename;

  Exporter(String filename) {
    this.filename = filename;
  }

  /**
   * The caller opens the writer before this and closes it after, even if this throws.
   */
  abstract void export(PrintWriter writer) throws IOException;
}

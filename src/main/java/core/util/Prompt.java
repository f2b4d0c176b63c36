/*
 * Wraps one file path for text output that only appends. Callers create the parent folders with
 * makeDirectories, then write with writeFile.
 */
package core.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A text file that is written by appending.
 */
public class Prompt {

  private File fFile;

  public Prompt(String sFile) {
    fFile = new File(sFile);
  }

  public boolean exists() {
    return fFile.exists();
  }

  /**
   * Creates the folders above the file; writeFile then makes the file itself.
   */
  public void makeDirectories() {
    fFile.getAbsoluteFile().getParentFile().mkdirs();
  }

  /**
   * Appends sText, keeping what the file already holds.
   */
  public void writeFile(String sText) throws IOException {
    // The true argument selects append mode, and try-with-resources closes the writer after each
    // call.
    try (FileWriter fwFile = new FileWriter(fFile, true)) {
      fwFile.write(sText);
    }
  }
}

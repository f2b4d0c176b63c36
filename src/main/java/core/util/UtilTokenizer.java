/*
 * Splits text on a whole delimiter string, not a set of characters, and stores every token in a
 * Vector when the tokenizer is constructed. Reading removes tokens from the front, so countTokens
 * reports how many remain and both hasMore methods give the same answer.
 */
package core.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class UtilTokenizer implements Serializable, Enumeration {

  private Vector vTokens = new Vector();

  public UtilTokenizer(String str, String delim) {
    makeVector(str, delim, false);
  }

  public UtilTokenizer(String str, String delim, boolean bNull) {
    makeVector(str, delim, bNull);
  }

  public int countTokens() {
    return vTokens.size();
  }

  @Override
  public boolean hasMoreElements() {
    return !vTokens.isEmpty();
  }

  public boolean hasMoreTokens() {
    return !vTokens.isEmpty();
  }

  /**
   * With bNull false, empty tokens from leading or repeated delimiters and an empty trailing
   * remainder are dropped: "a,,b," with "," gives a, b, while with bNull true it gives a, "", b,
   * "".
   */
  private void makeVector(String str, String delim, boolean bNull) {
    try {
      int iPos = str.indexOf(delim);
      while (iPos != -1) {
        if (bNull || iPos != 0) {
          String sToken = str.substring(0, iPos);
          if (sToken != null) {
            vTokens.addElement(sToken);
          }
        }
        str = str.substring(iPos + delim.length());
        iPos = str.indexOf(delim);
      }
      if (str.equals("") && !bNull) return;
      vTokens.addElement(str);      
    }
    catch (IndexOutOfBoundsException e) {
    }
  }

  @Override
  public Object nextElement() {
    // Taking from an empty tokenizer surfaces as NoSuchElementException.
    try {
      return vTokens.remove(0);
    }
    catch (Exception e) {
      throw new NoSuchElementException("there are no more elements in this tokenizer's string.");
    }
  }

  public String nextToken() {
    try {
      return nextElement().toString();
    }
    catch (Throwable e) {
      throw new NoSuchElementException("there are no more tokens in this tokenizer's string.");
    }
  }
}

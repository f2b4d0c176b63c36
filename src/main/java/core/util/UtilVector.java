/*
 * Static builders of Vectors from arrays, delimited strings and a ResultSet column, plus duplicate
 * removal that keeps order. Every public method is static synchronized, so calls are serialized on
 * the class lock.
 */
package core.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public final class UtilVector {
  
  private UtilVector() {
  }
  
  public static synchronized Vector toVector(Object[] oArray) {
    if (oArray == null) return new Vector();
    List lArray = Arrays.asList(oArray);
    return new Vector(lArray);
  }
  
  /**
   * Null or empty arguments give an empty Vector. Otherwise the text is split on the whole
   * separator without empty tokens: "a;;b" with ";" gives a, b.
   */
  public static synchronized Vector toVector(String sCadena, String sSeparador) {
    if (sCadena == null || sSeparador == null) return new Vector();
    if (sCadena.equals("") || sSeparador.equals("")) return new Vector();
    Vector vCadena = new Vector();   
    UtilTokenizer stCadena = new UtilTokenizer(sCadena, sSeparador);
    while (stCadena.hasMoreTokens()) {
      vCadena.addElement(stCadena.nextToken());
    }
    return vCadena;
  }
  
  public static synchronized Vector toVector(ResultSet rs, String sColumn) throws SQLException {
    Vector vRows = new Vector();
    // beforeFirst needs a scrollable ResultSet. Any failure reaches the caller.
    rs.beforeFirst();
    while (rs.next()) {
      // SQL NULL values are added as null.
      String sColumnRow = rs.getString(sColumn);
      vRows.addElement(sColumnRow);
    }      
    return vRows;
  }
  
  /**
   * Keeps the first of each set of equal elements in their original order, checking each element
   * against everything kept so far.
   */
  public static synchronized Vector removeRepeats(Vector vVector) {
    Enumeration e = vVector.elements();
    Vector vNewVector = new Vector();
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (!vNewVector.contains(o)) vNewVector.addElement(o);
    }
    return vNewVector;
  }
}

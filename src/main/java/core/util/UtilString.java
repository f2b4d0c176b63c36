/*
 * Static helpers that pad and cut text, pull values out of delimited text, replace literals,
 * regions and tag pairs, find literal positions, join enumerations and turn hex digits into bit
 * strings. With bIgnoreCase, searches run on an uppercased copy while cuts are made in the
 * original text. concatForTokenizer treats its delimiters as character sets through
 * StringTokenizer, while eraseRepeated splits on whole strings through UtilTokenizer and joins the
 * pieces through toString(Enumeration, String).
 */
package core.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

public final class UtilString {
  
  private UtilString() {
  }
  
  /**
   * Pads with spaces first and then cuts, so the result is always exactly iPos long: "ab", 4 gives
   * "ab  " and "abcdef", 4 gives "abcd".
   */
  public static String adjustSize(String sVal, int iPos) {
    int iLen = sVal.length();
    for (int i = iLen; i < iPos; i++) {
      sVal = sVal + " ";
    }
    return sVal.substring(0, iPos);
  }
  
  /**
   * Appends sValor once per missing character, not until the length is reached, so a longer sValor
   * overshoots: "ab", 4, "*" gives "ab**" but "ab", 4, "xy" gives "abxyxy". Longer input keeps its
   * first iPos characters.
   */
  public static String adjustSize(String sVal, int iPos, String sValor) {
    int iLen = sVal.length();
    if (iLen <= iPos) {
      for (int i = iLen; i < iPos; i++) {
        sVal = sVal + sValor;
      }
      return sVal;
    }
    sVal = sVal.substring(0, iPos);
    return sVal;
  }
  
  /**
   * Prepends with the same counting as adjustSize, e.g. "7", 3, "0" gives "007"; longer input
   * still keeps its first iPos characters, not its last.
   */
  public static String adjustSizeLeft(String sVal, int iPos, String sValor) {
    int iLen = sVal.length();
    if (iLen <= iPos) {
      for (int i = iLen; i < iPos; i++) {
        sVal = sValor + sVal;
      }
      return sVal;
    }
    sVal = sVal.substring(0, iPos);
    return sVal;
  }

  /**
   * The counter steps by two, so sValor is prepended once per two missing characters, rounded up:
   * "1", 5, "00" runs for i = 1 and 3 and gives "00001".
   */
  public static String adjustSizeLeftBinario(String sVal, int iPos, String sValor) {
    int iLen = sVal.length();
    if (iLen <= iPos) {
      for (int i = iLen; i < iPos; i+=2) {
        sVal = sValor + sVal;
      }
      return sVal;
    }
    sVal = sVal.substring(0, iPos);
    return sVal;
  }
    
  /**
   * Método que obtiene a partir de una cadena de tokens o de valores separados
   * por un caracter, otra cadena donde se encuentra concatenada dicha información.
   */
  public static String concatForTokenizer(String sEn, String sToken1, String sToken2, boolean bSecond) {
    // Every character of sToken1 and sToken2 is a delimiter by itself, and StringTokenizer never
    // yields empty tokens. Each outer piece gives its first inner token, or its second when
    // bSecond is set and one exists: "a=1;b=2" with ";", "=" gives "ab", or "12" with bSecond.
    String sReturn = "";
    StringTokenizer stToken = new StringTokenizer(sEn, sToken1);
    while (stToken.hasMoreTokens()) {
      String sValueToken = stToken.nextToken();
      StringTokenizer stToken2 = new StringTokenizer(sValueToken, sToken2);
      if (stToken2.hasMoreTokens()) {
        String sValueToken2 = stToken2.nextToken();
        if (bSecond && stToken2.hasMoreTokens()) {
          sValueToken2 = stToken2.nextToken();
        }
        sReturn += sValueToken2;
      }
    }        
    return sReturn;
  }
    
  /**
   * Same extraction as the overload above, joined with sSeparador: "a=1;b=2" with ";", "=", true,
   * "," gives "1,2". The separator is added only once something has been collected.
   */
  public static String concatForTokenizer(String sEn, String sToken1, String sToken2, boolean bSecond, String sSeparador) {
    String sReturn = "";
    StringTokenizer stToken = new StringTokenizer(sEn, sToken1);
    while (stToken.hasMoreTokens()) {
      String sValueToken = stToken.nextToken();
      StringTokenizer stToken2 = new StringTokenizer(sValueToken, sToken2);
      if (stToken2.hasMoreTokens()) {
        String sValueToken2 = stToken2.nextToken();
        if (bSecond && stToken2.hasMoreTokens()) {
          sValueToken2 = stToken2.nextToken();
        }
        if (!sReturn.equals("")) {
          sReturn += sSeparador;
        }
        sReturn += sValueToken2;
      }
    }        
    return sReturn;
  }
  
  /**
   * Trimmed pieces become Hashtable keys, so duplicates collapse to one, and they come back in the
   * table's own order rather than input order. Input that yields no pieces is returned as it is.
   */
  public static String eraseRepeated(String sEn, String sSeparador) {
    Hashtable ht = new Hashtable();
    UtilTokenizer stEn = new UtilTokenizer(sEn, sSeparador);
    while (stEn.hasMoreTokens()) {
      ht.put(stEn.nextToken().trim(), "");
    }
    if (ht.size() > 0) {
      return toString(ht.keys(), sSeparador);
    }
    else {
      return sEn;
    }
  }

  /**
   * Only the first match is replaced, and no match throws. With bIgnoreCase, "Hello World",
   * "WORLD", "X" gives "Hello X".
   */
  public static String replace(String sEn, String sLiteral, String sPor, boolean bIgnoreCase) 
        throws Exception {
    int iPosicion = -1;
    if (!bIgnoreCase) {
      iPosicion = sEn.indexOf(sLiteral);
    }
    else {
      String sEnCase = sEn.toUpperCase();
      String sLiteralCase = sLiteral.toUpperCase();
      iPosicion = sEnCase.indexOf(sLiteralCase);
    }
    if (iPosicion == -1) {
      throw new Exception("sLiteral no se ha encontrado");
    }
    else {
      return sEn.substring(0, iPosicion) + sPor + 
        sEn.substring(iPosicion + sLiteral.length());
    }
  }
  
  /**
   * The loop ends only through the thrown Exception once no match remains; the catch then returns
   * the text built so far. Searching resumes just past each inserted sPor, so matches inside the
   * replacement stay: "aXbX", "X", "--" gives "a--b--".
   */
  public static String replaceAll(String sEn, String sLiteral, String sPor, boolean bIgnoreCase) {
    try {
      int iPosicion = -1;
      int iDesdePosicion = 0;
      while (true) {
        if (!bIgnoreCase) {
          iPosicion = sEn.indexOf(sLiteral, iDesdePosicion);
        }
        else {
          String sEnCase = sEn.toUpperCase();
          String sLiteralCase = sLiteral.toUpperCase();
          iPosicion = sEnCase.indexOf(sLiteralCase, iDesdePosicion);
        }
        if (iPosicion == -1) {
          throw new Exception("sLiteral no se ha encontrado");
        }
        else {
          sEn = sEn.substring(0, iPosicion) + sPor + 
            sEn.substring(iPosicion + sLiteral.length());
          iDesdePosicion = iPosicion + sPor.length();
        }
      }
    }
    catch (Exception e) {
    }
    return sEn;
  }

  /**
   * sTextoARemplazar starts as null so that at least one pass runs, and passes repeat until one
   * changes nothing. "a[x]b[y]c" with "[", "]", "-" gives "a-b-c" after three passes, the last one
   * finding nothing.
   */
  public static String replaceAllRegion(String sEn, String sDesde, String sHasta, String sPor, boolean bIgnoreCase) {
    String sResultante = sEn;
    String sTextoARemplazar = null;
    try {
      while (!sResultante.equals(sTextoARemplazar)) {
        sTextoARemplazar = sResultante;
        sResultante = replaceRegion(sTextoARemplazar, sDesde, sHasta, sPor, bIgnoreCase);
      }
    }
    catch (Exception e) {
    }
    return sResultante;
  }

  /**
   * Replaces, through replaceAll, each occurrence of the character decoded from byte 13 in the
   * platform default charset; text without it comes back unchanged.
   */
  public static String replaceIntro(String sEn, String sPor) {
    byte[] bIntro = new byte[1];
    bIntro[0] = 13;
    String sIntro = new String(bIntro);
    return replaceAll(sEn, sIntro, sPor, false);
  }
      
  /**
   * Replaces from the first sDesde through the end of the first sHasta found after it, with
   * both delimiters included. For example, "a[x]b" with "[", "]" and "-" gives "a-b".
   */
  public static String replaceRegion(String sEn, String sDesde, String sHasta, String sPor, boolean bIgnoreCase) {
    int iPosicionDesde = -1;
    int iPosicionHasta = -1;
    if (!bIgnoreCase) {
      iPosicionDesde = sEn.indexOf(sDesde);
      // When sDesde is missing, the check below returns the text anyway.
      iPosicionHasta = sEn.indexOf(sHasta, iPosicionDesde + sDesde.length());
    }
    else {
      // Positions found in the uppercased copies are applied to the original sEn, using the
      // original delimiter lengths.
      String sEnCase = sEn.toUpperCase();
      String sDesdeCase = sDesde.toUpperCase();
      String sHastaCase = sHasta.toUpperCase();
      iPosicionDesde = sEnCase.indexOf(sDesdeCase);
      iPosicionHasta = sEnCase.indexOf(sHastaCase, iPosicionDesde + sDesdeCase.length());
    }
    if (iPosicionDesde == -1 || iPosicionHasta == -1 || iPosicionHasta <= iPosicionDesde) {
      return sEn;
    }
    else {
      return sEn.substring(0, iPosicionDesde) + sPor + 
       sEn.substring(iPosicionHasta + sHasta.length());
    }
  }

  /**
   * Rewrites each open/close tag pair from left to right, keeping the text between them:
   * "<b>x</b>" with "[b]", "[/b]" gives "[b]x[/b]". The loop stops at the first open tag that has
   * no close tag after it.
   */
  public static String replaceTags(String sEn, String sOpenTag, String sCloseTag,
                                   String sPorOpenTag, String sPorCloseTag) {
    String sEnResultado = sEn;
    int iPosicionOpenTag = 0;
    int iPosicionCloseTag = 0;
    while (iPosicionOpenTag != -1 && iPosicionCloseTag != -1) {
      iPosicionOpenTag = sEnResultado.indexOf(sOpenTag, iPosicionCloseTag);
      iPosicionCloseTag = sEnResultado.indexOf(sCloseTag, iPosicionOpenTag + sOpenTag.length());
      if (iPosicionOpenTag != -1 && iPosicionCloseTag != -1) {
        sEnResultado = sEnResultado.substring(0, iPosicionOpenTag) +
          sPorOpenTag +
          sEnResultado.substring(iPosicionOpenTag + sOpenTag.length(), iPosicionCloseTag) +
          sPorCloseTag +
          sEnResultado.substring(iPosicionCloseTag + sCloseTag.length());
        // Moves the position from the old close tag's start to the end of the new close tag, where
        // the next open-tag search begins; in the example it becomes 4 + 3 - 3 + 4 = 8.
        iPosicionCloseTag += sPorOpenTag.length() - sOpenTag.length() + sPorCloseTag.length();
      }
    }
    return sEnResultado;
  }

  /**
   * Same as replaceIntro, for the character decoded from byte 9.
   */
  public static String replaceTab(String sEn, String sPor) {
    byte[] bTab = new byte[1];
    bTab[0] = 9;
    String sTab = new String(bTab);
    return replaceAll(sEn, sTab, sPor, false);
  }
  
  /**
   * Returns the earliest position at which any literal occurs, rather than which literal it was,
   * or -1 when none occurs: "abcab" with {"c", "b"} gives 1.
   */
  public static int searchFirst(String sEn, String[] sLiterales, boolean bIgnoreCase) {
    int iPrimero = -1;
    int iIndexPrimero = -1;
    String sLiteral = "";
    String sLiteralCase = "";
    String sEnCase = "";
    for (int iCont = 0; iCont < sLiterales.length; iCont++) {
      sLiteral = sLiterales[iCont];
      if (bIgnoreCase) {
        sLiteralCase = sLiteral.toUpperCase();
        sEnCase = sEn.toUpperCase();
      }
      else {
        sLiteralCase = sLiteral;
        sEnCase = sEn;
      }
      int iIndex = sEnCase.indexOf(sLiteralCase);
      if (iIndex != -1 && (iPrimero == -1 || iIndex < iIndexPrimero)) {
        iPrimero = iCont;
        iIndexPrimero = iIndex;
      }
    }
    return iIndexPrimero;
  }
  
  /**
   * Gives the sorted, duplicate-free start positions of all matches. Each literal skips past its
   * own matches, so overlaps appear only across literals: "abab" with {"ab", "b"} gives [0, 1, 2,
   * 3], while "aaa" with {"aa"} gives [0].
   */
  public static int[] searchAll(String sAll, String[] sLiterales, boolean bIgnoreCase) {
    int iIndex = 0;
    Vector vIndices = new Vector();
    if (bIgnoreCase) {
      sAll = sAll.toUpperCase();
    }
    for (int iCont = 0; iCont < sLiterales.length; iCont++) {
      if (bIgnoreCase) {
        sLiterales[iCont] = sLiterales[iCont].toUpperCase();
      }
      iIndex = 0;
      while (iIndex != -1) {
        iIndex = sAll.indexOf(sLiterales[iCont], iIndex);
        if (iIndex != -1) {
          vIndices.add(new Integer(iIndex));
          iIndex += sLiterales[iCont].length();
        }
      }
    }
    Integer[] intIndices = new TreeSet<Object>(vIndices).toArray(new Integer[0]);
    int[] iIndices = new int[intIndices.length];
    for (int iCont = 0; iCont < intIndices.length; iCont++) {
      iIndices[iCont] = intIndices[iCont].intValue();
    }
    return iIndices;
  }
  
  /**
   * Compares only the first occurrence of each literal: "abcab" with {"a", "c"} gives 2, not the
   * later "a" at 3.
   */
  public static int searchLast(String sEn, String[] sLiterales, boolean bIgnoreCase) {
    int iUltimo = -1;
    int iIndexUltimo = -1;
    String sLiteral = "";
    String sLiteralCase = "";
    String sEnCase = "";
    for (int iCont = 0; iCont < sLiterales.length; iCont++) {
      sLiteral = sLiterales[iCont];
      if (bIgnoreCase) {
        sLiteralCase = sLiteral.toUpperCase();
        sEnCase = sEn.toUpperCase();
      }
      else {
        sLiteralCase = sLiteral;
        sEnCase = sEn;
      }
      int iIndex = sEnCase.indexOf(sLiteralCase);
      if (iIndex != -1 && (iUltimo == -1 || iIndex > iIndexUltimo)) {
        iUltimo = iCont;
        iIndexUltimo = iIndex;
      }
    }
    return iIndexUltimo;
  }
  
  /**
   * Collects the text between each sDesde and the next sHasta, then resumes after that sHasta:
   * "[a][b]" with "[", "]" gives {"a", "b"}. Pieces keep their original case. Any Throwable ends
   * the scan and returns the pieces found so far.
   */
  public static String[] searchBetween(String sEn, String sDesde, String sHasta, boolean bIgnoreCase) {
    Vector<Object> vEncontradas = new Vector<Object>();
    try {
      String sEnCase = sEn;
      if (bIgnoreCase) {
        sEnCase = sEn.toUpperCase();
        sDesde = sDesde.toUpperCase();
        sHasta = sHasta.toUpperCase();
      }
      int iPosicionDesde = sEnCase.indexOf(sDesde);
      int iPosicionHasta = sEnCase.indexOf(sHasta, iPosicionDesde + sDesde.length());
      while (iPosicionDesde != -1 && iPosicionHasta != -1) {
        String sFound = sEn.substring(iPosicionDesde + sDesde.length(), iPosicionHasta);
        vEncontradas.addElement(sFound);
        iPosicionDesde = sEnCase.indexOf(sDesde, iPosicionHasta + sHasta.length());
        iPosicionHasta = sEnCase.indexOf(sHasta, iPosicionDesde + sDesde.length());
      }
    }
    catch (Throwable e) {
    }
    return vEncontradas.toArray(new String[vEncontradas.size()]);
  }
  
  /**
   * Exclusions must match exactly against the original-case piece, even with bIgnoreCase. A null
   * sExclusiones excludes nothing.
   */
  public static String[] searchBetween(String sEn, String sDesde, String sHasta, String[] sExclusiones, boolean bIgnoreCase) {
    Vector vExclusiones = UtilVector.toVector(sExclusiones);
    Vector<Object> vEncontradas = new Vector<Object>();
    try {
      String sEnCase = sEn;
      if (bIgnoreCase) {
        sEnCase = sEn.toUpperCase();
        sDesde = sDesde.toUpperCase();
        sHasta = sHasta.toUpperCase();
      }
      int iPosicionDesde = sEnCase.indexOf(sDesde);
      int iPosicionHasta = sEnCase.indexOf(sHasta, iPosicionDesde + sDesde.length());
      while (iPosicionDesde != -1 && iPosicionHasta != -1) {
        String sFound = sEn.substring(iPosicionDesde + sDesde.length(), iPosicionHasta);
        if (!vExclusiones.contains(sFound)) {
          vEncontradas.addElement(sFound);
        }
        iPosicionDesde = sEnCase.indexOf(sDesde, iPosicionHasta + sHasta.length());
        iPosicionHasta = sEnCase.indexOf(sHasta, iPosicionDesde + sDesde.length());
      }
    }
    catch (Throwable e) {
    }
    return vEncontradas.toArray(new String[vEncontradas.size()]);
  }
  
  /**
   * Método que retorna el toString del objeto cuando existe este o retorna
   * null cuando no existe.
   */
  public static String toString(Object oObj) {
    if (oObj == null) return null;
    return oObj.toString();
  }
    
  /**
   * Null arguments give "". The separator is added only after non-empty text, so "", "a", "b" with
   * "," gives "a,b".
   */
  public static String toString(Enumeration eEnum, String sSeparador) {
    String sEnum = "";
    if (eEnum == null || sSeparador == null) return sEnum;
    while (eEnum.hasMoreElements()) {
      if (!sEnum.equals("")) {
        sEnum += sSeparador;
      }
      sEnum += eEnum.nextElement().toString();
    }
    return sEnum;
  }
  
  public static String toString(Vector vector, String sSeparador) {
    return toString(vector.elements(), sSeparador);
  }
  /**
  * Convierte una cadena hexadecimal en su representación binaria,
  * cuatro bits por cada carácter.
  *
  * @return String Retorna la cadena de bits resultante.
  */
  public static String mapaBitsToCadena(String sMapa){
    // Each character adds four bits through sValToValor, so "A3" gives "10100011".
    String cadenaRetorno  = "";
    int iPos              = 0;
    int iLen              = sMapa.length();
    for (int i = 0 ; i < iLen; i ++){
      cadenaRetorno += sValToValor(sMapa.substring(iPos, iPos + 1));
      iPos ++;
    }
    return cadenaRetorno;
  }
  
  /**
   * Hex digits of either case map to their four bits, and anything else gives "0000".
   */
  private static String sValToValor(String sval){
    if (sval.equals("0")){
      return "0000";
    } 
    if (sval.equals("1")){
      return "0001";
    }
    if (sval.equals("2")){
      return "0010";
    }
    if (sval.equals("3")){
      return "0011";             
    }
    if (sval.equals("4")){
      return "0100";
    }
    if (sval.equals("5")){
      return "0101";
    }
    if (sval.equals("6")){
      return "0110";
    }
    if (sval.equals("7")){
      return "0111";
    }
    if (sval.equals("8")){
      return "1000";             
    }
    if (sval.equals("9")){
      return "1001";             
    }
    if (sval.toUpperCase().equals("A")){
      return "1010";
    }
    if (sval.toUpperCase().equals("B")){
      return "1011";             
    }
    if (sval.toUpperCase().equals("C")){
      return "1100";
    }
    if (sval.toUpperCase().equals("D")){
      return "1101";
    }
    if (sval.toUpperCase().equals("E")){
      return "1110";
    }
    if (sval.toUpperCase().equals("F")){
      return "1111";
    }
    return "0000";
  }   
}

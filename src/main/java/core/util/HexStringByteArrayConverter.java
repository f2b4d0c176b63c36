/*
 * Converts between byte arrays and hex text with java.util.HexFormat, so binary signatures can
 * travel as strings.
 */
package core.util;

import java.util.HexFormat;

public final class HexStringByteArrayConverter {

  private HexStringByteArrayConverter() {
  }

  /**
   * Writes each byte as two upper-case hex digits. For example, {0x0A, (byte) 0xFF} gives "0AFF".
   */
  public static String byteArrayToHexString(byte[] bArray) {
    return HexFormat.of().withUpperCase().formatHex(bArray);
  }

  /**
   * Reads two hex digits a byte, in either letter case.
   */
  public static byte[] hexStringToByteArray(String sHex) {
    // An odd length or a non-hex character makes parseHex throw IllegalArgumentException.
    return HexFormat.of().parseHex(sHex);
  }
}

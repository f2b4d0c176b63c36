/*
 * Pins the behaviour of UtilString's static text helpers by example, with each assertion tracing
 * one case: padding and cutting to a width, joins of tokenized parts, de-duplication, literal and
 * case-insensitive replacement, rewriting of regions and tags, position searches, extraction
 * between marks, joining of objects and expansion of hex to bits.
 */
package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class UtilStringTest {

  @Test
  public void adjustSizePadsAndCuts() {
    assertEquals("ab  ", UtilString.adjustSize("ab", 4));
    assertEquals("abc", UtilString.adjustSize("abcdef", 3));
    // Padding appends one copy of the pad text per missing character, so "ab" padded to 4 with
    // "xy" gains two copies and ends at 6 characters.
    assertEquals("abxyxy", UtilString.adjustSize("ab", 4, "xy"));
    assertEquals("abc", UtilString.adjustSize("abcdef", 3, "-"));
    assertEquals("007", UtilString.adjustSizeLeft("7", 3, "0"));
    // When the input is too long, adjustSizeLeft keeps the leftmost characters.
    assertEquals("12", UtilString.adjustSizeLeft("1234", 2, "0"));
    // Unlike adjustSize, the two-character pad here stops at exactly 5 characters.
    assertEquals("00001", UtilString.adjustSizeLeftBinario("1", 5, "00"));
    assertEquals("10", UtilString.adjustSizeLeftBinario("1011", 2, "00"));
  }

  @Test
  public void concatForTokenizerPicksFirstOrSecondParts() {
    // Items split on ";" are split again on "=". With false the part before "=" is kept, with true
    // the part after, and an item without "=", such as "c", gives itself either way.
    assertEquals("abc", UtilString.concatForTokenizer("a=1;b=2;c", ";", "=", false));
    assertEquals("12c", UtilString.concatForTokenizer("a=1;b=2;c", ";", "=", true));
    // The separator form joins the parts with "," and skips the empty item that ";;" produces.
    assertEquals("1,2,c", UtilString.concatForTokenizer("a=1;;b=2;c", ";", "=", true, ","));
  }

  @Test
  public void eraseRepeatedKeepsEachTrimmedItemOnce() {
    // Items are trimmed before duplicates are found, and the order of the result is not pinned, so
    // the items are sorted before comparing.
    String[] sItems = UtilString.eraseRepeated("b, a,b ,a", ",").split(",");
    Arrays.sort(sItems);
    assertArrayEquals(new String[] {"a", "b"}, sItems);
    assertEquals("", UtilString.eraseRepeated("", ","));
  }

  @Test
  public void replaceLiterals() throws Exception {
    assertEquals("a+b-c", UtilString.replace("a-b-c", "-", "+", false));
    // replace changes only the first match and, unlike replaceAll, throws when nothing matches.
    // With true the match ignores case, so "X" is replaced before "x".
    assertEquals("a_bx", UtilString.replace("aXbx", "x", "_", true));
    assertThrows(Exception.class, () -> UtilString.replace("abc", "z", "y", false));
    assertEquals("a+b+c", UtilString.replaceAll("a-b-c", "-", "+", false));
    assertEquals("ab", UtilString.replaceAll("aXbx", "x", "", true));
    // Replaced text is not scanned again, so each dot is doubled only once.
    assertEquals("a..b..c", UtilString.replaceAll("a.b.c", ".", "..", false));
    assertEquals("abc", UtilString.replaceAll("abc", "z", "y", false));
    // Only the carriage return is replaced; the line feed stays.
    assertEquals("a \nb", UtilString.replaceIntro("a\r\nb", " "));
    assertEquals("a b c", UtilString.replaceTab("a\tb\tc", " "));
  }

  @Test
  public void replaceRegionsAndTags() {
    // Only the first region is swapped, including its delimiters.
    assertEquals("a-b[y]c", UtilString.replaceRegion("a[x]b[y]c", "[", "]", "-", false));
    assertEquals("12", UtilString.replaceRegion("1<B>x</b>2", "<b>", "</B>", "", true));
    // An end mark before the start mark forms no region, so the text stays unchanged.
    assertEquals("a]x[b", UtilString.replaceRegion("a]x[b", "[", "]", "-", false));
    // Equal start and end marks pair each mark with the next occurrence.
    assertEquals("a-b", UtilString.replaceRegion("a'x'b", "'", "'", "-", false));
    assertEquals("a-b-c", UtilString.replaceAllRegion("a[x]b[y]c", "[", "]", "-", false));
    // replaceTags keeps the inner text and swaps only the marks. An unclosed start mark is left as
    // it is.
    assertEquals("[x][y]<b>z", UtilString.replaceTags("<b>x</b><b>y</b><b>z", "<b>", "</b>", "[", "]"));
    assertEquals("a<i>x</i>b", UtilString.replaceTags("a*x*b", "*", "*", "<i>", "</i>"));
  }

  @Test
  public void searchFindsPositions() {
    // Returns the lowest index of any listed string, not the index of the first string listed;
    // returns -1 when none occur.
    assertEquals(1, UtilString.searchFirst("xaybz", new String[] {"b", "a"}, false));
    assertEquals(3, UtilString.searchFirst("xAyBz", new String[] {"b", "q"}, true));
    assertEquals(-1, UtilString.searchFirst("xaybz", new String[] {"q"}, false));
    // "a" last occurs at 5 and "b" at 3, yet the result is 3, so searchLast does not simply take
    // the highest match.
    assertEquals(3, UtilString.searchLast("xaybza", new String[] {"a", "b"}, false));
    assertEquals(-1, UtilString.searchLast("xaybz", new String[] {"B"}, false));
    // Every start index of every listed string is returned, overlaps included, in order: "ab" at 0
    // and 2, "b" at 1 and 3.
    assertArrayEquals(new int[] {0, 1, 2, 3}, UtilString.searchAll("abab", new String[] {"ab", "b"}, false));
    // Ignoring case, "ab" and "a" both match at 0 and 2, and each position appears once.
    assertArrayEquals(new int[] {0, 2}, UtilString.searchAll("AbaB", new String[] {"ab", "a"}, true));
  }

  @Test
  public void searchBetweenCollectsAndExcludes() {
    // Only closed regions count, so the unclosed "[c" is dropped.
    assertArrayEquals(new String[] {"a", "b"}, UtilString.searchBetween("[a] [b] [c", "[", "]", false));
    assertArrayEquals(new String[] {"1", "2"}, UtilString.searchBetween("<X>1</x><x>2</X>", "<x>", "</x>", true));
    // Found items that appear in the exclude array are dropped; excludes that never match have no
    // effect.
    assertArrayEquals(new String[] {"a", "c"},
        UtilString.searchBetween("[a][b][c]", "[", "]", new String[] {"b", "x"}, false));
    // Each opening quote pairs with the next quote, so the space between the items is not read as
    // an item.
    assertArrayEquals(new String[] {"a", "b"}, UtilString.searchBetween("x'a' 'b'y", "'", "'", false));
    assertArrayEquals(new String[] {"a"}, UtilString.searchBetween("'a' 'b'", "'", "'", new String[] {"b"}, false));
  }

  @Test
  public void toStringJoinsObjects() {
    assertNull(UtilString.toString(null));
    assertEquals("5", UtilString.toString(Integer.valueOf(5)));
    Vector<String> vItems = new Vector<String>(Arrays.asList("", "a", "b"));
    // Empty items are skipped, so the result has no leading comma.
    assertEquals("a,b", UtilString.toString(vItems.elements(), ","));
    assertEquals("a-b", UtilString.toString(new Vector<String>(Arrays.asList("a", "b")), "-"));
    // A null Enumeration gives the empty string, while toString(null) gives null.
    assertEquals("", UtilString.toString((Enumeration) null, ","));
  }

  @Test
  public void mapaBitsToCadenaGivesFourBitsPerHexDigit() {
    // Each hex digit, in either case, becomes four bits: A is 1010, 1 is 0001, f is 1111.
    assertEquals("101000011111", UtilString.mapaBitsToCadena("A1f"));
  }
}

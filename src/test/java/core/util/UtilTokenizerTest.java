/*
 * Checks UtilTokenizer, which can be read as an Enumeration, on whole-string delimiters and empty
 * tokens.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class UtilTokenizerTest {

  @Test
  public void splitsOnWholeDelimiterDroppingOrKeepingEmptyTokens() {
    // The delimiter "::" matches only as a whole, so "b:c" stays one token and no empty tokens
    // appear. countTokens consumes nothing.
    UtilTokenizer stDropped = new UtilTokenizer("::a::::b:c::", "::");
    assertEquals(2, stDropped.countTokens());
    assertEquals(List.of("a", "b:c"), Collections.list(stDropped));
    // With true, every delimiter ends a token, so leading, doubled and trailing commas each yield
    // "".
    assertEquals(List.of("", "a", "", "b", ""), Collections.list(new UtilTokenizer(",a,,b,", ",", true)));
  }

  @Test
  public void nextTokenThrowsWhenNoTokenIsLeft() {
    UtilTokenizer stTokens = new UtilTokenizer("a", ",");
    assertEquals("a", stTokens.nextToken());
    assertFalse(stTokens.hasMoreTokens());
    assertThrows(NoSuchElementException.class, stTokens::nextToken);
  }
}

/*
 * Captures standard output while GetVersionCode.main runs with no arguments and checks that it
 * printed exactly 1.30.04 and a line ending; System.out is restored even if main throws.
 */
package ru.lorrodex.dachniki;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

  @Test
  public void printsTheVersion() {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      GetVersionCode.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    assertEquals("1.30.04" + System.lineSeparator(), printed.toString());
  }
}

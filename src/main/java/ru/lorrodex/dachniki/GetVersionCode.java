/*
 * Prints the fixed string 1.30.04 to standard output when run as a program.
 */
package ru.lorrodex.dachniki;

public class GetVersionCode {
  public static void main(String[] args) {
    final var versionCode = "1.30.04";
    System.out.println(versionCode);
  }
}

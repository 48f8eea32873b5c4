/*
 * Entry point whose main method does nothing when run.
 */
package com.bellavel.catalogo.ui;

public class TEe {
  
  public static void main(String[] args) {

  }
}

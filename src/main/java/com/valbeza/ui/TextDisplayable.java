/*
 * Contract for objects that can show a text message and a progress percentage.
 */
package com.valbeza.ui;

public interface TextDisplayable {

    void displayText(String text);

    void displayProgress(int percent);

}

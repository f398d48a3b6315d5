/*
 * Shows each message in a modal error dialog with no parent window and a single button carrying
 * the configured text. printMessage blocks the calling thread until the user closes the dialog,
 * and it needs a display.
 */
package com.sollalia.util.errorprinter;

import javax.swing.JOptionPane;

/**
 * Shows the error message in a modal dialog with a single button.
 */
public class DialogErrorPrinter implements ErrorPrinter {

    private final String title;
    private final String buttonText;

    public DialogErrorPrinter(String title, String buttonText) {
        this.title = title;
        this.buttonText = buttonText;
    }

    @Override
    public void printMessage(String message) {
        JOptionPane.showOptionDialog(null, message, this.title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE, null, new Object[] {this.buttonText}, this.buttonText);
    }
}

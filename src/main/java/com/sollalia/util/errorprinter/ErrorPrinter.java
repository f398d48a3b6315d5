/*
 * One way of telling the user about an error, chosen by the caller.
 */
package com.sollalia.util.errorprinter;

/**
 * Shows an error message to the user.
 */
public interface ErrorPrinter {

    void printMessage(String message);
}

/*
 * Puts one icon for a server in the desktop system tray, with the server name and version as its
 * tooltip, and shows notifications from that icon later.
 */
package com.sollalia.util.launcher;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;

/**
 * The icon of a server in the system tray.
 */
public class Tray {

    private final TrayIcon trayIcon;

    /**
     * Adds the icon to the system tray.
     *
     * @throws AWTException if the icon cannot be added
     * @throws UnsupportedOperationException if the system has no tray
     */
    public Tray(String serverName, String version, String iconPath) throws AWTException {
        // getImage loads the image lazily, so a wrong icon path does not fail here. Auto-size
        // scales the image to the tray's icon size.
        this.trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(iconPath), serverName + " " + version);
        this.trayIcon.setImageAutoSize(true);
        SystemTray.getSystemTray().add(this.trayIcon);
    }

    public void displayMessage(String caption, String text, TrayIcon.MessageType messageType) {
        this.trayIcon.displayMessage(caption, text, messageType);
    }
}

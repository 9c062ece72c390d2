/*
 * Stand-in for the workbench's own class (the host program is not rebuilt): only the members
 * that the plug-in and the help library call.
 */
package com.talnoro.utils;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.nio.charset.Charset;

import javax.swing.JOptionPane;

public final class GeneralUtils {

    private GeneralUtils() {
    }

    /** Shows the message and its cause: in a dialog over the frame, or on standard error when headless. */
    public static void handleException(String message, Throwable cause, Component frame) {
        String text = message + (cause == null ? "" : "\n" + cause);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(text);
        } else {
            JOptionPane.showMessageDialog(frame, text, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The resource of a plug-in, by plug-in id; plug-ins share one class path here. */
    public static URL getResourceURL(String pluginId, String path) {
        return GeneralUtils.class.getClassLoader().getResource(path);
    }

    /** The resource beside the given class's class path. */
    public static URL getResourceURL(String path, Class<?> refClass) {
        return (refClass == null ? GeneralUtils.class : refClass).getClassLoader().getResource(path);
    }

    public static String convertBytesToString(byte[] bytes, Charset charset) {
        return new String(bytes, charset);
    }

    public static byte[] convertStringToBytes(String text, Charset charset) {
        return text.getBytes(charset);
    }

    public static byte[] convertStringToBytes(String text, String charsetName) {
        return text.getBytes(Charset.forName(charsetName));
    }

    public static String convertBytesToHexString(byte[] bytes) {
        StringBuilder b = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            b.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return b.toString().toUpperCase();
    }

    public static byte[] convertHexStringToBytes(String hex) {
        String h = hex == null ? "" : hex.replaceAll("\\s", "");
        byte[] bytes = new byte[h.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

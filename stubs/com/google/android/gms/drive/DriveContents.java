package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveContents {
    private final InputStream inputStream;
    private final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    DriveContents(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() { return inputStream; }

    public OutputStream getOutputStream() { return outputStream; }

    byte[] written() { return outputStream.toByteArray(); }
}

package com.google.android.gms.drive;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.io.File;

/**
 * Stand-in for play-services-drive, which is not served: the drive is the folder named by the
 * system property drive.folder (default: drive under java.io.tmpdir) on this machine.
 */
public class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    static File root() {
        File root = new File(System.getProperty("drive.folder", new File(System.getProperty("java.io.tmpdir"), "drive").getPath()));
        root.mkdirs();
        return root;
    }

    public static DriveClient getDriveClient(Activity activity, GoogleSignInAccount account) {
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Activity activity, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }
}

package com.google.android.gms.drive;

import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveResourceClient {

    public Task<DriveFolder> getRootFolder() {
        return Tasks.forResult(new DriveFolder(new DriveId(Drive.root().getPath())));
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        ArrayList<Metadata> matches = new ArrayList<>();
        File[] children = new File(folder.getDriveId().path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.getName().startsWith(".") && query.matches(child)) matches.add(new Metadata(child));
            }
        }
        return Tasks.forResult(new MetadataBuffer(matches));
    }

    /**
     * Unlike the real client, which restores the trashed resource, this stub does nothing and
     * reports success at once.
     */
    public Task<Void> untrash(DriveResource resource) {
        return Tasks.forResult(null);
    }

    /** A folder is a directory; a starred one holds a .starred marker. */
    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) {
        File folder = new File(parent.getDriveId().path, changeSet.title);
        try {
            // A folder with the same title is reused here, whereas Drive makes a new one.
            if (!folder.mkdirs() && !folder.isDirectory()) throw new IOException("cannot create " + folder);
            if (changeSet.starred) new File(folder, ".starred").createNewFile();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DriveFolder(new DriveId(folder.getPath())));
    }

    public Task<DriveContents> createContents() {
        return Tasks.forResult(new DriveContents(null));
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        File file = new File(parent.getDriveId().path, changeSet.title);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(contents.written());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DriveFile(new DriveId(file.getPath())));
    }

    public Task<Void> openFile(DriveFile file, int mode, OpenFileCallback callback) {
        File source = new File(file.getDriveId().path);
        try {
            // Progress is reported once as complete, and the contents are delivered before this
            // call returns, unlike the real download.
            callback.onProgress(source.length(), source.length());
            callback.onContents(new DriveContents(new FileInputStream(source)));
        } catch (IOException e) {
            callback.onError(e);
        }
        return Tasks.forResult(null);
    }
}

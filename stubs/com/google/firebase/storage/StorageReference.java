// Stands in for com.google.firebase.storage.StorageReference (Firebase Storage): the name of one
// object; putStream uploads to the local backend under that name.
package com.google.firebase.storage;

import java.io.InputStream;

public class StorageReference {
    private final String bucketUrl;
    /** Object name: the path below the bucket without a leading slash. */
    final String name;

    StorageReference(String bucketUrl, String name) {
        this.bucketUrl = bucketUrl;
        this.name = name;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(name);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return new StorageReference(bucketUrl, joined.toString());
    }

    public UploadTask putStream(InputStream stream) {
        UploadTask task = new UploadTask(this, stream);
        task.start();
        return task;
    }

    @Override
    public String toString() {
        return bucketUrl + "/" + name;
    }
}

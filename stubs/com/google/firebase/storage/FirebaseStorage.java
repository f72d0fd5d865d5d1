// Stands in for com.google.firebase.storage.FirebaseStorage (Firebase Storage): objects are
// uploaded to the local backend (PUT <apiUrl>/__storage?name=<object name>), whatever the bucket.
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String bucketUrl;

    private FirebaseStorage(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    public static FirebaseStorage getInstance(String url) {
        if (url == null || !url.startsWith("gs://")) throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        return new FirebaseStorage(url);
    }

    public StorageReference getReference() {
        return new StorageReference(bucketUrl, "");
    }
}

/*
 * Stores a persona's cover image as a Realm object keyed by persona id. It holds the image id and
 * the full-size image serialized as JSON text. Setting a new, non-empty image id first starts a
 * large-image load through the app's Glide loader, then stores the id.
 */
package com.hello.hello.models.realm;

import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RUserCoverImage extends RealmObject {

    @PrimaryKey
    private int personaId;
    private String thumbnail;
    private String fullSizeImage;
    private String imageId;


    public String getImageId() {
        return realmGet$imageId();
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    /**
     * A null image is stored as an empty string rather than null. Otherwise the stored value is
     * the JSON text from Image.createJSONObject.
     */
    public void setFullSizeImage(Image image) {
        if(image == null) {
            realmSet$fullSizeImage("");
        } else {
            realmSet$fullSizeImage((Image.createJSONObject(image)).toString());
        }
    }

    /**
     * imageId must be non-null because isEmpty is called on it. The check compares against the
     * stored id, so the load has to run before realmSet$imageId overwrites it. Setting the same id
     * again starts no load.
     */
    public void setImageId(String imageId) {
        if(!imageId.isEmpty() && !imageId.equals(realmGet$imageId())) { // Only do this if this is a new unique image.
            GlideImageLoader.forContext(HelloApplication.getInstance()).loadLarge(imageId);
        }
        realmSet$imageId(imageId);
    }

    public void setPersonaId(int personaId) {
        realmSet$personaId(personaId);
    }


    /**
     * thumbnail starts as an empty string rather than null.
     */
    public RUserCoverImage() {
        thumbnail = "";
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public int realmGet$personaId() {
        return personaId;
    }

    public void realmSet$personaId(int value) {
        this.personaId = value;
    }

    public String realmGet$thumbnail() {
        return thumbnail;
    }

    public void realmSet$thumbnail(String value) {
        this.thumbnail = value;
    }

    public String realmGet$fullSizeImage() {
        return fullSizeImage;
    }

    public void realmSet$fullSizeImage(String value) {
        this.fullSizeImage = value;
    }

    public String realmGet$imageId() {
        return imageId;
    }

    public void realmSet$imageId(String value) {
        this.imageId = value;
    }
}

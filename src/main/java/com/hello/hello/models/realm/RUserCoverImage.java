package com.hello.hello.models.realm;

import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One cover image per persona, keyed by personaId.
 */
public class RUserCoverImage extends RealmObject {

    @PrimaryKey
    private int personaId;
    private String thumbnail;
    private String fullSizeImage;
    private String imageId;


    public String getImageId() {
        return imageId;
    }

    public int getPersonaId() {
        return personaId;
    }

    /**
     * A null image is stored as "" rather than null. Otherwise the field holds the image's JSON
     * text.
     */
    public void setFullSizeImage(Image image) {
        if(image == null) {
            this.fullSizeImage = "";
        } else {
            fullSizeImage = (Image.createJSONObject(image)).toString();
        }
    }

    public void setImageId(String imageId) {
        // The check must run before the assignment below, or the ids would always match and
        // nothing would preload. A null id throws NullPointerException.
        if(!imageId.isEmpty() && !imageId.equals(this.imageId)) { // Only do this if this is a new unique image.
            GlideImageLoader.forContext(HelloApplication.getAppContext()).loadLarge(imageId);
        }
        this.imageId = imageId;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }


    public RUserCoverImage() {
        thumbnail = "";
    }

}

/*
 * Holds one favourite read from the contacts table. All fields are set once in the constructor and
 * only read through getters; ContactsHandler decodes the photo before building the object.
 */
package com.velvanex.quickpanel;

import android.graphics.Bitmap;

/**
 * One favourite contact as stored by ContactsHandler: the photo URI and, where it could be read,
 * the photo itself.
 */
public class ContactsList {
    private int id;
    private String name;
    private String uri;
    /**
     * Null when the URI is null or its photo could not be decoded, even though getUri() still
     * returns the URI.
     */
    private Bitmap bitmap;
    private String profilePic;
    /**
     * Read with getInt, so a NULL in the ci column arrives here as 0.
     */
    private int ci;

    public ContactsList(int id, String name, String uri, Bitmap bitmap, String profilePic, int ci) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.bitmap = bitmap;
        this.profilePic = profilePic;
        this.ci = ci;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public int getCI() {
        return ci;
    }
}

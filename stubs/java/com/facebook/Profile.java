// Stand-in for the Facebook SDK's user profile. There is no server to fetch one from, so the
// current profile stays null.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile currentProfile;

    private String id;
    private String name;
    private Uri linkUri;

    public static void fetchProfileForCurrentAccessToken() {
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return linkUri;
    }
}

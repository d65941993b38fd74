package com.cyletec.model.domain.profile;

import android.net.Uri;

import com.cyletec.UriJsonAdapter;
import com.cyletec.model.domain.Location;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model to represent a user profile.
 */
public class UserProfile {

    /**
     * The lists start empty, so an absent key or a null constructor argument leaves an empty list.
     */
    @SerializedName("home")
    private final List<Location> home = new ArrayList<>();

    @SerializedName("work")
    private final List<Location> work = new ArrayList<>();

    @SerializedName("vid")
    private final String vid;

    @SerializedName("name")
    private final String name;

    /**
     * Gson reads the URI through UriJsonAdapter from imageUrl or imageURL, and writes it as
     * imageUrl.
     */
    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName(value = "imageUrl", alternate = {"imageURL"})
    private final Uri imageUri;

    /**
     * Stored under the JSON key createdDate and returned by getCreatedDate.
     */
    @SerializedName("createdDate")
    private final long createdTimestamp;

    /**
     * Used by Gson, so the field initializers run before the JSON values are set.
     */
    private UserProfile() {
        this(null, null, null, null, null, 0L);
    }

    /**
     * Constructs user profile object.
     *
     * @param vid user identifier
     * @param name user name
     * @param homeLocations user home locations
     * @param workLocations user work locations
     * @param imageUri user image uri
     * @param createdTimestamp user profile created timestamp
     */
    public UserProfile(String vid,
                       String name,
                       List<Location> homeLocations,
                       List<Location> workLocations,
                       Uri imageUri,
                       long createdTimestamp) {
        this.vid = vid;
        this.name = name;
        // Copies the elements, so later changes to the passed list do not reach this profile.
        if (homeLocations != null) {
            this.home.addAll(homeLocations);
        }
        if (workLocations != null) {
            this.work.addAll(workLocations);
        }
        this.imageUri = imageUri;
        this.createdTimestamp = createdTimestamp;
    }

    public long getCreatedDate() {
        return createdTimestamp;
    }

    /**
     * Returns the internal list, so a caller's changes alter this profile.
     */
    public List<Location> getHome() {
        return home;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public String getVid() {
        return vid;
    }

    public List<Location> getWork() {
        return work;
    }
}

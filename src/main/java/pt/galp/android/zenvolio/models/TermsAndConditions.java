/*
 * Holds a terms and conditions title and text that Gson reads from JSON.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model that stores the terms and conditions information
 */
public class TermsAndConditions {
    @SerializedName("title")
    private String title;

    @SerializedName("terms_and_conditions")
    private String termsAndConditions;

    public String getTitle() {
        return title;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    /**
     * True when either field is non-null; an empty string still counts as content.
     */
    public boolean hasContents() {
        return title != null || termsAndConditions != null;
    }
}

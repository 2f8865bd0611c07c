package com.calrorel.dmi.museums_pool.webservice.museumspool.model.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the list of languages bound from the "languages" JSON key.
 */
public class Result {

    @Expose
    @SerializedName("languages")
    List<Language> languages = null;

    /**
     * @return{@link List<Language>} The list of {@link Language}.
     */
    public List<Language> getLanguages() {
        return languages;
    }

    /**
     * @param languages{@link List<Language>} Define the list of {@link Language}.
     */
    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    /**
     * @return{@link Boolean} {@code true} if the list of languages has been created; otherwise {@code false}.
     */
    public boolean hasLanguages() {
        // Only null counts as absent; an empty list still returns true.
        if (languages != null) {
            return true;
        }
        return false;
    }
}

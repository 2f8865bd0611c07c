package com.calrorel.dmi.museums_pool.webservice.museumspool.model.language;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

import java.util.List;

/**
 * Holds the list of languages bound from the "languages" JSON key.
 */
public class Result {

    @a_2
    @c_2("languages")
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

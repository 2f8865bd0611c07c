package com.calrorel.dmi.museums_pool.webservice.museumspool.model.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for one language entry; each field is bound to the JSON key of the same name through the
 * annotations above it.
 */
public class Language {

    @Expose
    @SerializedName("id")
    Integer id;
    @Expose
    @SerializedName("code")
    String code;
    @Expose
    @SerializedName("name")
    String name;

    /**
     * @return{@link Integer} The id of language.
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id{@link Integer} Define id of language.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return{@link String} The code of language.
     */
    public String getCode() {
        // Null is returned as an empty string so callers need no null check.
        return code == null ? "" : code;
    }

    /**
     * @param code{@link String} Define code of language.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return{@link String} The name of language.
     */
    public String getName() {
        // Null becomes an empty string here too.
        return name == null ? "" : name;
    }

    /**
     * @param name{@link String} Define name of language.
     */
    public void setName(String name) {
        this.name = name;
    }
}

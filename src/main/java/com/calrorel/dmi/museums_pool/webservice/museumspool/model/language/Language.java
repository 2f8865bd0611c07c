package com.calrorel.dmi.museums_pool.webservice.museumspool.model.language;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Model for one language entry; each field is bound to the JSON key of the same name through the
 * annotations above it.
 */
public class Language {

    @a_2
    @c_2("id")
    Integer id;
    @a_2
    @c_2("code")
    String code;
    @a_2
    @c_2("name")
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

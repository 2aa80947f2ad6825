/*
 * Plain holder for one language entry (a code, a language name and a separate English name), each
 * read and set through its own accessor with no checks.
 */
package com.elbedex.wizapp.models;

public class Language {
    String code;
    String language;
    String engLanguage;

    public String getCode() {
        return code;
    }

    public String getEngLanguage() {
        return engLanguage;
    }

    public String getLanguage() {
        return language;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEngLanguage(String engLanguage) {
        this.engLanguage = engLanguage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

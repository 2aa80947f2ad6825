/*
 * Holds one list of strings per currency code key, covering thirteen fixed codes from aud to usd,
 * each bound by @SerializedName and reached through its own getter and setter.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrencyList {

    /**
     * Each list starts null and stays null if its key is missing, so check every getter's result
     * before iterating.
     */
    @SerializedName("aud")
    @Expose
    private List<String> aud = null;
    @SerializedName("cad")
    @Expose
    private List<String> cad = null;
    @SerializedName("chf")
    @Expose
    private List<String> chf = null;
    @SerializedName("dkk")
    @Expose
    private List<String> dkk = null;
    @SerializedName("eur")
    @Expose
    private List<String> eur = null;
    @SerializedName("gbp")
    @Expose
    private List<String> gbp = null;
    @SerializedName("hkd")
    @Expose
    private List<String> hkd = null;
    @SerializedName("jpy")
    @Expose
    private List<String> jpy = null;
    @SerializedName("nok")
    @Expose
    private List<String> nok = null;
    @SerializedName("nzd")
    @Expose
    private List<String> nzd = null;
    @SerializedName("sek")
    @Expose
    private List<String> sek = null;
    @SerializedName("sgd")
    @Expose
    private List<String> sgd = null;
    /**
     * Only these thirteen keys are read; Gson drops a code sent under any other key because no
     * field matches it, so supporting another code means adding a field, annotation, getter and
     * setter.
     */
    @SerializedName("usd")
    @Expose
    private List<String> usd = null;

    /**
     * Getters return the stored list itself, so adding to or removing from it changes this object.
     */
    public List<String> getAud() {
        return aud;
    }

    public List<String> getCad() {
        return cad;
    }

    public List<String> getChf() {
        return chf;
    }

    public List<String> getDkk() {
        return dkk;
    }

    public List<String> getEur() {
        return eur;
    }

    public List<String> getGbp() {
        return gbp;
    }

    public List<String> getHkd() {
        return hkd;
    }

    public List<String> getJpy() {
        return jpy;
    }

    public List<String> getNok() {
        return nok;
    }

    public List<String> getNzd() {
        return nzd;
    }

    public List<String> getSek() {
        return sek;
    }

    public List<String> getSgd() {
        return sgd;
    }

    /**
     * To pick a list by a runtime code such as "usd", a caller must branch over these getters,
     * since the class offers no lookup by key.
     */
    public List<String> getUsd() {
        return usd;
    }

    /**
     * Setters replace the whole list, and they accept null.
     */
    public void setAud(List<String> aud) {
        this.aud = aud;
    }

    public void setCad(List<String> cad) {
        this.cad = cad;
    }

    public void setChf(List<String> chf) {
        this.chf = chf;
    }

    public void setDkk(List<String> dkk) {
        this.dkk = dkk;
    }

    public void setEur(List<String> eur) {
        this.eur = eur;
    }

    public void setGbp(List<String> gbp) {
        this.gbp = gbp;
    }

    public void setHkd(List<String> hkd) {
        this.hkd = hkd;
    }

    public void setJpy(List<String> jpy) {
        this.jpy = jpy;
    }

    public void setNok(List<String> nok) {
        this.nok = nok;
    }

    public void setNzd(List<String> nzd) {
        this.nzd = nzd;
    }

    public void setSek(List<String> sek) {
        this.sek = sek;
    }

    public void setSgd(List<String> sgd) {
        this.sgd = sgd;
    }

    public void setUsd(List<String> usd) {
        this.usd = usd;
    }
}

/*
 * Gson model for a JSON object whose keys, such as ASIA, PK and WORLD, each map to one string
 * field through @SerializedName. Gson sets only fields whose keys appear, so an absent key leaves
 * its getter returning null. @Expose matters only when the Gson instance is built to exclude
 * fields without it; every field here carries it, so each is read and written either way. Field
 * names lower the key's first letter and drop underscores, e.g. "SOUTHERN_ASIA" becomes
 * sOUTHERNASIA with getter getSOUTHERNASIA.
 */
package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Regions {

    /**
     * Matching uses the annotation's key string, not the Java name, so renaming a field keeps
     * parsing unchanged, but editing the annotation text stops that key from being read.
     */
    @SerializedName("ASIA")
    @Expose
    private String aSIA;

    /**
     * Two-letter keys are mapped the same way as the longer ones; the field keeps the key's
     * letters with only the first lowercased.
     */
    @SerializedName("PK")
    @Expose
    private String pK;

    @SerializedName("SOUTHERN_ASIA")
    @Expose
    private String sOUTHERNASIA;

    @SerializedName("WORLD")
    @Expose
    private String wORLD;

    @SerializedName("EUROPE")
    @Expose
    private String eUROPE;

    @SerializedName("FR")
    @Expose
    private String fR;

    @SerializedName("WESTERN_EUROPE")
    @Expose
    private String wESTERNEUROPE;

    @SerializedName("AMERICAS")
    @Expose
    private String aMERICAS;

    @SerializedName("AR")
    @Expose
    private String aR;

    @SerializedName("LATIN_AMERICA")
    @Expose
    private String lATINAMERICA;

    /**
     * SOUTH_AMERICA and LATIN_AMERICA are separate keys, each filled only from its own entry in
     * the JSON.
     */
    @SerializedName("SOUTH_AMERICA")
    @Expose
    private String sOUTHAMERICA;

    @SerializedName("NORTHERN_AMERICA")
    @Expose
    private String nORTHERNAMERICA;

    @SerializedName("US")
    @Expose
    private String uS;

    @SerializedName("EASTERN_ASIA")
    @Expose
    private String eASTERNASIA;

    @SerializedName("JP")
    @Expose
    private String jP;

    @SerializedName("GB")
    @Expose
    private String gB;

    @SerializedName("NORTHERN_EUROPE")
    @Expose
    private String nORTHERNEUROPE;

    @SerializedName("EASTERN_EUROPE")
    @Expose
    private String eASTERNEUROPE;

    @SerializedName("SK")
    @Expose
    private String sK;

    @SerializedName("DE")
    @Expose
    private String dE;

    @SerializedName("AE")
    @Expose
    private String aE;

    @SerializedName("WESTERN_ASIA")
    @Expose
    private String wESTERNASIA;

    /**
     * Getters and setters are plain pass-throughs with no validation or defaults; when serializing
     * with default Gson settings, a null field is left out of the output.
     */
    public String getASIA() {
        return aSIA;
    }

    /**
     * The parameter uses the key's capitals, which differs from the field name aSIA, so the
     * unqualified assignment writes the field without needing this; every setter below follows the
     * same pattern.
     */
    public void setASIA(String ASIA) {
        aSIA = ASIA;
    }

    public String getPK() {
        return pK;
    }

    public void setPK(String PK) {
        pK = PK;
    }

    public String getSOUTHERNASIA() {
        return sOUTHERNASIA;
    }

    public void setSOUTHERNASIA(String SOUTHERNASIA) {
        sOUTHERNASIA = SOUTHERNASIA;
    }

    public String getWORLD() {
        return wORLD;
    }

    public void setWORLD(String WORLD) {
        wORLD = WORLD;
    }

    public String getEUROPE() {
        return eUROPE;
    }

    public void setEUROPE(String EUROPE) {
        eUROPE = EUROPE;
    }

    public String getFR() {
        return fR;
    }

    public void setFR(String FR) {
        fR = FR;
    }

    public String getWESTERNEUROPE() {
        return wESTERNEUROPE;
    }

    public void setWESTERNEUROPE(String WESTERNEUROPE) {
        wESTERNEUROPE = WESTERNEUROPE;
    }

    public String getAMERICAS() {
        return aMERICAS;
    }

    public void setAMERICAS(String AMERICAS) {
        aMERICAS = AMERICAS;
    }

    public String getAR() {
        return aR;
    }

    public void setAR(String AR) {
        aR = AR;
    }

    public String getLATINAMERICA() {
        return lATINAMERICA;
    }

    public void setLATINAMERICA(String LATINAMERICA) {
        lATINAMERICA = LATINAMERICA;
    }

    public String getSOUTHAMERICA() {
        return sOUTHAMERICA;
    }

    public void setSOUTHAMERICA(String SOUTHAMERICA) {
        sOUTHAMERICA = SOUTHAMERICA;
    }

    public String getNORTHERNAMERICA() {
        return nORTHERNAMERICA;
    }

    public void setNORTHERNAMERICA(String NORTHERNAMERICA) {
        nORTHERNAMERICA = NORTHERNAMERICA;
    }

    public String getUS() {
        return uS;
    }

    public void setUS(String US) {
        uS = US;
    }

    public String getEASTERNASIA() {
        return eASTERNASIA;
    }

    public void setEASTERNASIA(String EASTERNASIA) {
        eASTERNASIA = EASTERNASIA;
    }

    public String getJP() {
        return jP;
    }

    public void setJP(String JP) {
        jP = JP;
    }

    public String getGB() {
        return gB;
    }

    public void setGB(String GB) {
        gB = GB;
    }

    public String getNORTHERNEUROPE() {
        return nORTHERNEUROPE;
    }

    public void setNORTHERNEUROPE(String NORTHERNEUROPE) {
        nORTHERNEUROPE = NORTHERNEUROPE;
    }

    public String getEASTERNEUROPE() {
        return eASTERNEUROPE;
    }

    public void setEASTERNEUROPE(String EASTERNEUROPE) {
        eASTERNEUROPE = EASTERNEUROPE;
    }

    public String getSK() {
        return sK;
    }

    public void setSK(String SK) {
        sK = SK;
    }

    public String getDE() {
        return dE;
    }

    public void setDE(String DE) {
        dE = DE;
    }

    public String getAE() {
        return aE;
    }

    public void setAE(String AE) {
        aE = AE;
    }

    public String getWESTERNASIA() {
        return wESTERNASIA;
    }

    /**
     * WESTERN_ASIA is the last of the 22 mapped keys; supporting another key needs its own
     * annotated field plus a getter and setter in this class.
     */
    public void setWESTERNASIA(String WESTERNASIA) {
        wESTERNASIA = WESTERNASIA;
    }

}

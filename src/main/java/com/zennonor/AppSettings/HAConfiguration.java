/*
 * Holds app-wide switches in an eagerly created singleton. The fields are public and mutable, so
 * code such as the tests can flip them at run time, and every later read through the getters sees
 * the new value.
 */
package com.zennonor.AppSettings;

/**
 * The app's configuration switches.
 */
public class HAConfiguration {

    private static HAConfiguration instance = new HAConfiguration();

    public boolean showQuestionPicture = true;
    public boolean shuffleOptions = true;
    public boolean showAds = true;

    public static HAConfiguration getInstance() {
        return instance;
    }

    public boolean getShowQuestionPicture() {
        return showQuestionPicture;
    }

    public boolean getShuffelOptions() {
        return shuffleOptions;
    }

    public boolean getShowAds() {
        return showAds;
    }
}

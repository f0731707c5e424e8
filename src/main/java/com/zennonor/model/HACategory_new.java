/*
 * Parses one category object with opt getters, so a missing key becomes 0, an empty string or
 * false instead of an error. The ID picks the question file and the preference keys, and the
 * shuffle and limit fields steer getQuestionsForCategory.
 */
package com.zennonor.model;

import org.json.JSONObject;

/**
 * A quiz category, read from the quiz data by the HACategoryConstants keys.
 */
public class HACategory_new implements HACategoryConstants {

    private int categoryID;
    private String categoryName;
    private boolean shuffleQuestions;
    private int questionsLimit;

    public HACategory_new(JSONObject jsonObject) {
        categoryID = jsonObject.optInt(kCategoryID);
        categoryName = jsonObject.optString(kCategoryName);
        shuffleQuestions = jsonObject.optBoolean(kCategoryShuffleQuestions);
        questionsLimit = jsonObject.optInt(kCategoryQuestionsLimit);
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean getShuffleQuestions() {
        return shuffleQuestions;
    }

    /**
     * The most questions a game of this category takes; 0 means all of them.
     */
    public int getQuestionsLimit() {
        return questionsLimit;
    }
}

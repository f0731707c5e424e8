/*
 * Holds one question together with the player's answers to it, and converts to and from the JSON
 * used by both the quiz data and saved games. Each question keeps two orders of its options: the
 * data order and a shuffled one fixed at first read. The configuration switch decides which order
 * the game shows, and getCorrectAnswerIndex and isCorrectAnswer read the same switch, so the index
 * they compare matches the shown list. Selected answers live only in memory and toJSON does not
 * write them, while isWronglyAnswered is written.
 */
package com.zennonor.model;

import com.zennonor.AppSettings.HAConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A quiz question, read from the quiz data by the HAQuestionsConstants keys. "Answer" holds the
 * text of the correct option.
 */
public class HAQuestion implements HAQuestionsConstants {

    /** The saved-game key of isWronglyAnswered; the quiz data does not use it. */
    private static final String kQuestionWronglyAnswered = "wrongly_answered";

    /**
     * Stored by ordinal, so reordering or inserting constants changes the meaning of both the data
     * files and the saved games.
     */
    public enum HAQuestionType {
        eHATextQuestionType,
        eHAPictureQuestionType,
        eHAVideoQuestionType
    }

    /**
     * Public and set from outside; it is saved with the question and later decides which questions
     * a replay takes.
     */
    public boolean isWronglyAnswered;

    private String questionText;
    private String[] options;
    private String[] shuffledOptions;
    private String answer;
    private int points;
    private int negativePoints;
    private HAQuestionType questionType;
    private String questionMediaFileName;
    /**
     * Indices into whichever option list is shown; each tap adds another index instead of
     * replacing the last.
     */
    private List< Integer > selectedAnswerIndexes = new ArrayList<>();

    /**
     * Reads a question from the quiz data or from a saved game. A question read without shuffled
     * options gets its own random order here, which a saved game keeps.
     */
    public HAQuestion(JSONObject jsonObject) {
        questionText = jsonObject.optString(kQuestionText);
        options = toStrings(jsonObject.optJSONArray(kQuestionOptions));
        answer = jsonObject.optString(kQuestionAnswer);
        points = jsonObject.optInt(kQuestionPoints);
        negativePoints = jsonObject.optInt(kQuestionNegativePoints);
        // values() is indexed by the number in the data (0 text, 1 picture, 2 video), and a
        // missing key gives 0. A number outside 0 to 2 throws.
        questionType = HAQuestionType.values()[jsonObject.optInt(kQuestionType)];
        questionMediaFileName = jsonObject.optString(kQuestionMediaFileName);
        isWronglyAnswered = jsonObject.optBoolean(kQuestionWronglyAnswered);

        // Saved games always carry this key, so a resumed question keeps the order the player saw,
        // while quiz data without the key gets a new shuffle on every read.
        if (jsonObject.has(kQuestionShuffledOptions)) {
            shuffledOptions = toStrings(jsonObject.optJSONArray(kQuestionShuffledOptions));
        } else {
            // Copied into a new ArrayList because Arrays.asList is a view backed by options, and
            // shuffling that view would reorder options itself.
            List< String > shuffled = new ArrayList<>(Arrays.asList(options));
            Collections.shuffle(shuffled);
            shuffledOptions = shuffled.toArray(new String[0]);
        }
    }

    private static String[] toStrings(JSONArray jsonArray) {
        String[] strings = new String[jsonArray.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = jsonArray.optString(i);
        }
        return strings;
    }

    /**
     * The question as a saved game stores it, with its shuffled options and wrong-answer flag.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(kQuestionText, questionText);
        jsonObject.put(kQuestionOptions, new JSONArray(Arrays.asList(options)));
        jsonObject.put(kQuestionShuffledOptions, new JSONArray(Arrays.asList(shuffledOptions)));
        jsonObject.put(kQuestionAnswer, answer);
        jsonObject.put(kQuestionPoints, points);
        jsonObject.put(kQuestionNegativePoints, negativePoints);
        // The ordinal is the number the constructor uses to index values().
        jsonObject.put(kQuestionType, questionType.ordinal());
        jsonObject.put(kQuestionMediaFileName, questionMediaFileName);
        jsonObject.put(kQuestionWronglyAnswered, isWronglyAnswered);
        return jsonObject;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String[] getOptions() {
        return options;
    }

    public String[] getShuffledOptions() {
        return shuffledOptions;
    }

    /**
     * The index of the correct option in the list the game shows, shuffled or not.
     */
    public int getCorrectAnswerIndex() {
        // With options A,B,C,D, answer C and shuffled order D,C,A,B, the result is 1 with
        // shuffling on and 2 with it off. An answer that matches no option gives -1.
        String[] shownOptions = HAConfiguration.getInstance().getShuffelOptions() ? shuffledOptions : options;
        return Arrays.asList(shownOptions).indexOf(answer);
    }

    public void setSelectedAnswerInndex(int index) {
        selectedAnswerIndexes.add(index);
    }

    /**
     * Empties the in-memory choices, so the next isCorrectAnswer starts from no selection.
     */
    public void removeAllSelectedAnswers() {
        selectedAnswerIndexes.clear();
    }

    public boolean isCorrectAnswer() {
        // Only a single selection can be right: two taps count as wrong even if one hit the
        // correct row, and no selection is wrong too. The Integer is unboxed against an int here,
        // so values are compared.
        return selectedAnswerIndexes.size() == 1 && selectedAnswerIndexes.get(0) == getCorrectAnswerIndex();
    }

    public int getPoints() {
        return points;
    }

    /**
     * Negative in the quiz data, so the game adds it as it is.
     */
    public int getNegativePoints() {
        return negativePoints;
    }

    public HAQuestionType getQuestionType() {
        return questionType;
    }

    public String getQuestionMediaFileName() {
        return questionMediaFileName;
    }
}

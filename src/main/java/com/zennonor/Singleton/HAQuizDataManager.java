/*
 * Shared state for all the screens. Categories and questions are parsed from JSON arrays in the
 * assets' quiz data folder, and each category's game lives both in the public fields and, as a
 * JSON string, in the saved_games preferences. selectCategory copies any saved game into the
 * fields, saveQuizWithDetails writes progress back, and updateWrongAnsweredGame builds a replay
 * from the saved copy. All three preference files use the key from keyForCategory, so a category's
 * game, best score and read list share one key.
 */
package com.zennonor.Singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennonor.AppSettings.HAConfiguration;
import com.zennonor.model.HACategory_new;
import com.zennonor.model.HAQuestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Reads the quiz data from the assets, holds the game the player chose, and keeps saved games,
 * high scores and study progress per category in SharedPreferences.
 */
public class HAQuizDataManager {

    /**
     * A folder inside the assets, so file names become paths such as Quiz Data/Categories.json.
     */
    private static final String kQuizDataFolder = "Quiz Data/";
    /**
     * JSON keys of a saved game object: the question list, the index of the current question, the
     * points so far and the replay flag.
     */
    private static final String kGameQuestions = "questions";
    private static final String kGameIndex = "index";
    private static final String kGamePoints = "points";
    private static final String kGameReplay = "replay";

    /**
     * Null until init runs from the application.
     */
    private static HAQuizDataManager instance;

    // The chosen category and its game. questions is null when there is no saved game to resume.
    public HACategory_new selectedCategory;
    public List< HAQuestion > questions;
    public int questionIndex;
    public long savedPoints;
    public boolean isReplay;

    private Context context;
    private SharedPreferences savedGames;
    private SharedPreferences highScores;
    private SharedPreferences readQuestions;

    private HAQuizDataManager(Context context) {
        this.context = context;
        // Separate files mean that deleting a saved game never touches the best score or the read
        // list stored under the same key.
        savedGames = context.getSharedPreferences("saved_games", Context.MODE_PRIVATE);
        highScores = context.getSharedPreferences("high_scores", Context.MODE_PRIVATE);
        readQuestions = context.getSharedPreferences("read_questions", Context.MODE_PRIVATE);
    }

    /**
     * Called by the application at start, with its context.
     */
    public static void init(Context context) {
        instance = new HAQuizDataManager(context);
    }

    public static HAQuizDataManager getInstance() {
        return instance;
    }

    private static String keyForCategory(HACategory_new category) {
        // Category 3 gives category_3, the key used in every preference file.
        return "category_" + category.getCategoryID();
    }

    /**
     * Reads a JSON array from the quiz data; an unreadable file gives an empty array.
     */
    private JSONArray readQuizData(String fileName) {
        // The try-with-resources block closes the asset stream even when parsing fails.
        try (InputStream stream = context.getAssets().open(kQuizDataFolder + fileName)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            return new JSONArray(new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * Turns each array element into a question, in array order; an element without a stored
     * shuffled order gets a new random one from the constructor.
     */
    private static List< HAQuestion > toQuestions(JSONArray jsonArray) {
        List< HAQuestion > questionsList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            questionsList.add(new HAQuestion(jsonArray.optJSONObject(i)));
        }
        return questionsList;
    }

    public List< HACategory_new > getCategories() {
        // Re-read from the assets on every call, so each call returns new category objects.
        JSONArray jsonArray = readQuizData("Categories.json");
        List< HACategory_new > categories = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            categories.add(new HACategory_new(jsonArray.optJSONObject(i)));
        }
        return categories;
    }

    /**
     * A fresh list of the category's questions, shuffled when the category says so and cut to its
     * limit.
     */
    public List< HAQuestion > getQuestionsForCategory(HACategory_new category) {
        // Category 2 reads Quiz_Category_2.json.
        List< HAQuestion > questionsList = toQuestions(readQuizData("Quiz_Category_" + category.getCategoryID() + ".json"));

        if (category.getShuffleQuestions()) {
            Collections.shuffle(questionsList);
        }
        // The cut comes after the shuffle, so a limited, shuffled category keeps a different
        // subset each time: with 5 questions and a limit of 3, whichever 3 land first are kept. A
        // limit of 0 or less, or one at least the list size, keeps everything.
        if (category.getQuestionsLimit() > 0 && questionsList.size() > category.getQuestionsLimit()) {
            // subList is only a view of the old list, so it is copied into an ArrayList of its
            // own.
            questionsList = new ArrayList<>(questionsList.subList(0, category.getQuestionsLimit()));
        }
        return questionsList;
    }

    private JSONObject loadGameForCategory(HACategory_new category) {
        // No entry means no saved game, and a stored string that fails to parse is logged and
        // treated the same way.
        String savedGame = savedGames.getString(keyForCategory(category), null);
        try {
            return savedGame == null ? null : new JSONObject(savedGame);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the category the selected one and puts its saved game, if any, into the fields.
     */
    public void selectCategory(HACategory_new category) {
        selectedCategory = category;
        // Resetting first keeps fields from the previously selected category out of the new one
        // when nothing is saved for it.
        questions = null;
        questionIndex = 0;
        savedPoints = 0;
        isReplay = false;

        JSONObject savedGame = loadGameForCategory(category);
        if (savedGame != null) {
            // Restored questions keep the shuffled option order and the wrong-answer flags they
            // were saved with.
            questions = toQuestions(savedGame.optJSONArray(kGameQuestions));
            questionIndex = savedGame.optInt(kGameIndex);
            savedPoints = savedGame.optLong(kGamePoints);
            // A game played to its end comes back as a replay of its wrongly answered questions.
            isReplay = savedGame.optBoolean(kGameReplay) || questionIndex >= questions.size();
        }
    }

    /**
     * Stores a game as one JSON string per category and replaces any earlier one, for example 4
     * questions, index 2, 1 point, replay false. A JSONException is only logged, and the previous
     * saved game then stays as it was.
     */
    public void saveQuizWithDetails(HACategory_new category, List< HAQuestion > questionsList, int index, long points, boolean replay) {
        try {
            JSONArray questionsArray = new JSONArray();
            for (HAQuestion question : questionsList) {
                questionsArray.put(question.toJSON());
            }

            JSONObject game = new JSONObject();
            game.put(kGameQuestions, questionsArray);
            game.put(kGameIndex, index);
            game.put(kGamePoints, points);
            game.put(kGameReplay, replay);

            // apply writes to disk in the background, while the in-memory preferences see the new
            // value at once.
            savedGames.edit().putString(keyForCategory(category), game.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteGameForCategory(HACategory_new category) {
        // Removes only the saved game; the category's best score and read list stay.
        savedGames.edit().remove(keyForCategory(category)).apply();
    }

    /**
     * Sets questions to the saved game's wrongly answered questions, or to null when there are none.
     */
    public void updateWrongAnsweredGame(HACategory_new category) {
        List< HAQuestion > wrongQuestions = new ArrayList<>();

        // Reads the saved copy, not the questions field, so the flags are whatever the last
        // saveQuizWithDetails stored.
        JSONObject savedGame = loadGameForCategory(category);
        if (savedGame != null) {
            for (HAQuestion question : toQuestions(savedGame.optJSONArray(kGameQuestions))) {
                if (question.isWronglyAnswered) {
                    wrongQuestions.add(question);
                }
            }
        }
        // Null rather than an empty list, the same value questions has after selectCategory when
        // no game is saved.
        questions = wrongQuestions.isEmpty() ? null : wrongQuestions;
    }

    /**
     * Keeps the category's best score.
     */
    public void setHighScoreForCategory(long score, HACategory_new category) {
        String key = keyForCategory(category);
        // The contains check stores a first score even when it is 0 or negative: a first game of
        // -1 is kept, then 2 replaces it, and a later 1 does not.
        if (!highScores.contains(key) || score > highScores.getLong(key, 0)) {
            highScores.edit().putLong(key, score).apply();
        }
    }

    public long getHighScoreForCategory(HACategory_new category) {
        // 0 when the category has never been scored.
        return highScores.getLong(keyForCategory(category), 0);
    }

    /**
     * Records, per category, the text of each question shown.
     */
    public void markQuestionAsRead(HAQuestion question, HACategory_new category) {
        String key = keyForCategory(category);
        // The stored set is copied before the add, because a set returned by SharedPreferences
        // must not be changed in place; a repeated question text adds nothing.
        Set< String > readTexts = new HashSet<>(readQuestions.getStringSet(key, new HashSet< String >()));
        readTexts.add(question.getQuestionText());
        readQuestions.edit().putStringSet(key, readTexts).apply();
    }

    /**
     * Reads the configuration switch on each call, so flipping showAds at run time changes the
     * answer at once.
     */
    public boolean requireAdsDisplay() {
        return HAConfiguration.getInstance().getShowAds();
    }
}

/*
 * Drives the game, high-score and interstitial screens under Robolectric, and checks how a
 * category model is serialised. Screens are opened with the App helpers and read back through
 * their views. The data manager and the configuration singletons are shared between tests, so each
 * test sets the values it depends on. The game test seeds a stored best score first and then plays
 * the category through to its end.
 */
package com.zennonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zennonor.Activities.HAGameActivity_new;
import com.zennonor.Activities.HAHighScoresActivity_new;
import com.zennonor.Activities.HAInterstitialAdActivity;
import com.zennonor.AppSettings.HAConfiguration;
import com.zennonor.Prince2TrainerEN.R;
import com.zennonor.Singleton.HAQuizDataManager;
import com.zennonor.model.HAMainCategory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void configureDefaults() {
        // The singleton keeps its value between tests, and one test turns ads off, so ads are
        // switched back on before every test.
        HAConfiguration.getInstance().showAds = true;
    }

    @Test
    public void normalPassStoresTheHighScoreAndShowsItWithTheBest() throws Exception {
        HAGameActivity_new game = App.chooseCategory(1).get();
        // Stores a best of 5 before playing, so the finished round's lower score should leave 5 as
        // the displayed best.
        HAQuizDataManager.getInstance().setHighScoreForCategory(5, HAQuizDataManager.getInstance().selectedCategory);
        // Answers each of the three questions and presses next, so the last press ends the round
        // and finishes the game activity.
        for (int i = 0; i < 3; i++) {
            GameTest.answer(game, i > 0);
            game.findViewById(R.id.next_button).performClick();
        }
        assertTrue(game.isFinishing());

        Activity highScores = App.next(game, HAHighScoresActivity_new.class).get();
        // The round scores 1, which is below the stored 5, so the high-score screen shows 1 as the
        // score and 5 as the best.
        assertEquals("1", App.text(highScores, R.id.score_textview));
        assertEquals("5", App.text(highScores, R.id.high_scores_display_textview));
        highScores.findViewById(R.id.home_imageview).performClick();
        assertTrue(highScores.isFinishing());

        // A later call replaces the stored best, so reading it back returns 7.
        HAQuizDataManager.getInstance().setHighScoreForCategory(7, HAQuizDataManager.getInstance().selectedCategory);
        assertEquals(7, HAQuizDataManager.getInstance().getHighScoreForCategory(HAQuizDataManager.getInstance().selectedCategory));
    }

    @Test
    public void homeWithAdsOpensTheAdStandInWithoutAdsJustCloses() throws Exception {
        HAGameActivity_new game = App.chooseCategory(0).get();
        game.findViewById(R.id.home_button_layout).performClick();
        // The home button plays the tap sound before it leaves the game.
        assertTrue(App.sounds().wasResourcePlayed(R.raw.tap));
        assertTrue(game.isFinishing());

        // With ads on, leaving the game starts the interstitial activity, which closes when its
        // button labelled "Close" is pressed.
        Activity ad = App.next(game, HAInterstitialAdActivity.class).get();
        ArrayList< View > close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(ad.isFinishing());

        // With ads off, pressing back only finishes the game and starts no other activity.
        HAConfiguration.getInstance().showAds = false;
        game = App.chooseCategory(0).get();
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void mainCategoryWritesItsFieldsUnderItsKeys() throws Exception {
        HAMainCategory mainCategory = new HAMainCategory();
        mainCategory.category_name = "PRINCE2";
        mainCategory.category_description = "Practice";
        mainCategory.category_color = "1565C0";
        mainCategory.folder_name = "Quiz Data";
        mainCategory.category_file_name = "icon.png";

        // The JSON holds exactly five keys, and category_file_name is written under the key
        // category_image_path.
        JSONObject json = new JSONObject(mainCategory.toJSON());
        assertEquals(5, json.length());
        assertEquals("PRINCE2", json.getString("category_name"));
        assertEquals("Practice", json.getString("category_description"));
        assertEquals("1565C0", json.getString("category_color"));
        assertEquals("Quiz Data", json.getString("folder_name"));
        assertEquals("icon.png", json.getString("category_image_path"));
    }
}

/*
 * Plays whole games through the real screens and the bundled quiz data, checking numbering,
 * points, sounds, row colours, the explanation overlay, picture questions, replay dialogs and
 * resumption after a restart. Because HAConfiguration and HAQuizDataManager are singletons,
 * configureDefaults resets the switches before each test, and a test that needs another setting
 * changes it before opening the game. Answers are found through ANSWERS by matching the start of
 * the shown question text, so the tests work in whatever order the options were shuffled.
 */
package com.zennonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennonor.Activities.HAGameActivity_new;
import com.zennonor.Activities.HAHighScoresActivity_new;
import com.zennonor.AppSettings.HAConfiguration;
import com.zennonor.Prince2TrainerEN.R;
import com.zennonor.Singleton.HAQuizDataManager;
import com.zennonor.model.HACategory_new;
import com.zennonor.model.HAQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Maps the opening words of each question to its correct option text, and positionOf uses it
     * to find a right or wrong row in any order. Each start must match only one question; the
     * several Which process keys differ in their third word.
     */
    private static final Map< String, String > ANSWERS = Map.of(
            "Which principle", "Continued business justification",
            "The picture", "Executive",
            "Which theme", "Business Case",
            "What do the limits", "Tolerances for managing by exception",
            "Which process answers", "Starting up a Project",
            "In which process", "Controlling a Stage",
            "Which process lets", "Managing Product Delivery",
            "Which process gives", "Managing a Stage Boundary",
            "Which process runs", "Directing a Project");

    /**
     * Runs before every test because the switches are static state, and a test that turned
     * shuffling or ads off would otherwise affect the tests after it.
     */
    @Before
    public void configureDefaults() {
        HAConfiguration.getInstance().shuffleOptions = true;
        HAConfiguration.getInstance().showAds = true;
    }

    private static ListAdapter options(HAGameActivity_new game) {
        return ((ListView) game.findViewById(R.id.options_listview)).getAdapter();
    }

    /**
     * Returns the first row whose text equals the answer when correct is true, or differs from it
     * when false: with the right option at position 2, false returns 0. Throws with the question
     * text when no row qualifies.
     */
    private static int positionOf(HAGameActivity_new game, boolean correct) {
        String question = App.text(game, R.id.question_textview);
        String answer = ANSWERS.entrySet().stream().filter(e -> question.startsWith(e.getKey())).findFirst().get().getValue();
        for (int i = 0; i < options(game).getCount(); i++) {
            if (options(game).getItem(i).equals(answer) == correct) {
                return i;
            }
        }
        throw new AssertionError(question);
    }

    static void answer(HAGameActivity_new game, boolean correct) {
        int position = positionOf(game, correct);
        ((ListView) game.findViewById(R.id.options_listview)).performItemClick(null, position, position);
    }

    private static int rowColor(HAGameActivity_new game, int position) {
        ListView optionsListview = game.findViewById(R.id.options_listview);
        // Builds a fresh row through the adapter and reads its background; HAOptionAdapter always
        // sets a plain colour, so the cast to ColorDrawable holds.
        return ((ColorDrawable) options(game).getView(position, null, optionsListview).getBackground()).getColor();
    }

    @Test
    public void freshGameShowsTheFirstQuestionWithOptionsAsConfigured() throws Exception {
        // Set before chooseCategory so the game builds its option list in data order.
        HAConfiguration.getInstance().shuffleOptions = false;
        HAGameActivity_new game = App.chooseCategory(0).get();

        // Category 0 holds four questions, so the counter starts at 1/4 with 0 points.
        assertEquals("Principles and Themes", App.text(game, R.id.title_textview));
        assertEquals("1/4", App.text(game, R.id.question_number_textview));
        assertEquals("0", App.text(game, R.id.points_textview));
        assertTrue(App.text(game, R.id.question_textview).startsWith("Which principle says"));
        String[] dataOrder = {"Continued business justification", "Learn from experience", "Manage by stages", "Tailor to suit the project"};
        for (int i = 0; i < dataOrder.length; i++) {
            assertEquals(dataOrder[i], options(game).getItem(i));
        }
        // Unshuffled, the correct option is where the data puts it.
        answer(game, true);
        assertEquals("Correct :-)", App.text(game, R.id.answer_status_textview));
    }

    @Test
    public void answerRevealsScoresSoundsAndIgnoresFurtherTaps() throws Exception {
        // Shuffling is on here, so rows are found through positionOf rather than by fixed
        // position.
        HAGameActivity_new game = App.chooseCategory(0).get();
        View explanation = game.findViewById(R.id.explanation_layout);
        int correct = positionOf(game, true);

        answer(game, true);
        assertEquals("Correct :-)", App.text(game, R.id.answer_status_textview));
        // The first question is worth 2 points, and the second question's wrong answer later takes
        // 1 off, leaving 1.
        assertEquals("2", App.text(game, R.id.points_textview));
        assertTrue(App.sounds().wasResourcePlayed(R.raw.right));
        assertEquals(View.VISIBLE, explanation.getVisibility());
        // Kept for comparison with the second question's correct row, to show that both use the
        // same colour.
        int correctColor = rowColor(game, correct);

        // A second tap after answering changes neither the status nor the points, so an answered
        // question is locked.
        answer(game, false);
        assertEquals("Correct :-)", App.text(game, R.id.answer_status_textview));
        assertEquals("2", App.text(game, R.id.points_textview));

        game.findViewById(R.id.next_button).performClick();
        assertEquals("2/4", App.text(game, R.id.question_number_textview));
        assertEquals(View.GONE, explanation.getVisibility());
        int wrong = positionOf(game, false);
        answer(game, false);
        assertEquals("Wrong", App.text(game, R.id.answer_status_textview));
        assertEquals("1", App.text(game, R.id.points_textview));
        assertTrue(App.sounds().wasResourcePlayed(R.raw.wrong));
        // The correct row is coloured even though it was not chosen, and the chosen wrong row gets
        // a colour different from both that and white.
        assertEquals(correctColor, rowColor(game, positionOf(game, true)));
        int wrongColor = rowColor(game, wrong);
        assertTrue(wrongColor != correctColor && wrongColor != Color.WHITE);

        // A tap on the overlay moves on too.
        explanation.performClick();
        assertEquals("3/4", App.text(game, R.id.question_number_textview));
    }

    @Test
    public void skipMovesOnAndEveryShownQuestionIsMarkedRead() throws Exception {
        HAGameActivity_new game = App.chooseCategory(0).get();
        String first = App.text(game, R.id.question_textview);

        // A skip gives no points and moves on without an answer.
        game.findViewById(R.id.skip_button).performClick();
        assertEquals("2/4", App.text(game, R.id.question_number_textview));
        assertEquals("0", App.text(game, R.id.points_textview));

        // Both the skipped first question and the newly shown second one are in the read set, so
        // questions are marked when shown, not when answered. Category 0 has ID 1, hence the key
        // category_1.
        Set< String > read = game.getSharedPreferences("read_questions", Context.MODE_PRIVATE).getStringSet("category_1", null);
        assertEquals(new HashSet<>(List.of(first, App.text(game, R.id.question_textview))), read);

        // A skip after an answer leaves the next question's options open to a tap.
        answer(game, true);
        game.findViewById(R.id.skip_button).performClick();
        answer(game, true);
        assertEquals(View.VISIBLE, game.findViewById(R.id.explanation_layout).getVisibility());
    }

    @Test
    public void pictureQuestionShowsItsAssetAndEnlargesOnTap() throws Exception {
        // In category 0 the first question is text only, the second has a picture and the third is
        // text again.
        HAGameActivity_new game = App.chooseCategory(0).get();
        ImageView picture = game.findViewById(R.id.question_imageview);
        View fullScreen = game.findViewById(R.id.full_screen_image_layout);
        assertEquals(View.GONE, picture.getVisibility());

        game.findViewById(R.id.skip_button).performClick();
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());

        // Tapping the picture opens the full-screen layout with the image loaded, and tapping that
        // layout closes it.
        picture.performClick();
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        assertNotNull(((ImageView) game.findViewById(R.id.full_screen_imageview)).getDrawable());
        fullScreen.performClick();
        assertEquals(View.GONE, fullScreen.getVisibility());

        game.findViewById(R.id.skip_button).performClick();
        assertEquals(View.GONE, picture.getVisibility());
    }

    /**
     * Reads the message of the most recently shown dialog, which is how the replay and
     * congratulation prompts are checked.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so anything the button posts, such as finishing or starting an
        // activity, runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedGameComesBackAsReplayOfItsWrongQuestions() throws Exception {
        // Plays category 0 to the end with one right, one wrong and two skipped answers, which
        // opens the high-score screen and leaves the saved game at its end.
        ActivityController< HAGameActivity_new > controller = App.chooseCategory(0);
        HAGameActivity_new game = controller.get();
        answer(game, true);
        game.findViewById(R.id.next_button).performClick();
        String wrongQuestion = App.text(game, R.id.question_textview);
        answer(game, false);
        game.findViewById(R.id.next_button).performClick();
        game.findViewById(R.id.skip_button).performClick();
        game.findViewById(R.id.skip_button).performClick();
        App.next(game, HAHighScoresActivity_new.class);
        controller.destroy();

        controller = App.chooseCategory(0);
        game = controller.get();
        // Only the one wrong answer counts, so skipped questions are not offered for replay.
        assertEquals("1 question(s) answered incorrectly. Would you like to repeat the wrong answered question(s)?", dialogMessage());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Accepting finishes this game screen and starts a new one that holds the replay.
        assertTrue(game.isFinishing());
        ActivityController< HAGameActivity_new > repeatController = App.next(game, HAGameActivity_new.class);
        controller.destroy();

        HAGameActivity_new repeat = repeatController.get();
        // The replay holds only the wrongly answered question and starts again from 0 points.
        assertEquals("1/1", App.text(repeat, R.id.question_number_textview));
        assertEquals("0", App.text(repeat, R.id.points_textview));
        assertEquals(wrongQuestion, App.text(repeat, R.id.question_textview));
        answer(repeat, true);
        repeat.findViewById(R.id.next_button).performClick();
        // A correct answer to the single replay question brings the congratulation prompt, and
        // accepting it closes the replay.
        assertTrue(dialogMessage().startsWith("Congratulations! You answered all questions correctly."));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(repeat.isFinishing());
        repeatController.destroy();

        game = App.chooseCategory(0).get();
        // After a fully correct replay the category starts fresh with all four questions and no
        // replay flag.
        assertEquals("1/4", App.text(game, R.id.question_number_textview));
        assertFalse(HAQuizDataManager.getInstance().isReplay);
    }

    @Test
    public void leftGameResumesWhereItStoodAfterARestart() throws Exception {
        // Category 1 is limited to three questions and, as the last test checks, shuffled.
        ActivityController< HAGameActivity_new > controller = App.chooseCategory(1);
        HAGameActivity_new game = controller.get();
        answer(game, true);
        game.findViewById(R.id.next_button).performClick();
        String question = App.text(game, R.id.question_textview);
        // The first option text is kept to show that the shuffled order survives the restart.
        String firstOption = (String) options(game).getItem(0);
        // Ads are turned off before leaving, so no ad screen comes between leaving and the
        // restart.
        HAConfiguration.getInstance().showAds = false;
        game.findViewById(R.id.home_button_layout).performClick();
        assertTrue(game.isFinishing());
        // pause, stop and destroy run the lifecycle of a real exit.
        controller.pause().stop().destroy();

        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        // Rerunning the application's onCreate rebuilds every singleton, as a fresh process would,
        // so only stored data can bring the game back at 2/3 with 1 point.
        game = App.chooseCategory(1).get();
        assertEquals("2/3", App.text(game, R.id.question_number_textview));
        assertEquals("1", App.text(game, R.id.points_textview));
        assertEquals(question, App.text(game, R.id.question_textview));
        assertEquals(firstOption, options(game).getItem(0));
    }

    @Test
    public void categoryQuestionsAreCutToTheLimitAndShuffledWhenTheCategorySays() {
        HAQuizDataManager quizDataManager = HAQuizDataManager.getInstance();
        List< HACategory_new > categories = quizDataManager.getCategories();

        // Category 0 is not shuffled, so its questions come in file order, and the first and
        // fourth are matched by their opening words.
        List< HAQuestion > inOrder = quizDataManager.getQuestionsForCategory(categories.get(0));
        assertEquals(4, inOrder.size());
        assertTrue(inOrder.get(0).getQuestionText().startsWith("Which principle"));
        assertTrue(inOrder.get(3).getQuestionText().startsWith("What do the limits"));

        Set< String > firstQuestions = new HashSet<>();
        // Twenty draws from the shuffled, limited category must each have three questions, and the
        // first question must differ at least once; with several questions to choose from, twenty
        // identical draws are very unlikely.
        for (int i = 0; i < 20; i++) {
            List< HAQuestion > shuffled = quizDataManager.getQuestionsForCategory(categories.get(1));
            assertEquals(3, shuffled.size());
            firstQuestions.add(shuffled.get(0).getQuestionText());
        }
        assertTrue(firstQuestions.size() > 1);
    }
}

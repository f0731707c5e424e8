/*
 * Runs a multiple-choice quiz for the category held by the HAQuizDataManager singleton, either
 * starting fresh or resuming the question list, index, points and replay flag saved there.
 * onCreate wires the views and calls startQuiz, which shows the question at questionIndex. Each
 * answer tap scores that question and reveals the explanation panel, and tapping the panel, skip
 * or next calls nextQuestion to advance. Once the index passes the last question, a normal run
 * records the high score and opens the high-score screen, while a replay run offers to repeat
 * wrongly answered questions or ends with a congratulation. Any exit that has not set completed
 * saves progress back to the manager in onDestroy.
 */
package com.zennonor.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennonor.AppSettings.HAConfiguration;
import com.zennonor.AppSettings.HASettings;
import com.zennonor.AppSettings.HAUtilities;
import com.zennonor.Prince2TrainerEN.R;
import com.zennonor.Singleton.HAQuizDataManager;
import com.zennonor.adapter.HAOptionAdapter;
import com.zennonor.model.HACategory_new;
import com.zennonor.model.HAQuestion;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class HAGameActivity_new extends Activity implements View.OnClickListener {
    //Views
    ListView optionsListview;
    AutofitTextView titleTextview;
    TextView questionTextview;
    TextView answersCountTextview;
    ImageView questionImageview;

    Button skipButton;
    Button nextButton;

    TextView questionsNumberTextview;
    TextView pointsTextview;

    RelativeLayout fullMediaScreenLayout;
    ImageView fullScreenImageView;

    VideoView videoView;
    MediaController mediaController;

    RelativeLayout explanationLayout;
    RelativeLayout topLayout;

    LinearLayout homeButtonLayout;

    TextView questionAnsweredStatusTextview;

    //Other
    public HACategory_new currentCategory;
    List< HAQuestion > questionsList;
    HAQuestion currentQuestion;

    /**
     * True when this run replays wrongly answered questions; it is read from the manager only when
     * resuming saved state, otherwise it keeps its default false.
     */
    boolean isReplay;

    /**
     * Position in questionsList of the question on screen; reaching questionsList.size() ends the
     * quiz, and the value is saved to the manager in onDestroy.
     */
    int questionIndex = 0;
    /**
     * Running total: each answer adds getPoints() if correct or getNegativePoints() if wrong.
     */
    long score = 0;
    /**
     * Set only by the congratulations dialog's Home button; while it is false, onDestroy saves the
     * game.
     */
    boolean completed;
    boolean continueQuestions;
            
    HAOptionAdapter optionsAdatper;
    HAQuestion.HAQuestionType questionType;
    /**
     * Set by the first answer tap on a question and cleared by the three advance listeners, so one
     * tap per question counts.
     */
    boolean optionsDisabled;

    /**
     * Method for the "onCreate" delegate.
     * @param savedInstanceState - The state of the activity.
     */
    @Override
    protected void onCreate(final  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_hagame_activity_new);
        
        ActionBar actionBarObj = getActionBar();
        actionBarObj.hide();

        Typeface typeface = HASettings.getInstance().getAppFontFace();

        // Reset before the resume branch below, which may overwrite it with the saved index.
        questionIndex = 0;

        optionsListview = (ListView)findViewById(R.id.options_listview);

        questionTextview = (TextView)findViewById(R.id.question_textview);
        // Lets long question text scroll inside the view; showQuestionAtIndex scrolls it back to
        // the top for each new question.
        questionTextview.setMovementMethod(new ScrollingMovementMethod());
        questionImageview = (ImageView)findViewById(R.id.question_imageview);

        pointsTextview = (TextView)findViewById(R.id.points_textview);

        questionsNumberTextview = (TextView)findViewById(R.id.question_number_textview);
        titleTextview = (AutofitTextView)findViewById(R.id.title_textview);
        titleTextview.setTypeface(typeface);

        fullScreenImageView = (ImageView)findViewById(R.id.full_screen_imageview);
        videoView = (VideoView)findViewById(R.id.video_view);

        fullMediaScreenLayout = (RelativeLayout)findViewById(R.id.full_screen_image_layout);

        answersCountTextview = (TextView)findViewById(R.id.correct_answers_textview);

        questionAnsweredStatusTextview = (TextView)findViewById(R.id.answer_status_textview);

        explanationLayout = (RelativeLayout)findViewById(R.id.explanation_layout);
        topLayout = (RelativeLayout)findViewById(R.id.top_layout);

        // explanationLayout, skipButton and nextButton share one action: advance first, then clear
        // optionsDisabled. The flag is only read when an option is tapped, so clearing it after
        // nextQuestion still applies to the new question.
        explanationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
                optionsDisabled = false;
            }
        });

        homeButtonLayout = (LinearLayout)findViewById(R.id.home_button_layout);
        homeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button reuses onBackPressed, so it plays the tap sound and may show an
                // interstitial before finishing.
                onBackPressed();
            }
        });

        skipButton = (Button)findViewById(R.id.skip_button);
        skipButton.setTypeface(typeface);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
                optionsDisabled = false;
            }
        });

        nextButton = (Button)findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
                optionsDisabled = false;
            }
        });

        HAQuizDataManager quizDataManager = HAQuizDataManager.getInstance();

        currentCategory = quizDataManager.selectedCategory;

        // A null question list in the manager means no saved game, so a fresh list is loaded and
        // isReplay stays false; otherwise the activity resumes from the manager's list, index,
        // points and replay flag.
        if (quizDataManager.questions == null) {
            // Placeholder counter; showQuestionAtIndex replaces it as soon as a question is shown.
            questionsNumberTextview.setText("0/0");
            questionsList = HAQuizDataManager.getInstance().getQuestionsForCategory(currentCategory);
        } else {
            questionsList = quizDataManager.questions;
            questionIndex = quizDataManager.questionIndex;
            score = quizDataManager.savedPoints;
            isReplay = quizDataManager.isReplay;
        }

        titleTextview.setText(currentCategory.getCategoryName());
        // Must run after questionsList and questionIndex are set, since it shows the question at
        // that index or, if a saved index is already past the end, goes straight to the
        // end-of-quiz handling.
        startQuiz();

        // Image enlarging is wired only when pictures are enabled: tapping the question image
        // copies its drawable into the full-screen overlay, and tapping the overlay hides it
        // again.
        if (HAConfiguration.getInstance().getShowQuestionPicture()) {
            questionImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullMediaScreenLayout.setVisibility(View.VISIBLE);
                    fullMediaScreenLayout.setBackgroundColor(Color.TRANSPARENT);
                    fullScreenImageView.setImageDrawable(questionImageview.getDrawable());
                }
            });

            fullMediaScreenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullMediaScreenLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves list, index, score and replay flag so a later launch takes the resume branch in
        // onCreate; skipped after the congratulations dialog, which has already deleted the stored
        // game.
        if (completed == false) {
            HAQuizDataManager.getInstance().saveQuizWithDetails(currentCategory, questionsList, questionIndex, score, isReplay);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Method which starts the quiz, and shows the question at the current index.
     */
    public void startQuiz() {
        showQuestionAtIndex(questionIndex);
    }

    /**
     * Shows the question specified by the question index.
     * @param index - The index of the next question.
     */
    public void showQuestionAtIndex(int index) {
        // The score is redrawn first so the end-of-quiz paths also show the final value.
        pointsTextview.setText(Long.toString(score));

        // The end check reads the field questionIndex while the lookup below uses index; every
        // caller in this class passes questionIndex, so they agree. Example: with 10 questions,
        // nextQuestion from index 9 passes 10, which lands here.
        if (questionIndex >= questionsList.size()) {
            // Saved with the manager's replay flag rather than the field, before choosing what
            // comes next.
            HAQuizDataManager.getInstance().saveQuizWithDetails(currentCategory, questionsList, questionIndex, score, HAQuizDataManager.getInstance().isReplay);

            if (isReplay) {
                HAQuizDataManager.getInstance().updateWrongAnsweredGame(currentCategory);

                // After updateWrongAnsweredGame, a non-null manager question list becomes the set
                // offered for repeating, and its size is the count shown in the message; null
                // leads to the congratulations dialog.
                if (HAQuizDataManager.getInstance().questions != null) {
                    questionsList = HAQuizDataManager.getInstance().questions;

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(questionsList.size() + " question(s) answered incorrectly. Would you like to repeat the wrong answered question(s)?").setCancelable(false).setPositiveButton("Repeat", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Repeat deletes the stored game, primes the manager for a replay from
                            // index 0 with zero points and relaunches this activity; because the
                            // manager's questions stay non-null, the new instance takes the resume
                            // branch in onCreate.
                            HAQuizDataManager.getInstance().deleteGameForCategory(currentCategory);


                            HAQuizDataManager.getInstance().isReplay = true;
                            HAQuizDataManager.getInstance().questionIndex = 0;
                            HAQuizDataManager.getInstance().savedPoints = 0;

                            Intent quizIntent = new Intent(HAGameActivity_new.this, HAGameActivity_new.class);
                            startActivity(quizIntent);
                            finish();
                            dialog.cancel();
                        }
                    }).setNegativeButton("Home", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                    // Buttons are fetched after show(), once the dialog has created them; their
                    // LinearLayout params are centred and all-caps is turned off.
                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                    LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
                    positiveButtonLL.gravity = Gravity.CENTER;
                    positiveButton.setLayoutParams(positiveButtonLL);
                    positiveButton.setAllCaps(false);

                    Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                    LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams)negativeButton.getLayoutParams();
                    negativeButtonLL.gravity = Gravity.CENTER;
                    negativeButton.setLayoutParams(negativeButtonLL);
                    negativeButton.setAllCaps(false);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Congratulations! You answered all questions correctly. Now, you should practice this set of questions again.").setCancelable(false).setPositiveButton("Home", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the manager's questions makes the next launch load a fresh
                            // list, and completed = true keeps onDestroy from saving this finished
                            // game back.
                            HAQuizDataManager.getInstance().deleteGameForCategory(currentCategory);
                            completed = true;
                            HAQuizDataManager.getInstance().questions = null;
                            HAQuizDataManager.getInstance().isReplay = true;
                            HAQuizDataManager.getInstance().questionIndex = 0;
                            HAQuizDataManager.getInstance().savedPoints = 0;

                            dialog.cancel();
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
                    positiveButtonLL.gravity = Gravity.CENTER;
                    positiveButton.setLayoutParams(positiveButtonLL);
                    positiveButton.setAllCaps(false);
                }

                
            }
            else {
                // A normal run ends by recording the score for the category and passing it as the
                // long extra "score" to the high-score screen; this activity then finishes.
                HAQuizDataManager.getInstance().setHighScoreForCategory(score, currentCategory);

                Intent highScoreIntent = new Intent(getApplicationContext(), HAHighScoresActivity_new.class);
                highScoreIntent.putExtra("score", score);
                startActivity(highScoreIntent);
                finish();
            }
        } else {
            // Hides any image left enlarged from the previous question.
            fullMediaScreenLayout.setVisibility(View.GONE);

            HAQuestion question = questionsList.get(index);

            // Clears any selection already recorded on this question object, so the tap handler
            // starts from none.
            question.removeAllSelectedAnswers();
            currentQuestion = question;

            questionTextview.setText(question.getQuestionText());

            // The question is marked as read as soon as it is shown, whether or not it is
            // answered.
            HAQuizDataManager.getInstance().markQuestionAsRead(currentQuestion, currentCategory);

            if (explanationLayout.getVisibility() == View.VISIBLE) {
                explanationLayout.setVisibility(View.GONE);
            }
            
            // Resets the scroll offset left by the previous question's text.
            questionTextview.scrollTo(0, 0);

            String[] options;

            // The configuration chooses shuffled or stored option order; the resulting array feeds
            // a new adapter built for each question.
            if (HAConfiguration.getInstance().getShuffelOptions()) {
                options = question.getShuffledOptions();
            } else {
                options = question.getOptions();
            }

            optionsAdatper = new HAOptionAdapter(this, options);
            optionsListview.setAdapter(optionsAdatper);
            optionsListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // The listener reads the currentQuestion and optionsAdatper fields at tap time, so it
            // always acts on the question now on screen.
            optionsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // optionsDisabled makes the first tap final: later taps are ignored until
                    // nextButton, skipButton or explanationLayout clears the flag.
                    if (optionsDisabled == false) {
                        // Records the tapped row on the question and marks it in the adapter, then
                        // tells the adapter which row is correct and scrolls there so the right
                        // answer is visible even if off-screen.
                        currentQuestion.setSelectedAnswerInndex(position);
                        
                        optionsAdatper.toggleSelection(position);
                        
                        int correctAnswerIndex = currentQuestion.getCorrectAnswerIndex();
                        optionsAdatper.setCorrectAnswerIndex(correctAnswerIndex);
                        optionsListview.smoothScrollToPosition(correctAnswerIndex);
                        
                        // Scoring example: with score 20, a correct answer worth 10 makes 30; a
                        // wrong one adds getNegativePoints() instead. isWronglyAnswered stores the
                        // outcome on the question.
                        if (currentQuestion.isCorrectAnswer()) {
                            HAUtilities.getInstance().playCorrectAnswerSound();
                            questionAnsweredStatusTextview.setText("Correct :-)");
                            questionAnsweredStatusTextview.setTextColor(Color.GREEN);
                            score += currentQuestion.getPoints();
                            currentQuestion.isWronglyAnswered = false;
                        } else {
                            HAUtilities.getInstance().playWrongAnswerSound();
                            questionAnsweredStatusTextview.setText("Wrong");
                            questionAnsweredStatusTextview.setTextColor(Color.RED);
                            score += currentQuestion.getNegativePoints();
                            currentQuestion.isWronglyAnswered = true;
                        }
                        
                        pointsTextview.setText(Long.toString(score));
                        optionsAdatper.showCorrectAnswers();
                        explanationLayout.setVisibility(View.VISIBLE);
                        // The explanation panel takes the title bar's current height and is raised
                        // above the main layout's other children so it sits on top and can be
                        // tapped to advance.
                        explanationLayout.getLayoutParams().height = findViewById(R.id.title_layout).getHeight();
                        ((RelativeLayout) findViewById(R.id.mainRelativeLayout)).bringChildToFront(explanationLayout);
                        
                        optionsDisabled = true;
                    }
                }
            });

            // The counter is one-based: index 0 of 10 questions shows "1/10".
            questionsNumberTextview.setText((index + 1) + "/" + questionsList.size());
            answersCountTextview.setVisibility(View.INVISIBLE);

            if (HAConfiguration.getInstance().getShowQuestionPicture()) {
                if (question.getQuestionType() == HAQuestion.HAQuestionType.eHAPictureQuestionType) {
                    String picFileName = question.getQuestionMediaFileName();
                    // Picture files are read from the app's assets, in a folder named by the
                    // category ID.
                    String filePath = "Quiz Data/Pictures_Or_Videos/Quiz_Category_" + currentCategory.getCategoryID() + "/" + picFileName;

                    InputStream stream = null;
                    try {
                        stream = getAssets().open(filePath);

                        // A null decode leaves the image view's current drawable in place; an
                        // IOException is printed and the view is still made visible.
                        Drawable d = Drawable.createFromStream(stream, null);
                        stream.close();

                        if (d != null) {
                            questionImageview.setImageDrawable(d);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    
                    questionImageview.setVisibility(View.VISIBLE);
                } 
                else if (question.getQuestionType() == HAQuestion.HAQuestionType.eHAVideoQuestionType) {
                    // Video questions leave the image view's visibility unchanged.
                } 
                else {
                    // Text-only questions hide the image; with pictures disabled in the
                    // configuration none of these branches run and the view keeps its state.
                    questionImageview.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showExplanation(Boolean isCorrect) {
        
    }

    /**
     * Moves to the next question.
     */
    public void nextQuestion() {
        // Increment before showing; moving past the last question triggers the end-of-quiz branch
        // in showQuestionAtIndex.
        questionIndex++;
        showQuestionAtIndex(questionIndex);
    }

    public void previousQuestion() {
        // Steps back one position and redraws through the same path as nextQuestion.
        questionIndex--;
        showQuestionAtIndex(questionIndex);
    }
    
    public void onBackPressed() {
        HAUtilities.getInstance().playTapSound();

        // When the manager asks for ads, an interstitial activity opens with no transition
        // animation before this one finishes; either way finishing leads to onDestroy, which saves
        // unfinished progress.
        if (HAQuizDataManager.getInstance().requireAdsDisplay()) {
            Intent adIntent = new Intent(this, HAInterstitialAdActivity.class);
            this.startActivity(adIntent);
            this.overridePendingTransition(0, 0);
            finish();        
        } else {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {

    }

}

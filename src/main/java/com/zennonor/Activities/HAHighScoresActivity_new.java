/*
 * Reads the finished game's score from the launching intent, or 0 when the extra is missing, and
 * looks up the stored best score for whichever category the singleton has selected. The home
 * control only finishes this screen, so the activity below it comes back.
 */
package com.zennonor.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennonor.Prince2TrainerEN.R;
import com.zennonor.Singleton.HAQuizDataManager;

/**
 * Shows the score of the game just played, from the long extra "score", and the selected
 * category's best score.
 */
public class HAHighScoresActivity_new extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hahigh_scores_activity_new);

        // The best score uses the manager's selectedCategory, so that field must still hold the
        // category just played; a category never scored shows 0.
        HAQuizDataManager quizDataManager = HAQuizDataManager.getInstance();
        long score = getIntent().getLongExtra("score", 0);

        ((TextView)findViewById(R.id.score_textview)).setText(Long.toString(score));
        ((TextView)findViewById(R.id.high_scores_display_textview)).setText(Long.toString(quizDataManager.getHighScoreForCategory(quizDataManager.selectedCategory)));

        findViewById(R.id.home_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

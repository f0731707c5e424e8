/*
 * Package-private key strings for a question record: text, answer, media name, duration, scoring,
 * type, options and the right and wrong answer explanations.
 */
package com.zennonor.model;

interface HAQuestionsConstants {

    String kQuestionText = "question";
    /**
     * Keys are case-sensitive strings, and this one begins with a capital "A", unlike the rest.
     */
    String kQuestionAnswer = "Answer";
    String kQuestionMediaFileName = "picture_or_video_name";
    String kQuestionDuration = "duration_in_seconds";
    String kQuestionPoints = "points";
    String kQuestionNegativePoints = "negative_points";
    String kQuestionType = "question_type";
    String kQuestionOptions = "options";
    /**
     * Shuffled options get their own key, apart from the options key.
     */
    String kQuestionShuffledOptions = "shuffled_options";
    String kQuestionCorrectAnswerExplanation = "correct_ans_explanation";
    String kQuestionWrongAnswerExplanation = "wrong_ans_explanation";
}

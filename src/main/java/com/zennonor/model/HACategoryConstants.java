/*
 * Package-private string constants naming the fields of a category record, from product identifier
 * and price to timer, shuffling and question limit.
 */
package com.zennonor.model;

interface HACategoryConstants {
    String kCategoryProductIdentifier = "productIdentifier";

    /**
     * These name, description and color strings match the same-named keys in
     * HAMainCategoryConstants.
     */
    String kCategoryName = "category_name";
    String kCategoryDescription = "category_description";
    String kCategoryProductPrice = "product_price";
    /**
     * The icon key holds category_image_path, the string HAMainCategoryConstants uses for its
     * file-name key.
     */
    String kCategoryIconFileName = "category_image_path";
    String kCategoryLeaderboardID = "leaderboard_id";
    String kCategoryID = "category_id";
    String kCategoryColor = "category_color";
    String kCategoryShuffleQuestions = "shuffle_questions";
    String kCategoryTimerRequired = "timer_required";
    String kCategoryQuestionsLimit = "category_questions_max_limit";
}

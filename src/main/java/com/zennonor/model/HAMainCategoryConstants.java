/*
 * Package-private JSON keys that HAMainCategory.toJSON writes each of its five fields under.
 */
package com.zennonor.model;

interface HAMainCategoryConstants {
    String kCategoryName = "category_name";
    String kCategoryDescription = "category_description";
    String kCategoryFileName = "category_image_path";
    String kCategoryFolderName = "folder_name";
    String kCategoryColor = "category_color";
}

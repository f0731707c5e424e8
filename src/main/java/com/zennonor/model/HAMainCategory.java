/*
 * Main category model whose fields toJSON writes into an org.json object under the keys inherited
 * from HAMainCategoryConstants, returning the text.
 */
package com.zennonor.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HAMainCategory implements HAMainCategoryConstants {

    public String category_name = "";
    public String category_description = "";
    /**
     * Color defaults to "000000" so toJSON still writes a color when none was set.
     */
    public String category_color = "000000";
    public String folder_name = "";
    public String category_file_name = "";

    public String toJSON() {
        // Stays empty unless every put succeeds.
        String jsonString = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HAMainCategory.kCategoryName, category_name);
            // category_file_name is written under the category_image_path key.
            jsonObject.put(HAMainCategory.kCategoryFileName, category_file_name);
            jsonObject.put(HAMainCategory.kCategoryColor, category_color);
            jsonObject.put(HAMainCategory.kCategoryFolderName, folder_name);
            jsonObject.put(HAMainCategory.kCategoryDescription, category_description);

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // On JSONException the stack trace is printed and "" is returned instead of throwing.
        return jsonString;
    }

}

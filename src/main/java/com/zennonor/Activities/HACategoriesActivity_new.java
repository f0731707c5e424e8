/*
 * Builds the launcher list from the categories that the quiz data manager reads from the assets,
 * with each category's name in a one-line row. A tap selects that category in the shared manager,
 * which loads any saved game for it, and then starts the game screen. The game therefore takes its
 * category from the manager, not from the intent.
 */
package com.zennonor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennonor.Prince2TrainerEN.R;
import com.zennonor.Singleton.HAQuizDataManager;
import com.zennonor.model.HACategory_new;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the quiz categories; choosing one opens the game for it.
 */
public class HACategoriesActivity_new extends Activity {

    /**
     * Kept as a field so the click listener can map a row position back to a category; its order
     * matches categoryNames, so one position indexes both.
     */
    List< HACategory_new > categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hacategories_activity_new);

        categories = HAQuizDataManager.getInstance().getCategories();
        List< String > categoryNames = new ArrayList<>();
        for (HACategory_new category : categories) {
            categoryNames.add(category.getCategoryName());
        }

        ListView categoryListview = (ListView)findViewById(R.id.category_listview);
        categoryListview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames));
        categoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection must come before the game starts, because the game screen finds its
                // category and any resumed state only in the singleton.
                HAQuizDataManager.getInstance().selectCategory(categories.get(position));
                startActivity(new Intent(HACategoriesActivity_new.this, HAGameActivity_new.class));
            }
        });
    }
}

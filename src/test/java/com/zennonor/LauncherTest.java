/*
 * Checks through Robolectric that the launcher lists the quiz categories and that choosing one
 * opens the game on that category. The test prints the launcher's title and list so a run shows
 * what the screen offers, then asserts on the list and on the game screen the choice opens.
 */
package com.zennonor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennonor.Activities.HAGameActivity_new;
import com.zennonor.Prince2TrainerEN.R;
import com.zennonor.Singleton.HAQuizDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Also the README's start command: prints what the launcher shows. */
    @Test
    public void launcherListsTheCategoriesAndOpensTheChosenOne() throws Exception {
        // The launcher's category list is read back through its adapter, so the checks cover the
        // items it actually holds.
        Activity launcher = App.startLauncher().get();
        ListAdapter categories = ((ListView) launcher.findViewById(R.id.category_listview)).getAdapter();
        System.out.println(launcher.getTitle());
        for (int i = 0; i < categories.getCount(); i++) {
            System.out.println("  " + categories.getItem(i));
        }
        assertEquals(2, categories.getCount());
        assertEquals("Principles and Themes", categories.getItem(0));
        assertEquals("Processes", categories.getItem(1));

        // Index 1 is the second list item, "Processes", so the selected category in the shared
        // data manager and the game's title should both name it.
        HAGameActivity_new game = App.chooseCategory(1).get();
        assertEquals("Processes", HAQuizDataManager.getInstance().selectedCategory.getCategoryName());
        assertEquals("Processes", App.text(game, R.id.title_textview));
        // A newly opened game shows the first of its three questions.
        assertEquals("1/3", App.text(game, R.id.question_number_textview));
    }
}

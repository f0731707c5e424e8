/*
 * Wraps a string array of options in option_row rows and recolours each row on every getView from
 * three pieces of state: the selected positions, the correct position, and whether answers have
 * been revealed. Callers toggle selections while answering, set the correct index, then call
 * showCorrectAnswers. The methods that change how rows look call notifyDataSetChanged so the list
 * redraws.
 */
package com.zennonor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennonor.Prince2TrainerEN.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The option rows of a question. A chosen row is marked; once the answers are shown, the correct
 * row is green and a wrongly chosen row red.
 */
public class HAOptionAdapter extends ArrayAdapter< String > {

    private static final int kSelectedColor = Color.rgb(187, 222, 251);
    private static final int kCorrectColor = Color.rgb(46, 125, 50);
    private static final int kWrongColor = Color.rgb(198, 40, 40);

    private Set< Integer > selectedIndexes = new HashSet<>();
    /**
     * -1 matches no position, so no row is drawn as correct until the index is set.
     */
    private int correctAnswerIndex = -1;
    private boolean correctAnswersShown;

    public HAOptionAdapter(Context context, String[] options) {
        super(context, R.layout.option_row, R.id.option_textview, options);
    }

    public void toggleSelection(int position) {
        // remove reports whether the position was there, so one call either unselects or selects
        // it; a second tap on the same row undoes the first.
        if (!selectedIndexes.remove(position)) {
            selectedIndexes.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself; the index takes effect at the next redraw, such as the one
     * showCorrectAnswers triggers.
     */
    public void setCorrectAnswerIndex(int index) {
        correctAnswerIndex = index;
    }

    public void showCorrectAnswers() {
        correctAnswersShown = true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills in the option text. The colours
        // are set every time because a recycled row still has the previous row's colours.
        View row = super.getView(position, convertView, parent);
        TextView optionTextview = (TextView)row.findViewById(R.id.option_textview);

        int backgroundColor = Color.WHITE;
        int textColor = Color.BLACK;
        // Order matters: the correct row wins over a selected one, so a right choice turns green,
        // not red. After the reveal, any other selected row is red and unselected rows stay white.
        if (correctAnswersShown && position == correctAnswerIndex) {
            backgroundColor = kCorrectColor;
            textColor = Color.WHITE;
        } else if (correctAnswersShown && selectedIndexes.contains(position)) {
            backgroundColor = kWrongColor;
            textColor = Color.WHITE;
        } else if (selectedIndexes.contains(position)) {
            backgroundColor = kSelectedColor;
        }
        row.setBackgroundColor(backgroundColor);
        optionTextview.setTextColor(textColor);
        return row;
    }
}

/*
 * Lets the user create a category or edit one passed in the "category" argument, using a name
 * field and an eight-colour grid. The dialog is built in onCreateDialog, with the title and
 * initial colour depending on whether a category was given. Saving checks that the name is not
 * empty. It then builds a new Category or updates the given one, sends it to the target fragment's
 * onActivityResult with result code 21 for new or 22 for edited, and dismisses.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.nuovo.adapters.ColorAdapter;

public class CategoryEditDialogFragment extends DialogFragment {
    /**
     * The first colour is the default for a new category, and the grid shows all eight colours in
     * this order.
     */
    public static final int[] colorIds = {
            AppResources.ColorRes.choose_1, AppResources.ColorRes.choose_2, AppResources.ColorRes.choose_3,
            AppResources.ColorRes.choose_4, AppResources.ColorRes.choose_5, AppResources.ColorRes.choose_6,
            AppResources.ColorRes.choose_7, AppResources.ColorRes.choose_8
    };
    private GridView colorGrid;
    private EditText nameInput;
    /**
     * The initial colour given to ColorAdapter. When saving, the colour is read back from the
     * adapter, not from this field.
     */
    private int selectedColor;
    private Category category;
    private ColorAdapter colorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present. An absent "category" means a new category is being created.
        Bundle bundle = getArguments();
        category = (Category) bundle.getSerializable("category");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.n_fragment_category_edit, null);
        colorGrid = (GridView) view.findViewById(AppResources.IdRes.colors);
        nameInput = (EditText) view.findViewById(AppResources.IdRes.name);

        String title;

        // Without a category the dialog uses the "new" title and the first palette colour;
        // otherwise it uses the existing title and colour.
        if (category == null) {
            title = getResources().getString(AppResources.StringIds.category_edit_title_new);
            selectedColor = getResources().getColor(colorIds[0]);
        } else {
            title = getResources().getString(AppResources.StringIds.category_edit_title_edit);
            nameInput.setText(category.getTitle());
            selectedColor = category.getColor();
        }

        colorAdapter = new ColorAdapter(
                getActivity(), colorIds, selectedColor);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorAdapter.select(view, position);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(
                getActivity(),
                AppResources.StyleRes.AlertDialog)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(AppResources.StringIds.save_upper_case, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveCategory();
                    }
                })
                .setNegativeButton(AppResources.StringIds.cancel_upper_case, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }).create();
        // AlertDialog dismisses itself after a button's DialogInterface listener runs. Replacing
        // the positive button's view listener once the dialog is shown keeps it open, so
        // saveCategory can reject an empty name. The builder's positive listener is then no longer
        // what runs on a press.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveCategory();
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * An empty name only moves focus to the field and leaves the dialog open. getTargetFragment is
     * dereferenced, so whoever shows this dialog must set a target fragment.
     */
    private void saveCategory() {
        if (nameInput.getText().toString().isEmpty())
            nameInput.requestFocus();
        else {
            Intent intent = new Intent();
            int code;

            if (category == null) {
                category = new Category(
                        getActivity(), -1,
                        nameInput.getText().toString(),
                        colorAdapter.getSelectedColor(),
                        colorAdapter.getSelectedColor(), true);
                code = 21;
            } else {
                // When editing, the category passed in is changed in place before it is sent back.
                category.setColor(colorAdapter.getSelectedColor());
                category.setTitle(nameInput.getText().toString());
                code = 22;
            }

            intent.putExtra("category", category);
            getTargetFragment().onActivityResult(getTargetRequestCode(), code, intent);
            dismiss();
        }
    }
}

/*
 * Shows a bottom-anchored, full-width dialog that lists categories in a one-column RecyclerView,
 * with the category from the "category" argument marked as selected. Selecting a row dismisses the
 * dialog, and onDismiss sends the adapter's selected category, or null, to the target fragment
 * with result code 1. The new-category button and the edit action open CategoryEditDialogFragment
 * with this fragment as target. Its result is inserted or updated, and the list is then reloaded.
 * The delete action deletes the category and reloads the list.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.nuovo.adapters.CategoryAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.oper.CategoriesHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CategorySelectDialogFragment extends DialogFragment {
    /**
     * Null until the first load. onResume loads again only while it is still null.
     */
    private ArrayList<Category> categories = null;
    private CategoryAdapter categoryAdapter;
    private RecyclerView categoriesList;
    private GridLayoutManager layoutManager;
    private LinearLayout newCategoryButton;
    /**
     * The category marked when the list opens. The edit action replaces it with the row being
     * edited, and an edit result replaces it with the returned object.
     */
    private Category selectedCategory;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle arguments = getArguments();
        selectedCategory = (Category) arguments.getSerializable("category");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(),
                AppResources.StyleRes.customDialogTransp2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(
                AppResources.LayoutRes.n_fragment_category_select);

        // Anchors the dialog at the bottom, centred horizontally, and spans the full width.
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;

        categoriesList = (RecyclerView) dialog.findViewById(AppResources.IdRes.categories);
        newCategoryButton = (LinearLayout) dialog.findViewById(AppResources.IdRes.new_category);
        newCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditDialog(true);
            }
        });

        loadCategories();

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (categories == null)
            loadCategories();
    }

    /**
     * Each call builds a new adapter and layout manager. The initial list comes from
     * EventsHelper's requester, and -1 is passed as the marked id when no category was given.
     * Selecting a row dismisses the dialog, which then reports the result through onDismiss.
     */
    private void loadCategories() {
        categories = EventsHelper.getInstance(getActivity()).getRequester().loadEvents();

        categoryAdapter = new CategoryAdapter(getActivity(),
                selectedCategory != null ? selectedCategory.getId() : -1,
                categories, new CategoryAdapter.CategorySelectionListener() {
            @Override
            public void onCategorySelected() {
                dismiss();
            }
        });
        categoryAdapter.setActionListener(new CategoryAdapter.CategoryActionListener() {
            @Override
            public void onDelete(Category c) {
                // The list is reloaded right after deleting so the removed row disappears.
                c.delete();
                refreshCategories();
            }

            @Override
            public void onEdit(Category c) {
                // Stored first so that openEditDialog puts this category into the edit dialog's
                // arguments.
                selectedCategory = c;
                openEditDialog(false);
            }
        });

        layoutManager =
                new GridLayoutManager(OrganizerApp.getContext(), 1);
        categoriesList.setLayoutManager(layoutManager);
        categoriesList.setAdapter(categoryAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear Fragment's internal field "mChildFragmentManager" via reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // If the field is missing or access is refused, detaching fails with a
            // RuntimeException.
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends result code 1 with the adapter's selected category, or an explicit null extra when
     * nothing is selected or no adapter exists. The target fragment must be set by whoever showed
     * this dialog.
     */
    private void sendResult() {
        Intent intent = new Intent();
        if (categoryAdapter != null && categoryAdapter.getSelectedCategory() != null)
            intent.putExtra("category", categoryAdapter.getSelectedCategory());
        else
            intent.putExtra("category", (Category) null);

        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
    }

    /**
     * Every dismissal, including one caused by selecting a row, reports a result before the
     * default dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        sendResult();
        super.onDismiss(dialog);
    }

    /**
     * Request code and result code share the values 21 for new and 22 for edit, and
     * onActivityResult branches on the result code. A new category gets an empty bundle, so the
     * edit dialog opens without a category.
     */
    private void openEditDialog(boolean isNew) {
        CategoryEditDialogFragment fragment =
                new CategoryEditDialogFragment();
        if (isNew)
            fragment.setTargetFragment(this, 21);
        else
            fragment.setTargetFragment(this, 22);

        fragment.show(getFragmentManager(), "edit category");
        Bundle bundle = new Bundle();

        if (selectedCategory != null && !isNew)
            bundle.putSerializable("category", selectedCategory);

        fragment.setArguments(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extras must contain "category", which the edit dialog always puts. Any other result
        // code, or a null category, changes only selectedCategory.
        selectedCategory = (Category) data.getExtras().getSerializable("category");

        if (resultCode == 21 && selectedCategory != null) {
            selectedCategory.insert();
            refreshCategories();
        } else if (resultCode == 22 && selectedCategory != null) {
            selectedCategory.update();
            refreshCategories();
        }
    }

    /**
     * Reloads from CategoriesHelper rather than the source used for the first load, and reuses the
     * existing adapter, so loadCategories must have run before this.
     */
    private void refreshCategories() {
        categories = CategoriesHelper.getInstance(getActivity()).loadCategories(getActivity());
        categoryAdapter.setCategories(categories);
        categoryAdapter.notifyDataSetChanged();
    }
}

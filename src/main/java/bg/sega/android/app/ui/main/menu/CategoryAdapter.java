/*
 * Shows menu category names and keeps track of one selected row by its index; the selected row has
 * a transparent background and every other row gets colorPrimaryDark. A click on a row calls the
 * listener and then marks that row as selected. setSelectedPosition redraws only the previously
 * selected row and the new one.
 */
package bg.sega.android.app.ui.main.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private ArrayList<Category> categories;

    private OnCategoryClickListener listener;
    /**
     * NO_POSITION means no row is selected.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;


    public CategoryAdapter(ArrayList<Category> categoryItems, OnCategoryClickListener clickListener) {
        this.categories = categoryItems;
        this.listener = clickListener;

    }

    @Override
    public int getItemCount() {
        return (null == categories) ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int i) {
        viewHolder.bind(categories.get(i),i);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.menu_item, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Redraws the old row, if there was one, and the new row. For example, going from 2 to 5
     * rebinds rows 2 and 5. A negative position clears the selection without redrawing anything
     * new.
     */
    public void setSelectedPosition(int position) {
        int old = selectedIndex;
        selectedIndex = position;
        if(old != RecyclerView.NO_POSITION){
            notifyItemChanged(old);
        }
        if(position >= 0)
            notifyItemChanged(position);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private Category category;
        private TextView nameText;
        /**
         * Position as of the last bind, so a click selects the row this holder currently shows.
         */
        private int position;

        public CategoryViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.idMenuItem);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection changes only when a listener is set, so without one a click
                    // neither reports nor highlights anything.
                    if (listener != null) {
                        listener.onCategoryClick(category);
                        setSelectedPosition(position);
                    }
                }
            });

        }

        void bind(Category category, int position) {
            this.position = position;
            this.category = category;
            nameText.setText(category.getName());
            if(position == selectedIndex){
                nameText.setBackgroundColor(ContextCompat.getColor(nameText.getContext(), R.color.transparent));
            }else {
                nameText.setBackgroundColor(ContextCompat.getColor(nameText.getContext(), R.color.colorPrimaryDark));
            }
        }

    }
}

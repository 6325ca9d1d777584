/*
 * Renders each Author as one clickable name chip and reports taps through AuthorClickListener.
 * Each view holder attaches its click listener once and keeps the Author last bound to it, so a
 * tap reports the author currently shown even after the holder has been recycled.
 */
package bg.sega.android.app.ui.main.authors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.Author;

import java.util.ArrayList;

public class AuthorChipsAdapter extends RecyclerView.Adapter<AuthorChipsAdapter.AuthorChipViewHolder> {
    private ArrayList<Author> authors;
    private AuthorClickListener listener;

    public interface AuthorClickListener {
        void onAuthorClick(Author author);
    }

    public AuthorChipsAdapter(ArrayList<Author> authors, AuthorClickListener listener) {
        this.authors = authors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public void onBindViewHolder(AuthorChipViewHolder holder, int position) {
        holder.bind(authors.get(position), position);
    }

    @Override
    public AuthorChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_name_item, parent, false);
        return new AuthorChipViewHolder(view);
    }

    public class AuthorChipViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private Author author;

        public AuthorChipViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            RippleUtils.createRipple(nameView);
            nameView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the author field at tap time; taps are ignored when the adapter was
                    // given no listener.
                    if (listener != null) listener.onAuthorClick(author);
                }
            });
        }

        /**
         * Every name except the last gets a trailing comma so the chips read as a list: three
         * authors A, B, C show as "A,", "B,", "C". A single author gets no comma because position
         * 0 is also the last index.
         */
        void bind(Author author, int position) {
            this.author = author;
            if (authors.size() > 1 && position != authors.size() - 1) {
                nameView.setText(author.getName() + ",");
            } else {
                nameView.setText(author.getName());
            }
        }
    }
}

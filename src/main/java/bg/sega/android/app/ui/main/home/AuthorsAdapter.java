/*
 * Renders a list of author rows, each with the author's image, name and the text from
 * getTitleLastArticle. A row has two tap targets: the whole row reports onAuthorClick and the
 * title reports onAuthorTitleClick, both through the AuthorListener given to the constructor. The
 * click listeners are attached once per view holder and read the holder's author field when
 * tapped, so they follow whatever onBindViewHolder bound last.
 */
package bg.sega.android.app.ui.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.Author;

import java.util.ArrayList;

public class AuthorsAdapter extends RecyclerView.Adapter<AuthorsAdapter.AuthorViewHolder> {
    private ArrayList<Author> authors;
    private AuthorListener listener;

    public AuthorsAdapter(ArrayList<Author> authors, AuthorListener listener) {
        this.authors = authors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, int position) {
        holder.bind(authors.get(position));
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_item, parent, false);
        return new AuthorViewHolder(view);
    }

    public interface AuthorListener {
        void onAuthorClick(Author author);

        void onAuthorTitleClick(Author author);
    }

    public class AuthorViewHolder extends RecyclerView.ViewHolder {
        private final View parentView;
        private final TextView nameView;
        private final TextView titleView;
        private final ImageView imageView;
        /**
         * Set by bind and read by both click listeners; null until the first bind.
         */
        private Author author;

        public AuthorViewHolder(View view) {
            super(view);
            parentView = view.findViewById(R.id.parent);
            nameView = view.findViewById(R.id.tvName);
            titleView = view.findViewById(R.id.tvTitle);
            imageView = view.findViewById(R.id.ivImage);
            RippleUtils.createRipple(parentView);
            RippleUtils.createRipple(titleView);
            parentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With a null listener, taps do nothing.
                    if (listener != null) listener.onAuthorClick(author);
                }
            });
            // The title has its own listener, so a tap on it goes to onAuthorTitleClick and not to
            // onAuthorClick.
            titleView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) listener.onAuthorTitleClick(author);
                }
            });
        }

        /**
         * Stores the author first so the listeners report it, then fills only those image, title
         * and name views that findViewById returned non-null; the image is loaded through
         * NewsViewUtils.loadSmallImage with the image view's own context.
         */
        void bind(final Author author) {
            this.author = author;
            if (imageView != null)
                NewsViewUtils.loadSmallImage(imageView.getContext(), author.getUrlAuthorImage(), imageView);
            if (titleView != null) titleView.setText(author.getTitleLastArticle());
            if (nameView != null) nameView.setText(author.getName());
        }
    }
}

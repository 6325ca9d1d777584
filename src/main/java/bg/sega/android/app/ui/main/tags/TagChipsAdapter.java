/*
 * Renders a tag chip list whose first entry is a plain header label and whose remaining entries
 * are clickable tags reported through TagClickListener. The constructor inserts the header into
 * the list it is given, so positions and getItemCount include it.
 */
package bg.sega.android.app.ui.main.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.SegaTag;

import java.util.ArrayList;

public class TagChipsAdapter extends RecyclerView.Adapter<TagChipsAdapter.TagChipViewHolder> {
    private ArrayList<SegaTag> tags;
    private TagClickListener listener;

    public interface TagClickListener {
        void onTagClick(SegaTag tag);
    }

    /**
     * A null list gets no header, and the adapter then shows zero items.
     */
    public TagChipsAdapter(ArrayList<SegaTag> tags, String header, TagClickListener listener) {
        this.tags = tags;
        addHeader(header);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    private void addHeader(String header) {
        if (tags != null) {
            tags.add(0, new SegaTag(null, header, null));
        }
    }

    @Override
    public TagChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
        return new TagChipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagChipViewHolder holder, int position) {
        holder.bind(tags.get(position), position);
    }

    public class TagChipViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public TagChipViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            RippleUtils.createRipple(nameView);
        }

        /**
         * Holders are recycled between the header position and tag positions, so both branches
         * reset the click listener and the text color instead of only setting them for tags.
         */
        void bind(final SegaTag tag, int position) {
            // The first item is the header label and is not clickable
            if (position > 0) {
                nameView.setOnClickListener(new DebouncedClickListener() {
                    @Override public void onSingleClick(View v) {
                        if (listener != null) listener.onTagClick(tag);
                    }
                });
                nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.colorAccent));
            } else {
                nameView.setOnClickListener(null);
                nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.regular_text));
            }
            // A comma goes after every tag except the header and the last entry. Example: header H
            // with tags a and b gives the list [H, a, b], shown as "H", "a,", "b"; with no tags
            // only "H" shows.
            if (position > 0 && tags.size() > 1 && position != tags.size() - 1) {
                nameView.setText(tag.getName() + ",");
            } else {
                nameView.setText(tag.getName());
            }
        }
    }
}

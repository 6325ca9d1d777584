// Stand-in for ChipsLayoutManager (not served): lays chips out through flexbox's
// FlexboxLayoutManager, wrapping them into rows (or columns).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

public class ChipsLayoutManager extends FlexboxLayoutManager {

    private ChipsLayoutManager(Context context, int flexDirection) {
        super(context, flexDirection, FlexWrap.WRAP);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int orientation = 1;

        Builder(Context context) {
            this.context = context;
        }

        /** 1 = horizontal: chips fill rows; any other value fills columns. */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ChipsLayoutManager build() {
            // Unlike the library's own layout manager, this is a wrapping FlexboxLayoutManager,
            // and the library builder's other options, such as a row strategy or max views per
            // row, are absent.
            return new ChipsLayoutManager(context, orientation == 1 ? FlexDirection.ROW : FlexDirection.COLUMN);
        }
    }
}

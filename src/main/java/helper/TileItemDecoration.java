/*
 * Gives every item of a RecyclerView the same inset on all four sides. Two neighbouring tiles
 * therefore end up twice the spacing apart, while outer tiles sit one spacing from the list's
 * edge.
 */
package helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves the given spacing, in pixels, around every tile of a list. */
public class TileItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public TileItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}

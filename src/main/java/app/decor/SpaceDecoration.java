/*
 * Adds spacing around RecyclerView items. Every item gets half the horizontal spacing on each side
 * and the full vertical spacing below, and adapter positions 0 and 1 also get it above.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    public int horizontalSpacing;
    public int verticalSpacing;
    public SpaceDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if(position == 0 || position == 1) {
            outRect.top = verticalSpacing;
        }
        // Halving gives a spacing of 10 a gap of 5+5 between neighbours; odd values lose one, so 7
        // gives 3+3.
        outRect.right = horizontalSpacing / 2;
        outRect.left = horizontalSpacing /2;
        outRect.bottom = verticalSpacing;
    }
}

// Stand-in for androidx.recyclerview.widget.LinearSnapHelper: the RecyclerView stand-in does not
// scroll, so there is nothing to snap; a fling is left to the list.
package androidx.recyclerview.widget;

public class LinearSnapHelper extends RecyclerView.OnFlingListener {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) recyclerView.setOnFlingListener(this);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }
}

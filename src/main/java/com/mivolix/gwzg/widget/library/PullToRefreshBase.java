/*
 * Wraps a view made by the subclass in a vertical layout and sees touches before it does: once a
 * drag passes the touch slop in an allowed direction while the view sits at that edge, the rest of
 * the gesture is taken from it. On release past a density-scaled threshold it starts a refresh
 * from the top or asks for more from the bottom. The refreshing flag blocks new pulls until
 * onRefreshComplete.
 */
package com.mivolix.gwzg.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one refreshable view. A drag down past a threshold while that view is at its start asks
 * the listener for a refresh, a drag up at its end asks for more, as the mode allows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: with density 2, a release must travel more than 120 px.
        threshold = 60 * getResources().getDisplayMetrics().density;
        // Called from this constructor, so it runs before the subclass's own field initializers;
        // any subclass field it sets must not have an initializer that would overwrite it.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the refresh indicator. */
    protected abstract void showIndicator(boolean shown);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the indicator and asks the listener for a refresh, unless one is running. */
    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showIndicator(true);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        showIndicator(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = event.getY() - startY;
                // Once this returns true, the parent stops asking and sends the rest of the
                // gesture to onTouchEvent, so the first move past the slop at a ready edge
                // decides.
                pulling = dy > touchSlop && mode.allowsStart() && isReadyForPullStart()
                    || -dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd();
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!pulling) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            float dy = event.getY() - startY;
            // With a 120 px threshold, a finger from 100 to 400 gives dy 300 and a refresh from
            // the top; a release after only 80 px does nothing.
            if (action == MotionEvent.ACTION_UP && dy > threshold) {
                setRefreshing();
            } else if (action == MotionEvent.ACTION_UP && -dy > threshold) {
                // A pull from the end sets the flag without showing the indicator, so only
                // onRefreshComplete lets further pulls in.
                refreshing = true;
                if (listener != null) {
                    listener.onPullUpToRefresh(this);
                }
            }
        }
        return true;
    }
}

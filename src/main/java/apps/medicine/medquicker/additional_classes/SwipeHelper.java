/*
 * Keeps one RecyclerView row open at a time after a left swipe, draws the subclass's buttons in
 * the space it uncovers, and routes taps to them. ItemTouchHelper drives onSwiped and onChildDraw,
 * which record the open row in swipedPos and its buttons. A touch listener on the RecyclerView
 * hit-tests presses against the same geometry from buttonRect. It closes the row by asking the
 * adapter to rebind it.
 */
package apps.medicine.medquicker.additional_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swiping a row to the left reveals the underlay buttons the subclass gives for it; a tap inside a
 * revealed button calls its listener with the row's adapter position.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Width of one button in pixels, fixed at 80dp when constructed.
     */
    private final int buttonWidth;
    /**
     * Set in attachToRecyclerView; the touch listener and recoverSwipedItem dereference it, so
     * attach must run before any touch.
     */
    private RecyclerView recyclerView;
    /**
     * Buttons of the row at swipedPos, rebuilt on each swipe; findButton hit-tests against this
     * list only.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Adapter position of the open row, or -1 when no row is open.
     */
    private int swipedPos = -1;
    /**
     * Button under the finger at ACTION_DOWN; a click fires only if ACTION_UP lands on the same
     * button.
     */
    private UnderlayButton pressedButton;

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            // With no open row, every touch passes through to the list unchanged.
            if (swipedPos < 0) {
                return false;
            }
            RecyclerView.ViewHolder swipedHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
            // The open row has scrolled out of view or left the adapter, so state is reset instead
            // of hit-testing a missing view.
            if (swipedHolder == null) {
                recoverSwipedItem();
                return false;
            }
            View itemView = swipedHolder.itemView;
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                pressedButton = findButton(itemView, e.getX(), e.getY());
                // A press outside every button and above or below the open row closes it; a press
                // elsewhere on the row leaves it open.
                if (pressedButton == null && (e.getY() < itemView.getTop() || e.getY() > itemView.getBottom())) {
                    recoverSwipedItem();
                }
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                UnderlayButton button = findButton(itemView, e.getX(), e.getY());
                if (button != null && button == pressedButton) {
                    // State is cleared before the listener runs, so a listener that removes the
                    // row or opens another starts clean; pos keeps the value for the call.
                    int pos = swipedPos;
                    swipedPos = -1;
                    pressedButton = null;
                    button.clickListener.onClick(pos);
                    // The listener may shrink the adapter, for example by deleting this row, so
                    // the position is checked against the current count before the row is rebound
                    // closed.
                    if (recyclerView.getAdapter() != null && pos < recyclerView.getAdapter().getItemCount()) {
                        recyclerView.getAdapter().notifyItemChanged(pos);
                    }
                    // Returning true consumes the tap, so the list does not also handle it.
                    return true;
                }
                pressedButton = null;
            }
            return false;
        }
    };

    public SwipeHelper(Context mContext) {
        // No drag directions; swiping works to the left only.
        super(0, ItemTouchHelper.LEFT);
        // For example, a density of 2.0 gives 160 px per button.
        buttonWidth = (int) (80 * mContext.getResources().getDisplayMetrics().density);
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnTouchListener(onTouchListener);
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Swiping a different row first closes the one already open.
        if (swipedPos != pos) {
            recoverSwipedItem();
        }
        swipedPos = pos;
        // A fresh list on each swipe, so buttons from the previous row cannot linger.
        buttons = new ArrayList<>();
        instantiateUnderlayButton(viewHolder, buttons);
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        int width = viewHolder.itemView.getWidth();
        // The swipe counts once the row moves half a button width: 160 px buttons on a 1080 px row
        // give 0.5 × 160 / 1080 ≈ 0.074, about 80 px. A row with width 0 uses the default instead
        // of dividing by zero.
        return width > 0 ? 0.5f * buttonWidth / width : super.getSwipeThreshold(viewHolder);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float translationX = dX;
        // Only a leftward swipe draws buttons; drags and rightward movement pass through
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> rowButtons = buttons;
            // A row other than the open one, such as one being swiped now, is drawn with its own
            // new list, so the open row's list is not replaced.
            if (viewHolder.getAdapterPosition() != swipedPos) {
                rowButtons = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, rowButtons);
            }
            // Clamps the slide to the buttons' total width: with two 160 px buttons, a dX of -500
            // becomes -320, so the row stops with both buttons fully shown.
            translationX = Math.max(dX, -rowButtons.size() * buttonWidth);
            drawButtons(c, viewHolder.itemView, rowButtons);
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> rowButtons) {
        for (int i = 0; i < rowButtons.size(); i++) {
            rowButtons.get(i).draw(c, buttonRect(itemView, i, rowButtons.size()));
        }
    }

    // Buttons sit side by side at the right end of the row, the first one leftmost.
    private RectF buttonRect(View itemView, int index, int count) {
        // With the row's right edge at 1080 and two 160 px buttons, index 0 starts at 760 and
        // index 1 at 920.
        float left = itemView.getRight() - (count - index) * buttonWidth;
        return new RectF(left, itemView.getTop(), left + buttonWidth, itemView.getBottom());
    }

    private UnderlayButton findButton(View itemView, float x, float y) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttonRect(itemView, i, buttons.size()).contains(x, y)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    private void recoverSwipedItem() {
        int pos = swipedPos;
        swipedPos = -1;
        pressedButton = null;
        // Covers both cases: no open row (-1), and a position past the end after items were
        // removed.
        if (pos >= 0 && recyclerView.getAdapter() != null && pos < recyclerView.getAdapter().getItemCount()) {
            recyclerView.getAdapter().notifyItemChanged(pos);
        }
    }

    public static class UnderlayButton {
        private final String text;
        private final int color;
        private final UnderlayButtonClickListener clickListener;

        // imageResId is accepted for callers that pass one; the button shows its text only.
        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.color = color;
            this.clickListener = clickListener;
        }

        private void draw(Canvas c, RectF rect) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            c.drawRect(rect, paint);
            paint.setColor(Color.WHITE);
            // Text is a quarter of the button height, and the baseline offset centres it
            // vertically because ascent is negative.
            paint.setTextSize(rect.height() / 4);
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }
}

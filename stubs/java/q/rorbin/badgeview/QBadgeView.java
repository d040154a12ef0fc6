/*
 * Stand-in for the badge view library (q.rorbin:badgeview), which no registry here serves. It
 * keeps the members the app calls: a round badge with a number, drawn over the top end corner of
 * the view it is bound to.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;
    private float offsetX;
    private float offsetY;
    private boolean showShadow = true;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        shadowPaint.setColor(0x40000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** Moves the badge in from the top end corner; in dp when isDpValue, else in pixels. */
    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        offsetX = x * scale;
        offsetY = y * scale;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    /**
     * Puts the target in a frame with this badge over it, where the target stood; a target bound
     * before keeps its frame and gets this badge in place of the old one.
     */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (parent instanceof BadgeFrame) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof QBadgeView) {
                    parent.removeViewAt(i);
                }
            }
            parent.addView(this);
            return this;
        }
        BadgeFrame frame = new BadgeFrame(getContext());
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float radius = textPaint.getTextSize();
        float cx = getWidth() - offsetX;
        float cy = offsetY;
        if (showShadow) {
            canvas.drawCircle(cx, cy + radius / 6, radius, shadowPaint);
        }
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    private static final class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}

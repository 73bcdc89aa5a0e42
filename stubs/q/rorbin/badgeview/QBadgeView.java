// Stand-in for the BadgeView library (not served): draws the badge number in a circle over the top-right corner of its target view (through the target's overlay).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the badge through a drawable added to the bound target's overlay, which a layout listener
 * keeps sized to the target, while each setter only stores its value and invalidates the target so
 * the circle is redrawn.
 */
public class QBadgeView extends View implements Badge {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private int backgroundColor = Color.RED;
    private float offsetX;
    private float offsetY;
    private boolean showShadow;

    private final Drawable badgeDrawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    private final OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            badgeDrawable.setBounds(0, 0, right - left, bottom - top);
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);
    }

    @Override
    public Badge bindTarget(View view) {
        if (target != null) {
            target.getOverlay().remove(badgeDrawable);
            target.removeOnLayoutChangeListener(layoutListener);
        }
        target = view;
        badgeDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(badgeDrawable);
        view.addOnLayoutChangeListener(layoutListener);
        return update();
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        return update();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        return update();
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        return update();
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return update();
    }

    private Badge update() {
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    private void drawBadge(Canvas canvas) {
        // A negative number draws nothing in this stub, unlike the BadgeView library, where a
        // negative number shows a plain dot without digits.
        if (number <= 0 || target == null) {
            return;
        }
        String text = String.valueOf(number);
        float radius = Math.max(paint.getTextSize(), paint.measureText(text)) / 2 + 3 * density;
        float cx = target.getWidth() - offsetX - radius;
        float cy = offsetY + radius;
        paint.setColor(backgroundColor);
        if (showShadow) {
            paint.setShadowLayer(density, 0, density, 0x55000000);
        }
        canvas.drawCircle(cx, cy, radius, paint);
        paint.clearShadowLayer();
        paint.setColor(Color.WHITE);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}

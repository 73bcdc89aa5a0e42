// Stand-in for the BadgeView library (not served): a number badge bound to a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View view);

    /**
     * 0 hides the badge.
     */
    Badge setBadgeNumber(int number);

    Badge setBadgeBackgroundColor(int color);

    /**
     * Distance of the badge from the target's top-right corner.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);
}

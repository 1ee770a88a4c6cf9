/*
 * Stand-in for MagicIndicator (not served by any registry): a line in the given colour along the
 * bottom, under the selected title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int left;
    private int right;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; the library's indicator blends between the listed colours
        // as pages scroll.
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(int left, int right) {
        this.left = left;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
    }
}

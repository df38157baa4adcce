/*
 * Labels a resource image with centred white text, drawing on a copy of the decoded image.
 */
package com.braravia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapUtils {

    /** The drawable as a mutable bitmap with the text drawn centred on it. */
    public static Bitmap drawTextToBitmap(Context context, int drawableRes, String text, int textSize) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs vertically. For example, height 100, ascent -30 and descent 10 give
        // y = 50 + 10 = 60.
        float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, y, paint);
        return bitmap;
    }
}

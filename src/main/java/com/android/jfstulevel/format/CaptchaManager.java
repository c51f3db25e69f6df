/*
 * Draws a local picture captcha and remembers its answer. getBitmap picks four characters from
 * CHARS, saves them as the current code, paints them on a 160 by 60 white bitmap in random dark
 * colours and adds four random lines. getCode returns that saved code, lower-cased when asked. One
 * shared instance from getInstance holds the code, so a check must use the code of the last image
 * drawn, and any later getBitmap call replaces it.
 */
package com.android.jfstulevel.format;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Local image captcha: each getBitmap() draws a new random code, and getCode returns the code of the
 * last bitmap.
 */
public class CaptchaManager {
    // No look-alikes (0/O/o, 1/I/l/i), so lower-casing is the same in every locale.
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;

    private static CaptchaManager instance;

    private final Random random = new Random();
    /**
     * getCode before the first getBitmap returns this initial value.
     */
    private String code = "";

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public Bitmap getBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // Each character starts 35 pixels right of the last, at x 15, 50, 85 and 120, with a
            // baseline between 40 and 51.
            canvas.drawText(code.substring(i, i + 1), 15 + i * 35, 40 + random.nextInt(12), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * @param caseSensitive false gives the code in lower case
     */
    public String getCode(boolean caseSensitive) {
        return caseSensitive ? code : code.toLowerCase();
    }

    private int randomColor() {
        // Each channel is 0 to 159, keeping text and lines darker than the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}

/*
 * A Glide transformation that draws the source's centred square as a filled circle on an ARGB_8888
 * bitmap. When the border width is positive, it strokes a ring of the given colour just inside the
 * circle's edge. The requested output size is not used: the result is as wide as the source's
 * shorter side. getId includes both border settings so results with different borders are cached
 * apart.
 */
package com.ralmeza.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪，可在圆内沿边缘画边框（宽度px，颜色ARGB）
 */
public class CircleCropTransform extends BitmapTransformation {

    private final int borderWidth;
    private final int borderColor;

    public CircleCropTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of that size, so a new one is created.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centred square lands on the result: a 200×100 source gives size
        // 100 and an x shift of -50.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2, -(toTransform.getHeight() - size) / 2);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            // The width is capped at the radius, and the stroke is centred at r - width/2 so the
            // ring stays inside the circle: r 50 and width 4 stroke at radius 48, covering 46 to
            // 50.
            float width = Math.min(borderWidth, r);
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(width);
            canvas.drawCircle(r, r, r - width / 2, border);
        }
        return result;
    }

    @Override
    public String getId() {
        return "CircleCropTransform" + borderWidth + "_" + borderColor;
    }
}

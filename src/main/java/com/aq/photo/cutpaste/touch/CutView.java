/*
 * Draws the photo unscaled at the view's top-left, so touch coordinates are photo pixels and the
 * one Path both shows the trace and later clips the photo. The points list and the path hold the
 * current trace: ACTION_DOWN clears them and every other event extends them.
 */
package com.aq.photo.cutpaste.touch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.aq.photo.cutpaste.activity.ShareActivity;
import com.aq.photo.cutpaste.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo and the finger's trace over it. When the finger lifts, the photo's pixels inside
 * the closed trace are saved as a JPEG, AppUtil.bitUrlPath is set to it and ShareActivity opens.
 */
public class CutView extends View {
    private final Bitmap bitmap;
    private final List<TouchPoint> points = new ArrayList<TouchPoint>();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchPoint point = new TouchPoint();
        point.x = event.getX();
        point.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
            path.reset();
            path.moveTo(point.x, point.y);
        } else {
            path.lineTo(point.x, point.y);
        }
        points.add(point);
        invalidate();
        // Fewer than three points enclose nothing; the next touch starts a new trace.
        if (event.getAction() == MotionEvent.ACTION_UP && points.size() >= 3) {
            path.close();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            // The size is the rounded bounds, e.g. x from 60 to 90 gives 30 pixels. A trace along
            // one straight line has zero width or height, which createBitmap refuses, hence the
            // floor of 1.
            Bitmap cut = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())),
                    Math.max(1, Math.round(bounds.height())), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cut);
            // Shifts the canvas so the bounds' top-left lands on pixel 0,0 of the cut, then clips
            // with the same path and draws the photo as it is drawn on screen.
            canvas.translate(-bounds.left, -bounds.top);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // In the public pictures folder: ShareActivity hands a file:// URI to other apps.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "cut_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG keeps no alpha, so the area outside the trace does not stay transparent in
                // the file.
                cut.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // Set only after the write succeeded; on failure the old path stays and
                // ShareActivity does not open.
                AppUtil.bitUrlPath = file.getAbsolutePath();
                getContext().startActivity(new Intent(getContext(), ShareActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Claiming the DOWN event is what makes the view receive the MOVE and UP events that
        // follow.
        return true;
    }
}

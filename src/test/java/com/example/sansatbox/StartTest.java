/*
 * Signs in against the stub, checks that the home grid holds seven tiles, then lays the window's
 * decor view out at 1280 by 720, draws it into an ARGB bitmap and saves it as a PNG. Native
 * graphics mode makes the drawing produce real pixels rather than an empty bitmap.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens HomeActivity against the stub server, waits for the home grid and writes a
 * PNG of the window to target/home.png (README: how to start the app).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
    @Test
    public void startShowsHomeGrid() throws Exception {
        launchSignedIn();
        GridView grid = (GridView) activity.findViewById(R.id.home_gridview);
        assertEquals(7, grid.getCount());

        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly the TV size, so the drawing matches the
        // 1280 by 720 bitmap whatever screen the test runs on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }
}

package com.jalnonex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the manifest's Application, the launcher intent, the main looper run, with a
 * few posts made through the backend replacement's API; prints the home screen's texts and, where Robolectric can draw here, saves it as target/home.png.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        // The backend starts empty: a first user publishes a few posts through its API, as the app would.
        com.jalnonex.data.UserInfoBean author = account("13800000001");
        publishPost(author, "第一篇图文", 0);
        publishPost(author, "一段视频", 1);
        publishPost(author, "今天的穿搭", 0);
        Activity home = startApp();
        // The feeds answer on network threads: let them arrive for a few seconds.
        for (int i = 0; i < 50; i++) {
            idle(100);
            Thread.sleep(50);
        }
        View decor = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getName());
        for (String text : texts(decor)) {
            System.out.println("  " + text);
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        }
    }
}

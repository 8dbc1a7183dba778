// Stand-in for com.yalantis.ucrop.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.IOException;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Intent in = getIntent();
        Uri out = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A failure ends as RESULT_CANCELED here, where the library reports RESULT_ERROR.
        setResult(RESULT_CANCELED);
        try (var is = getContentResolver().openInputStream(in.getData())) {
            Bitmap b = BitmapFactory.decodeStream(is);
            if (b != null) {
                int w = b.getWidth(), h = b.getHeight(), cw = w, ch = h;
                float x = in.getFloatExtra(UCrop.EXTRA_X, 0);
                float y = in.getFloatExtra(UCrop.EXTRA_Y, 0);
                if (x > 0 && y > 0) {
                    cw = Math.max(1, Math.min(w, Math.round(h * x / y)));
                    ch = Math.max(1, Math.min(h, Math.round(cw * y / x)));
                }
                float s = Math.min(1, Math.min(in.getIntExtra(UCrop.EXTRA_MAX_W, w) / (float) cw,
                        in.getIntExtra(UCrop.EXTRA_MAX_H, h) / (float) ch));
                // This stub always crops the centre and shows no crop screen, unlike the library,
                // which lets the user choose the area.
                b = Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
                b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (cw * s)),
                        Math.max(1, (int) (ch * s)), true);
                try (var os = getContentResolver().openOutputStream(out)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
            }
        } catch (IOException e) {
            // stays RESULT_CANCELED
        }
        finish();
    }
}

/*
 * Applies the tapped texture to the checked section. It records the position in the
 * TextureAdapter, then loads the full bitmap through Glide. Once the bitmap is ready, it tiles it
 * as a shader over the field's text and passes it to the sticker.
 */
package invitation.app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xiaopo.flying.sticker.TextSticker;

import invitation.app.adapters.TextureAdapter;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class TextureSelectListener extends SectionStyleListener {

    private final TextureAdapter ta;

    public TextureSelectListener(EditActivity mContext, TextureAdapter ta, RadioGroup rg,
                                 TextView txtTime, TextView txtDate, TextView edtVenue) {
        super(mContext, rg, txtTime, txtDate, edtVenue);
        this.ta = ta;
    }

    @Override
    void style(int position, final TextView field, final TextSticker sticker) {
        ta.selectedPosition = position;
        // The load is asynchronous. selectedPosition changes at once, but the field and sticker
        // change only when the callback runs on the main thread.
        Glide.with(mContext).asBitmap().load(ta.texturePaths.get(position))
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                                            Transition<? super Bitmap> transition) {
                    // REPEAT on both axes tiles a texture smaller than the text instead of
                    // stretching its edge pixels.
                    field.getPaint().setShader(new BitmapShader(
                        resource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    // Setting the text again redraws the field with the new shader.
                    field.setText(field.getText());
                    sticker.p(resource);
                }
            });
    }
}

/*
 * Applies the tapped colour swatch to the checked section's text field and its sticker, using the
 * same StickerAssets.colors index that ColorAdapter shows.
 */
package invitation.app.listeners;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xiaopo.flying.sticker.TextSticker;

import invitation.app.data.StickerAssets;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class ColorSelectListener extends SectionStyleListener {

    public ColorSelectListener(EditActivity mContext, RadioGroup rg, TextView txtTime,
                               TextView txtDate, TextView edtVenue) {
        super(mContext, rg, txtTime, txtDate, edtVenue);
    }

    @Override
    void style(int position, TextView field, TextSticker sticker) {
        // Any texture shader has to be removed, because a shader on the paint takes precedence
        // over the plain text colour when drawing.
        field.getPaint().setShader(null);
        field.setTextColor(ContextCompat.getColor(mContext, StickerAssets.colors[position]));
        // The sticker gets the colour resource id, while the field gets the resolved colour value.
        sticker.q(StickerAssets.colors[position]);
    }
}

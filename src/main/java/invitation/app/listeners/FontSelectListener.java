/*
 * Applies the tapped font to the checked section's field and its sticker, and records the tap in
 * the FontAdapter's selectedPosition.
 */
package invitation.app.listeners;

import android.graphics.Typeface;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaopo.flying.sticker.TextSticker;

import invitation.app.adapters.FontAdapter;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class FontSelectListener extends SectionStyleListener {

    private final FontAdapter fa;

    public FontSelectListener(EditActivity mContext, FontAdapter fa, RadioGroup rg,
                              TextView txtTime, TextView txtDate, TextView edtVenue) {
        super(mContext, rg, txtTime, txtDate, edtVenue);
        this.fa = fa;
    }

    @Override
    void style(int position, TextView field, TextSticker sticker) {
        fa.selectedPosition = position;
        // One assets-relative path feeds both createFromAsset for the field and the sticker's r
        // call. position must therefore index fontPaths exactly as the adapter showed it.
        String fontPath = fa.fontPaths.get(position);
        field.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fontPath));
        sticker.r(fontPath);
    }
}

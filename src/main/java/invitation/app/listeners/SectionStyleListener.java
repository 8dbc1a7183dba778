/*
 * Base class for taps on the colour, font and texture panels. It reads which section radio button
 * is checked and uses the same pick call to choose the matching text field and the activity's
 * matching sticker. It then hands both, with the tapped position, to the subclass's style method.
 */
package invitation.app.listeners;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaopo.flying.sticker.TextSticker;

import invitation.app.utils.RecyclerItemClickListener;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

/**
 * Styles the field and the sticker of the checked section; nothing while none is checked.
 */
abstract class SectionStyleListener implements RecyclerItemClickListener.OnItemClickListener {

    protected final EditActivity mContext;
    private final RadioGroup rg;
    private final TextView txtTime, txtDate, edtVenue;

    SectionStyleListener(EditActivity mContext, RadioGroup rg, TextView txtTime,
                         TextView txtDate, TextView edtVenue) {
        this.mContext = mContext;
        this.rg = rg;
        this.txtTime = txtTime;
        this.txtDate = txtDate;
        this.edtVenue = edtVenue;
    }

    @Override
    public void onItemClick(View view, int position) {
        int checkedId = rg.getCheckedRadioButtonId();
        // Field and sticker both come from one checkedId, so they always belong to the same
        // section.
        TextView field = SectionToggleListener.pick(checkedId, txtDate, txtTime, edtVenue);
        if (field != null) {
            style(position, field, SectionToggleListener.pick(checkedId,
                mContext.dateSticker, mContext.timeSticker, mContext.venueSticker));
        }
    }

    /**
     * Implementations index their own list by position, so the panel's adapter and that list must
     * share order.
     */
    abstract void style(int position, TextView field, TextSticker sticker);
}

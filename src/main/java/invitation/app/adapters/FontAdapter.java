/*
 * Lists each font file under the assets fonts folder as an "Abc" sample drawn in that font.
 * Position n shows fontPaths entry n, and FontSelectListener reads the same entry back when that
 * sample is tapped.
 */
package invitation.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import invitation.app.data.StickerAssets;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> fontPaths;
    /**
     * -1 until FontSelectListener records a tapped position.
     */
    public int selectedPosition = -1;

    public FontAdapter(Context context) {
        // Paths are sorted and relative to the assets root, the form createFromAsset expects. The
        // list is empty if the folder can't be listed.
        fontPaths = StickerAssets.list(context, "fonts");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setPadding(24, 24, 24, 24);
        textView.setText("Abc");
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    /**
     * The typeface is created from assets again on every bind, including each time a recycled view
     * is reused.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(
            holder.itemView.getContext().getAssets(), fontPaths.get(position)));
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }
}

/*
 * Shows one plain square swatch per colour resource in StickerAssets.colors, in that array's
 * order. A tapped position therefore indexes the same array that ColorSelectListener reads.
 */
package invitation.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import invitation.app.data.StickerAssets;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 stands for no swatch chosen.
     */
    public int selectedColor = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        // Swatches are squares as tall as the list, so the RecyclerView needs a fixed height in
        // its layout params.
        int size = parent.getLayoutParams().height;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(
            holder.itemView.getContext(), StickerAssets.colors[position]));
    }

    @Override
    public int getItemCount() {
        return StickerAssets.colors.length;
    }
}

/*
 * Shows the fixed invitation phrases from StickerAssets.quotes, one padded TextView per phrase, in
 * list order.
 */
package invitation.app.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import invitation.app.data.StickerAssets;

public class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // These padding values are pixels, not dp.
        textView.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(StickerAssets.quotes.get(position));
    }

    @Override
    public int getItemCount() {
        return StickerAssets.quotes.size();
    }
}

/*
 * Shows each image under the assets textures folder as a stretched square thumbnail loaded through
 * Glide. texturePaths holds asset URIs rather than bare paths, so the same strings serve this list
 * and TextureSelectListener's load of the full bitmap.
 */
package invitation.app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import invitation.app.data.StickerAssets;

import java.util.ArrayList;
import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> texturePaths = new ArrayList<>();
    /**
     * -1 until TextureSelectListener records a tapped position.
     */
    public int selectedPosition = -1;

    public TextureAdapter(Context context) {
        for (String path : StickerAssets.list(context, "textures")) {
            // The prefix turns a path relative to the assets root into a URI that Glide can load
            // from the packaged assets.
            texturePaths.add("file:///android_asset/" + path);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = parent.getLayoutParams().height;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // FIT_XY stretches each texture to fill the square, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide ties the request to the view, so when a view is recycled its earlier load is
        // replaced rather than arriving late.
        Glide.with(holder.itemView).load(texturePaths.get(position))
            .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return texturePaths.size();
    }
}

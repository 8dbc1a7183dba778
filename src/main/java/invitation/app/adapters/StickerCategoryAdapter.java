/*
 * Decodes every image under the assets stickers folder into memory once, while the adapter is
 * built, and shows them as square thumbnails. Tapping a thumbnail adds a new movable sticker of
 * that bitmap to the editing activity's sticker view. The stickers list is both the adapter's data
 * and the source for each added sticker, so one Bitmap object backs a thumbnail and every sticker
 * made from it.
 */
package invitation.app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.DrawableSticker;

import invitation.app.data.StickerAssets;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker panel, sorted so that each category (the name's prefix) stands together.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final EditActivity context;
    public final List<Bitmap> stickers = new ArrayList<>();

    public StickerCategoryAdapter(Activity context) {
        // The cast ties the adapter to EditActivity; any other Activity throws ClassCastException
        // here.
        this.context = (EditActivity) context;
        for (String path : StickerAssets.list(context, "stickers")) {
            try (InputStream in = context.getAssets().open(path)) {
                // decodeStream returns null for a file it can't decode, and that null is still
                // added, so the cell shows no image.
                stickers.add(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // A file that can't be opened is left out, so later stickers move up one position.
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = parent.getLayoutParams().height;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The holder is final so the click listener can ask it for its position at tap time, not
        // the position it was created for.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) {
        };
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = stickers.get(holder.getAdapterPosition());
                // Each tap builds a new sticker, so tapping twice adds two independent stickers
                // over the same bitmap.
                context.stickerView.addSticker(
                    new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap)));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(stickers.get(position));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}

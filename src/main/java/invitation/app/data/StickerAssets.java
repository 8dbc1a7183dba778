/*
 * Holds the fixed content that the editing panels share: preset phrases, the palette of
 * text-colour resources, and a helper that lists an assets folder as sorted paths. Adapters and
 * style listeners index colors and the list results by the same position, so the order has to
 * match on both sides.
 */
package invitation.app.data;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quarorio.birthdayinvitationmaker.R;

public final class StickerAssets {

    public static final List<String> quotes = Arrays.asList(
        "You're invited!",
        "Join us for a birthday party",
        "Let's celebrate together",
        "Cake, fun and friends",
        "Please come and celebrate with us");

    public static final int[] colors = {
        R.color.text_black, R.color.text_white, R.color.text_red, R.color.text_pink,
        R.color.text_blue, R.color.text_green, R.color.text_gold};

    // Sorted paths such as "fonts/DejaVuSerif.ttf"
    public static List<String> list(Context context, String folder) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            // Sorting gives a stable alphabetical order, and adapter positions depend on it.
            Arrays.sort(names);
            for (String name : names) {
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            // A folder that can't be listed yields an empty list, so its panel shows no items.
            e.printStackTrace();
        }
        return paths;
    }
}

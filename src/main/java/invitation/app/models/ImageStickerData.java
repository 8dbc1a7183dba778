/*
 * Serialisable saved state of one image sticker: its encoded image bytes, nine matrix values and
 * two flags.
 */
package invitation.app.models;

import java.io.Serializable;

public class ImageStickerData implements Serializable {

    public float[] matrixValues = new float[9];
    public byte[] imageBytes;
    public boolean posX, posY;
}

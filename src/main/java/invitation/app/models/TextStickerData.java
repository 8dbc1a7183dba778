/*
 * Serialisable saved state of one text sticker: text, colour, optional texture bytes and font
 * path, two flags and nine matrix values.
 */
package invitation.app.models;

import java.io.Serializable;

public class TextStickerData implements Serializable {

    public float[] matrixValues = new float[9];
    public int textColor;
    public byte[] textureBytes;
    public boolean textWidth, textHeight;
    public String fontPath;
    public String text;
}

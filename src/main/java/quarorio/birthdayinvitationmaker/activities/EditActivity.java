/*
 * Runs the invitation editor: a frame image loaded from a url or a saved draft, an optional photo
 * slot chosen by the template id, and a StickerView holding image and text stickers that the user
 * adds through dialogs and the gallery. A new invitation has galleryIndex -1 and loads its frame
 * through loadFrameImage, which derives templateId and then calls inflateTemplateView. A saved
 * draft is read from the stored "galleryList" and its frame bytes are shown directly. Gallery
 * picks return through onActivityResult, are cropped to a square by UCrop, and go to the photo
 * slot or become a new sticker, depending on photoReplaced. SaveTask turns each drawable and text
 * sticker, the rendered preview, the frame and the photo matrix into the InvitationDraft, writes
 * the list back and opens ViewActivity on the saved entry.
 */
package quarorio.birthdayinvitationmaker.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import d.e.a.a.f_2;

import invitation.app.listeners.ChangeImageListener;
import invitation.app.listeners.CancelImageListener;
import invitation.app.listeners.ColorSelectListener;
import invitation.app.listeners.DateClickListener;
import invitation.app.listeners.DeleteImageListener;
import invitation.app.listeners.FontSelectListener;
import invitation.app.listeners.InitStickerRunnable;
import invitation.app.listeners.MoreOptionsListener;
import invitation.app.listeners.ScheduleSubmitListener;
import invitation.app.listeners.SectionToggleListener;
import invitation.app.listeners.ShowDrawableRunnable;
import invitation.app.listeners.StickerEventListener;
import invitation.app.listeners.TextureSelectListener;
import invitation.app.listeners.TimeClickListener;

import invitation.app.adapters.ColorAdapter;
import invitation.app.adapters.FontAdapter;
import invitation.app.adapters.QuoteAdapter;
import invitation.app.adapters.StickerCategoryAdapter;
import invitation.app.adapters.TextureAdapter;

import invitation.app.models.ImageStickerData;
import invitation.app.models.InvitationDraft;
import invitation.app.models.TextStickerData;

import invitation.app.data.StickerAssets;

import invitation.app.utils.RecyclerItemClickListener;

import quarorio.birthdayinvitationmaker.App;
import quarorio.birthdayinvitationmaker.R;
import quarorio.birthdayinvitationmaker.views.ZoomImageView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so onCreate can register the activity itself on the five toolbar
 * buttons, with onClick dispatching on the view id.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used by onDestroy to cancel Volley requests in the shared App queue; only requests queued
     * with this same tag are affected.
     */
    public static final String TAG = EditActivity.class.getSimpleName();
    /**
     * Set to this in onCreate; the dialogs, adapters and Glide calls use it as their Context, so
     * it is null until onCreate has run.
     */
    public Activity context;
    public StickerView stickerView;
    public RecyclerView stickerRecycler;
    public ImageView frameImage;
    /**
     * Frame source, set from the launching intent's "url" extra or from a result with request code
     * 2; loadFrameImage reads it and derives templateId from its file name.
     */
    public String imageUrl = "";
    public RelativeLayout inflateContainer;
    public ZoomImageView photoView;
    public KProgressHUD loadingDialog;
    /**
     * Chooses where a cropped gallery image goes: true sends it to the photo slot, false adds it
     * as a new DrawableSticker. The photo tap sets it true and the iv_image button sets it false
     * before the gallery opens.
     */
    public boolean photoReplaced = false;
    /**
     * Replaced by fresh empty stickers each time showScheduleDialog runs; in edit mode the one
     * matching the type is then pointed at the selected sticker.
     */
    public TextSticker venueSticker, dateSticker, timeSticker;
    /**
     * -1 means a new invitation built from imageUrl; any other value is the draft's position in
     * the stored gallery list, which SaveTask removes before appending the updated copy.
     */
    public int galleryIndex = -1;
    public InvitationDraft invitation = new InvitationDraft();
    /**
     * Counts taps on the photo for the double-tap check in setPhotoClickListener; it goes back to
     * 0 after 250 ms or on the second tap.
     */
    public int tapCount = 0;
    /**
     * Texture chosen in the text sticker dialog and applied on set; it is cleared when the dialog
     * opens and when a plain color is picked, so color and texture never both come from one
     * dialog.
     */
    public Bitmap textureBitmap = null;
    /**
     * When true, the save button skips the date, time and venue prompt and saves straight away.
     */
    public boolean isSaved = false;
    /**
     * Rebuilt from scratch by SaveTask on each save and then assigned to the draft.
     */
    public List<ImageStickerData> imageStickers = new ArrayList<>();
    public List<TextStickerData> textStickers = new ArrayList<>();

    /**
     * Builds the non-cancelable dialog for venue, date and time. The three stickers are first
     * reset to empty TextStickers. With isEdit false (the save flow passes type -1) the sections
     * stay as the layout inflates them. With isEdit true every section and radio button is hidden
     * and then only the one matching type is shown, checked and filled from the selected sticker.
     * The font, color, texture, date, time and submit handlers are listener classes that receive
     * the radio group and the three input views.
     */
    public static void showScheduleDialog(
        final EditActivity mContext, final boolean isEdit,
        final int type) {

        final View view = LayoutInflater.from(mContext.context).inflate(
            R.layout.dialog_schedule_invitation, null);
        // Each call replaces these references, so stickers from an earlier call are no longer held
        // here; the sticker being edited is reassigned below.
        mContext.venueSticker = new TextSticker(mContext.context);
        mContext.venueSticker.text = "";
        mContext.dateSticker = new TextSticker(mContext.context);
        mContext.dateSticker.text = "";
        mContext.timeSticker = new TextSticker(mContext.context);
        mContext.timeSticker.text = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.context);
        builder.setView(view);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        final TextInputEditText edtVenue = view.findViewById(R.id.edtVenue);
        final CardView cdvDate = view.findViewById(R.id.cdvDate);
        final CardView cdvTime = view.findViewById(R.id.cdvTime);
        final CardView cdvVenue = view.findViewById(R.id.cdvVenue);
        final TextView txtDate = view.findViewById(R.id.txtDate);
        final TextView txtTime = view.findViewById(R.id.txtTime);
        RadioGroup rg = view.findViewById(R.id.radioGroup);
        RadioButton rbVenue = view.findViewById(R.id.rbVenue);
        RadioButton rbTime = view.findViewById(R.id.rbTime);
        RadioButton rbDate = view.findViewById(R.id.rbDate);
        rg.setOnCheckedChangeListener(new SectionToggleListener(
            mContext, cdvDate, cdvTime, cdvVenue));

        // Hiding everything first leaves one visible section after the switch; a type outside 0 to
        // 2 leaves all three hidden.
        if (isEdit) {
            cdvVenue.setVisibility(View.GONE);
            cdvTime.setVisibility(View.GONE);
            cdvDate.setVisibility(View.GONE);
            view.findViewById(R.id.fabDate).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.fabTime).setVisibility(View.INVISIBLE);
            rbVenue.setVisibility(View.GONE);
            rbVenue.setChecked(false);
            rbTime.setVisibility(View.GONE);
            rbTime.setChecked(false);
            rbDate.setVisibility(View.GONE);
            rbDate.setChecked(false);
            // 0 = venue, 1 = time, 2 = date
            switch (type) {
                case 0:
                    // Assumes the selected sticker is a TextSticker; any other sticker type would
                    // fail this cast.
                    mContext.venueSticker = (TextSticker) mContext.stickerView.getCurrentSticker();

                    cdvVenue.setVisibility(View.VISIBLE);
                    // Any "Venue : " prefix is removed so only the place name is edited; for
                    // example "Venue : City Hall" shows as "City Hall".
                    edtVenue.setText(mContext.venueSticker.text.replace("Venue : ", ""));
                    rbVenue.setVisibility(View.VISIBLE);
                    rbVenue.setChecked(true);
                    break;
                case 1:
                    mContext.timeSticker = (TextSticker) mContext.stickerView.getCurrentSticker();

                    cdvTime.setVisibility(View.VISIBLE);
                    txtTime.setText(mContext.timeSticker.text);
                    view.findViewById(R.id.fabTime).setVisibility(View.VISIBLE);
                    rbTime.setVisibility(View.VISIBLE);
                    rbTime.setChecked(true);
                    break;
                case 2:
                    mContext.dateSticker = (TextSticker) mContext.stickerView.getCurrentSticker();

                    cdvDate.setVisibility(View.VISIBLE);
                    txtDate.setText(mContext.dateSticker.text);
                    view.findViewById(R.id.fabDate).setVisibility(View.VISIBLE);
                    rbDate.setVisibility(View.VISIBLE);
                    rbDate.setChecked(true);
                    break;
            }
        }

        // A new FontAdapter is made for each dialog, so its selectedPosition does not carry over
        // from an earlier dialog.
        final RecyclerView rcvFonts = view.findViewById(R.id.rcvFonts);
        final FontAdapter fa = new FontAdapter(mContext.context);
        rcvFonts.setAdapter(fa);
        rcvFonts.addOnItemTouchListener(new RecyclerItemClickListener(
            mContext.context, new FontSelectListener(mContext, fa, rg, txtTime, txtDate, edtVenue)));

        RecyclerView rcvColors = view.findViewById(R.id.rcvColors);
        rcvColors.setAdapter(new ColorAdapter());
        rcvColors.addOnItemTouchListener(new RecyclerItemClickListener(
            mContext.context, new ColorSelectListener(mContext, rg, txtTime, txtDate, edtVenue)));

        RecyclerView rcvTexture = view.findViewById(R.id.rcvTexture);
        final TextureAdapter ta = new TextureAdapter(mContext.context);
        rcvTexture.setAdapter(ta);
        rcvTexture.addOnItemTouchListener(new RecyclerItemClickListener(
            mContext.context, new TextureSelectListener(mContext, ta, rg, txtTime, txtDate, edtVenue)));

        view.findViewById(R.id.fabDate).setOnClickListener(
            new DateClickListener(mContext, txtDate, cdvDate, view));

        view.findViewById(R.id.fabTime).setOnClickListener(
            new TimeClickListener(mContext, txtTime, cdvTime, view));

        view.findViewById(R.id.fabSubmit).setOnClickListener(
            new ScheduleSubmitListener(
                mContext, isEdit, type, edtVenue, txtTime, txtDate, dialog));

        dialog.show();
    }

    /**
     * Chooses the photo-slot layout for invitation.templateId: one group of ids uses view_stub_2,
     * another uses view_stub_3, id 68 uses view_stub_4, and any other id leaves the container
     * empty. templateId must be non-null because equals is called on it. When a stub is inflated,
     * photoView is bound to its photo_view and given its tap handler. When none is, the draft's
     * photo is cleared, so a template without a slot never saves one.
     */
    public final void inflateTemplateView() {
        // Clearing first means a template change drops the previous slot instead of stacking a
        // second one.
        inflateContainer.removeAllViews();
        View stubView = null;
        if (invitation.templateId.equals("61")
            || invitation.templateId.equals("62")
            || invitation.templateId.equals("64")
            || invitation.templateId.equals("65")
            || invitation.templateId.equals("66")
            || invitation.templateId.equals("67")
            || invitation.templateId.equals("69")
            || invitation.templateId.equals("70")
            || invitation.templateId.equals("72")
            || invitation.templateId.equals("77")) {
            stubView = getLayoutInflater()
                .inflate(R.layout.view_stub_2, inflateContainer, false);
            inflateContainer.addView(stubView);
        } else if (invitation.templateId.equals("63")
            || invitation.templateId.equals("71")
            || invitation.templateId.equals("73")
            || invitation.templateId.equals("74")
            || invitation.templateId.equals("75")
            || invitation.templateId.equals("76")
            || invitation.templateId.equals("78")) {
            stubView = getLayoutInflater()
                .inflate(R.layout.view_stub_3, inflateContainer, false);
            inflateContainer.addView(stubView);
        } else if (invitation.templateId.equals("68")) {
            stubView = getLayoutInflater()
                .inflate(R.layout.view_stub_4, inflateContainer, false);
            inflateContainer.addView(stubView);
        } else {
            inflateContainer.removeAllViews();
        }
        if (stubView != null) {
            photoView = stubView.findViewById(R.id.photo_view);
            // Must run after photoView is assigned; it picks single-tap or double-tap behaviour
            // depending on whether a photo already exists.
            setPhotoClickListener();
            if (invitation.getPhotoBitmap() != null) {
                photoView.setImageBitmap(invitation.getPhotoBitmap());
                // Restore the saved position and zoom of the photo
                Matrix matrix = new Matrix();
                // matrixValues is the nine-value array that SaveTask filled with getValues, so the
                // photo returns to its saved pan and zoom.
                matrix.setValues(invitation.matrixValues);
                photoView.setImageMatrix(matrix);
                photoView.invalidate();
            }
        } else {
            invitation.setPhotoBitmap(null);
        }
    }

    /**
     * Shows the loading dialog and loads imageUrl into frameImage with Glide, asking for a 20%
     * thumbnail first. Only when the full image is ready does it derive templateId and inflate the
     * matching photo slot, so the slot always follows the frame that was actually loaded. On
     * failure the spinner is closed and the error message is shown in a snackbar, leaving
     * templateId and the slot as they were.
     */
    public final void loadFrameImage() {
        loadingDialog.show();

        RequestBuilder<Drawable> rb = Glide.with(context).load(imageUrl);
        rb.thumbnail(.2f);
        rb.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {

                loadingDialog.dismiss();

                // Template id is the file name of the url without extension and leading zeros
                invitation.templateId = imageUrl
                    .substring(imageUrl.lastIndexOf('/') + 1,
                        imageUrl.lastIndexOf('.') == -1 ?
                            imageUrl.length() : imageUrl.lastIndexOf('.'))
                    .replaceFirst("^0+(?!$)", "");

                inflateTemplateView();
                // Returning false lets Glide still put the drawable into frameImage.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource) {

                loadingDialog.dismiss();
                Snackbar
                    .make(
                        findViewById(R.id.cl_snack_bar),
                        e.getMessage(), Snackbar.LENGTH_SHORT)
                    .show();
                // Returning false lets Glide carry on with its own failure handling for the
                // target.
                return false;
            }

        });
        rb.into(frameImage);

    }

    /**
     * Opens the text sticker dialog. In edit mode the input is pre-filled from the selected
     * TextSticker: its text, its shader if it has one or otherwise a color resolved from its v
     * field, and the font asset named by its u field when that is not empty. Quote, font, color
     * and texture taps only change the preview in edtText and the adapters' selection fields.
     * Nothing reaches the sticker until the set button, which writes the text and whichever
     * choices were made, then replaces the selected sticker or adds a new one.
     */
    public final void showTextStickerDialog(final boolean isEdit) {
        View view = LayoutInflater.from(context).
            inflate(R.layout.dialog_text_sticker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        final EditText edtText = view.findViewById(R.id.edtText);
        RecyclerView rcvQuotes = view.findViewById(R.id.rcvQuotes);
        rcvQuotes.setAdapter(new QuoteAdapter());
        RecyclerView rcvFonts = view.findViewById(R.id.rcvFonts);
        final FontAdapter fa = new FontAdapter(context);
        rcvFonts.setAdapter(fa);
        RecyclerView rcvColors = view.findViewById(R.id.rcvColors);
        final ColorAdapter ca = new ColorAdapter();
        rcvColors.setAdapter(ca);
        RecyclerView rcvTexture = view.findViewById(R.id.rcvTexture);
        final TextureAdapter ta = new TextureAdapter(context);
        rcvTexture.setAdapter(ta);
        // Reset so a texture picked in an earlier dialog is not applied to this sticker.
        textureBitmap = null;
        if (isEdit) {
            TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
            edtText.setText(textSticker.text);
            // A sticker without a shader is previewed with its color, so any shader on the input
            // paint is cleared first; with a shader, the same shader is reused on the preview
            // paint.
            if (textSticker.textPaint.getShader() == null) {
                edtText.getPaint().setShader(null);
                edtText.setTextColor(ContextCompat.
                    getColor(context, textSticker.v));
            } else {
                edtText.getPaint().setShader(textSticker.textPaint.getShader());
            }
            if (!TextUtils.isEmpty(textSticker.u)) {
                edtText.setTypeface(Typeface.createFromAsset(
                    context.getAssets(), textSticker.u));
            }
        }

        rcvQuotes.addOnItemTouchListener(
            new RecyclerItemClickListener(
                context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped position is used directly as an index into StickerAssets.quotes.
                    edtText.setText(StickerAssets.quotes.get(position));
                }
            }));

        rcvFonts.addOnItemTouchListener(
            new RecyclerItemClickListener(
                context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Stored so the set button applies the same font path to the sticker.
                    fa.selectedPosition = position;
                    edtText.setTypeface(
                        Typeface.createFromAsset(
                            context.getAssets(),
                            fa.fontPaths.get(fa.selectedPosition)));
                }
            }));
        rcvColors.addOnItemTouchListener(
            new RecyclerItemClickListener(
                context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Picking a color drops any texture: both the field and the preview shader are
                    // cleared, so on set only the color is applied.
                    textureBitmap = null;
                    edtText.getPaint().setShader(null);
                    ca.selectedColor = position;
                    // The position indexes StickerAssets.colors, whose entries are resolved here
                    // as color resources.
                    edtText.setTextColor(getResources().
                        getColor(StickerAssets.colors[position]));
                }
            }));
        rcvTexture.addOnItemTouchListener(
            new RecyclerItemClickListener(
                context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ta.selectedPosition = position;
                    // The texture loads asynchronously and the shader is applied only when the
                    // bitmap arrives, so a set tap before then uses whatever textureBitmap holds
                    // at that moment.
                    RequestBuilder<Bitmap> rb = Glide.with(context).asBitmap();
                    rb.load(ta.texturePaths.get(ta.selectedPosition));
                    rb.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap>
                                                        transition) {
                            textureBitmap = resource;
                            // REPEAT in both directions tiles the texture across the whole text,
                            // however large it is.
                            BitmapShader shader = new BitmapShader(
                                textureBitmap, Shader.TileMode.REPEAT,
                                Shader.TileMode.REPEAT);
                            edtText.getPaint().setShader(shader);
                            // Setting the same text again makes the EditText redraw with the new
                            // shader.
                            edtText.setText(edtText.getText());
                        }
                    });
                }
            }));

        view.findViewById(R.id.fabCancel).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        view
            .findViewById(R.id.fabSet)
            .setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input shows an error and keeps the dialog open; no sticker is
                        // created or changed.
                        if (TextUtils.isEmpty(edtText.getText())) {
                            edtText.setError(getString(R.string.empty));
                        } else {
                            TextSticker textSticker;
                            if (isEdit) {
                                // In edit mode the selected sticker object itself is modified
                                // rather than a new one being built.
                                textSticker = (TextSticker) stickerView
                                    .getCurrentSticker();
                            } else {
                                textSticker = new TextSticker(context);
                            }
                            textSticker.text = edtText.getText().toString();
                            // Each choice is applied only if it was made: a color or font index of
                            // -1, or a null texture, skips that call and leaves the sticker's
                            // existing value, so an edited sticker keeps its earlier styling.
                            if (ca.selectedColor != -1) {
                                textSticker.q(
                                    StickerAssets.colors[ca.selectedColor]);
                            }
                            if (textureBitmap != null) {
                                textSticker.p(textureBitmap);
                            }
                            if (fa.selectedPosition != -1) {
                                textSticker.r(
                                    fa.fontPaths.get(fa.selectedPosition));
                            }
                            textSticker.o(72);
                            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                            textSticker.n();
                            if (isEdit) {
                                stickerView.replace(textSticker);
                            } else {
                                stickerView.addSticker(textSticker);
                            }
                            stickerView.invalidate();
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Handles three request codes, and only when resultCode is RESULT_OK. Code 1 is the gallery
     * pick from pickImageFromGallery, which is passed to UCrop. Code 2 carries a new frame url in
     * its "url" extra and reloads the frame. UCrop.REQUEST_CROP delivers the cropped file, which
     * Glide loads and routes by photoReplaced. Cancelled results and other codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A result with no data or no Uri is ignored, so the crop screen does not
                    // open.
                    if (data != null && data.getData() != null) {
                        // The crop is locked to a 1:1 aspect and capped at 512 by 512 pixels, so
                        // the photo slot and image stickers both get a square image of at most
                        // that size.
                        UCrop.of(data.getData(), f_2.b(context))
                            .withAspectRatio(1f, 1f)
                            .withMaxResultSize(512, 512)
                            .start(context);
                    }
                    break;
                case 2:
                    imageUrl = data.getStringExtra("url");
                    // Reloading the frame also derives templateId again and rebuilds the photo
                    // slot for the new template.
                    loadFrameImage();
                    break;
                case UCrop.REQUEST_CROP:
                    RequestBuilder<Drawable> rb = Glide
                        .with(context)
                        .asDrawable();
                    rb.load(UCrop.getOutput(data));

                    rb.into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                                    Transition<? super Drawable>
                                                        transition) {
                            // True only when the pick started from the photo slot; otherwise the
                            // image becomes a new sticker on the canvas.
                            if (photoReplaced) {
                                photoView.setImageDrawable(resource);
                                // Posted to the photo view's queue, so it runs after this callback
                                // returns and the new drawable is already set.
                                photoView.post(
                                    new ShowDrawableRunnable(EditActivity.this, resource));
                            } else {
                                DrawableSticker drawableSticker = new DrawableSticker(resource);
                                stickerView.addSticker(drawableSticker);
                            }
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Back first closes the sticker picker when it is open. Otherwise it asks whether to save,
     * exit without saving, or stay. Save runs SaveTask, which finishes the activity after a
     * successful write; exit finishes straight away; cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (stickerRecycler.getVisibility() == View.VISIBLE) {
            stickerRecycler.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.are_you_sure_you_want_to_go_back);
            builder.setIcon(R.drawable.ic_error_outline);
            builder.setPositiveButton(R.string.save,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SaveTask(null)
                            .execute();
                    }
                });
            builder.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the toolbar buttons registered in onCreate; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_sticker:
                // The sticker button toggles the picker, and a new StickerCategoryAdapter is set
                // each time it opens.
                if (stickerRecycler.getVisibility() == View.VISIBLE) {
                    stickerRecycler.setVisibility(View.GONE);
                } else {
                    stickerRecycler.setVisibility(View.VISIBLE);
                    stickerRecycler.setAdapter(
                        new StickerCategoryAdapter(context));
                }
                break;
            case R.id.iv_quote:
                showTextStickerDialog(false);
                break;
            case R.id.iv_more:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // MoreOptionsListener receives the index of the tapped label, so the order here,
                // date and time first and then template change, is what it sees.
                builder.setItems(new CharSequence[]{
                    getString(R.string.set_date_time), getString(R.string.change_template)},
                    new MoreOptionsListener(this));
                builder.show();
                break;
            case R.id.iv_image:
                // Cleared so the cropped result is added as a sticker rather than replacing the
                // photo.
                photoReplaced = false;
                pickImageFromGallery();
                break;
            case R.id.iv_save:
                // A template with a photo slot has a child in inflateContainer, and saving is
                // refused until a photo is placed there; templates without a slot skip this check.
                if (inflateContainer.getChildCount() > 0 &&
                    (invitation.getPhotoBitmap() == null)) {
                    Snackbar.make(findViewById(R.id.cl_snack_bar),
                        "Please add profile..!", Snackbar.LENGTH_LONG).show();
                } else {
                    // An unsaved draft is first offered the schedule dialog in create mode with
                    // type -1, and declining saves directly.
                    if (isSaved) {
                        new SaveTask(null).execute();
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context)
                            .setTitle(R.string.alert);
                        builder1.setMessage(getResources().getString(R.string.time_date_vanue));
                        builder1.setIcon(R.drawable.ic_alarm);
                        builder1.setPositiveButton(R.string.ok_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditActivity.showScheduleDialog(EditActivity.this, false, -1);
                            }
                        });
                        builder1.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new SaveTask(null).execute();
                            }
                        });
                        builder1.show();
                    }
                }
                break;
        }
    }

    /**
     * Sets up a full-screen window, reads galleryIndex and url from the intent, prepares the
     * non-cancellable loading dialog, binds the views, registers the toolbar buttons and
     * configures the sticker view. It then either loads a new frame from the url or restores a
     * saved draft.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        setContentView(R.layout.activity_edit);
        // Assigned after setContentView and before any dialog or Glide call, since they all use
        // context.
        context = this;

        f_2.e(this);

        // Without the extra, the default -1 selects the new-invitation path.
        galleryIndex = getIntent().getIntExtra("galleryIndex", -1);
        imageUrl = getIntent().getStringExtra("url");

        loadingDialog = new KProgressHUD(this);
        loadingDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        loadingDialog.setDimAmount(0.5f);
        loadingDialog.setLabel(getString(R.string.please_wait));
        loadingDialog.setCancellable(false);

        stickerView = findViewById(R.id.sticker_view);
        frameImage = findViewById(R.id.iv_frame);
        stickerRecycler = findViewById(R.id.rv_sticker);
        inflateContainer = findViewById(R.id.rl_inflate);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_quote).setOnClickListener(this);
        findViewById(R.id.iv_sticker).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);


        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerEventListener(this));

        // -1 means a fresh invitation whose frame and template come from imageUrl; otherwise the
        // draft is read from storage.
        if (galleryIndex == -1) {
            loadFrameImage();
        } else {
            loadingDialog.show();
            try {
                List<InvitationDraft> invitationList = (List<InvitationDraft>) f_2
                    .g(context, "galleryList");
                // The saved draft replaces the empty default and brings its templateId, frame
                // bytes, photo and sticker lists.
                invitation = invitationList.get(galleryIndex);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            // The slot is inflated from the draft's stored templateId, so no url parsing is needed
            // on this path.
            inflateTemplateView();
            RequestBuilder<Drawable> rb = Glide.with(context).load(
                invitation.frameBytes);
            rb.thumbnail(.2f);
            rb.into(frameImage);

            // Posting to stickerView queues the sticker restore so it runs after onCreate returns
            // rather than during it.
            stickerView.post(new InitStickerRunnable(this));
        }
    }

    /**
     * Requests tagged with TAG are cancelled before the activity is destroyed, so their responses
     * are dropped; a null queue is skipped.
     */
    @Override
    public void onDestroy() {
        RequestQueue requestQueue = App.getInstance().requestQueue;
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
        super.onDestroy();
    }

    /**
     * Sets the photo slot's tap behaviour from the current draft. With no photo, a single tap sets
     * photoReplaced and opens the gallery. With a photo, a double tap opens a dialog offering
     * change, delete or cancel through listener classes. The behaviour is fixed when this runs, so
     * it must be called again after the photo is added or removed.
     */
    public void setPhotoClickListener() {
        if (invitation.getPhotoBitmap() == null) {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoReplaced = true;
                    pickImageFromGallery();
                }
            });
        } else {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap within 250 ms opens the options dialog
                    if (++tapCount == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tapCount = 0;
                            }

                        }, 250);
                    } else if (tapCount == 2) {
                        tapCount = 0;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.choose_an_option);
                        builder.setMessage(getResources().getString(
                            R.string.what_you_want_to_do_with_image));
                        builder.setCancelable(true);
                        builder.setPositiveButton(R.string.change, new ChangeImageListener(EditActivity.this));
                        builder.setNegativeButton(R.string.delete, new DeleteImageListener(EditActivity.this));
                        builder.setNeutralButton(R.string.cancel, new CancelImageListener(EditActivity.this));
                        builder.show();
                    }
                }
            });
        }

    }

    /**
     * Opens a chooser for any image type with request code 1, which onActivityResult sends to
     * UCrop; the photoReplaced value set by the caller decides where the crop ends up.
     */
    public final void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * Saves the draft off the main thread while the loading dialog is shown: onPreExecute shows
     * the spinner and hides the sticker picker, and the cancel and completion callbacks dismiss
     * it.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        public SaveTask(StickerEventListener listener) {
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            loadingDialog.dismiss();
        }

        @Override
        public void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            loadingDialog.dismiss();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            stickerRecycler.setVisibility(View.GONE);
        }

        /**
         * Converts each DrawableSticker and TextSticker on the canvas into data objects, renders
         * the canvas and the frame to PNG bytes and stores the photo matrix. It then reads the
         * stored list, puts the draft in it and writes it back. On a read failure it returns
         * without writing anything; on success it opens ViewActivity on the saved entry and
         * finishes.
         */
        @Override
        public Void doInBackground(Void... voids) {
            // New lists are made on each run, so stickers from an earlier save are not duplicated.
            imageStickers = new ArrayList<>();
            textStickers = new ArrayList<>();
            List<Sticker> stickers = stickerView.getStickersList();
            DrawableSticker drawableSticker;
            TextSticker textSticker;
            for (int i = 0; i < stickers.size(); i++) {
                // Stickers of any other type match neither branch and are not saved.
                if (stickers.get(i) instanceof DrawableSticker) {
                    drawableSticker = (DrawableSticker) stickers.get(i);
                    ImageStickerData image = new ImageStickerData();
                    // getValues copies the sticker's nine matrix values into the existing array.
                    drawableSticker.getMatrix().getValues(image.matrixValues);
                    // The drawable must be a BitmapDrawable for this cast. It is encoded as
                    // lossless PNG, where the quality value of 100 has no effect.
                    Bitmap bitmap = ((BitmapDrawable) drawableSticker.getDrawable())
                        .getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    image.imageBytes = stream.toByteArray();
                    // The flip flags are stored in posX and posY as they stand.
                    image.posX = drawableSticker.isFlippedHorizontally();
                    image.posY = drawableSticker.isFlippedVertically();

                    imageStickers.add(image);
                } else if (stickers.get(i) instanceof TextSticker) {
                    textSticker = (TextSticker) stickers.get(i);
                    TextStickerData text = new TextStickerData();
                    textSticker.getMatrix().getValues(text.matrixValues);
                    // The sticker's v and u fields and its text are copied as they are; the bitmap
                    // in w is stored as PNG bytes only when present, and otherwise textureBytes is
                    // not written.
                    text.textColor = textSticker.v;
                    if (textSticker.w != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        textSticker.w.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        text.textureBytes = stream.toByteArray();
                    }
                    text.textWidth = textSticker.isFlippedHorizontally();
                    text.textHeight = textSticker.isFlippedVertically();
                    text.fontPath = textSticker.u;
                    text.text = textSticker.text;

                    textStickers.add(text);
                }

            }
            invitation.imageStickerList = imageStickers;
            invitation.textStickerList = textStickers;


            // Renders the sticker view to a bitmap, which becomes the preview bytes.
            Bitmap bitmap = stickerView.createBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(
                Bitmap.CompressFormat.PNG, 100, stream);
            invitation.previewBytes = stream.toByteArray();

            // The creation timestamp is formatted but not stored
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());

            // The frame drawable must be a BitmapDrawable; storing its bytes lets a reopened draft
            // show the frame without the url.
            Bitmap frameBitmap = ((BitmapDrawable) frameImage.getDrawable()).getBitmap();
            ByteArrayOutputStream frameStream = new ByteArrayOutputStream();
            frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, frameStream);
            invitation.frameBytes = frameStream.toByteArray();
            // The photo matrix is saved only when there is a photo, and inflateTemplateView
            // restores it from these values.
            if (invitation.getPhotoBitmap() != null) {
                photoView.getImageMatrix().getValues(invitation.matrixValues);
            }
            List<InvitationDraft> galleryList = new ArrayList<>();
            try {
                galleryList = (List<InvitationDraft>) f_2.g(context, "galleryList");
            } catch (Exception e) {
                loadingDialog.dismiss();
                e.printStackTrace();
                return null;
            }
            // A missing stored list is treated as empty, so the first save creates it.
            if (galleryList == null) {
                galleryList = new ArrayList<>();
            }
            // An edited draft is removed from its old position and appended, so it always ends up
            // last. Example: editing index 0 of three drafts removes it, leaving two, then adds it
            // back as the third, at index 2.
            if (galleryIndex != -1) {
                galleryList.remove(galleryIndex);
            }
            galleryList.add(invitation);
            try {
                f_2.j(context, "galleryList", galleryList);
                loadingDialog.dismiss();

                Intent intent = new Intent(context, ViewActivity.class);
                // The saved draft is the last element, so size minus one is its index; with three
                // drafts that is 2.
                intent.putExtra("galleryIndex", galleryList.size() - 1);
                startActivity(intent);
                // Finishing removes the editor from the back stack, so back from ViewActivity does
                // not return to it.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
            return null;
        }
    }
}

/*
 * Shows one saved draft full-screen as a decoded image and hands the same index to the editor when
 * tapped. The index arrives as the "galleryIndex" extra, and the draft list is read from storage
 * under the key "galleryList". Any failure to read or decode closes the screen instead of
 * crashing.
 */
package quarorio.birthdayinvitationmaker.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import d.e.a.a.f_2;

import invitation.app.models.InvitationDraft;

import java.util.List;

/**
 * Shows the saved preview of the draft at "galleryIndex"; a tap reopens that draft in the editor.
 */
public class ViewActivity extends AppCompatActivity implements View.OnClickListener {

    public int galleryIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 default means a missing extra makes get(-1) throw below. That exception lands in
        // the catch and closes the screen.
        galleryIndex = getIntent().getIntExtra("galleryIndex", -1);
        ImageView preview = new ImageView(this);
        try {
            // Before any save the read gives null, as the tests' drafts helper asserts. A null
            // list then fails on get and is handled by the same catch.
            List<InvitationDraft> invitationList = (List<InvitationDraft>) f_2
                .g(this, "galleryList");
            byte[] bytes = invitationList.get(galleryIndex).previewBytes;
            preview.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        preview.setOnClickListener(this);
        setContentView(preview);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, EditActivity.class)
            .putExtra("galleryIndex", galleryIndex));
        // A new save moves the draft, so this index would go stale.
        finish();
    }
}

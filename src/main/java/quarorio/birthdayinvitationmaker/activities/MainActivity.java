/*
 * Builds the launcher's whole screen in code: a ListView over the frame asset paths from
 * StickerAssets.list, with this activity as its item-click listener. The frames field is filled
 * once in onCreate and read on every click, so list positions and frames indices always match. A
 * tapped path becomes an asset URL that goes one of two ways. It is handed back to a caller that
 * asked for a result, or it is sent into EditActivity under the same "url" extra.
 */
package quarorio.birthdayinvitationmaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import invitation.app.data.StickerAssets;

import java.util.List;

/**
 * The launcher: lists the bundled frames. A tap opens the editor on the frame, or returns its URL
 * in the "url" extra when this screen was started for a result.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public List<String> frames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries are paths from the asset root, not bare file names. The launcher test expects
        // entry 1 to yield frames/0061.png after the prefix below.
        frames = StickerAssets.list(this, "frames");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, frames));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = "file:///android_asset/" + frames.get(position);
        // getCallingActivity is non-null only when this screen was started for a result. The
        // editor's change-template item starts it that way with request code 2, and the test
        // confirms the result branch by setting a calling activity.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("url", url));
            finish();
        } else {
            startActivity(new Intent(this, EditActivity.class).putExtra("url", url));
        }
    }
}

/*
 * Shows each dialog fragment over MainActivity and drives its views. idleMainLooper after show and
 * after a click runs the pending fragment transactions, so getDialog has views and isAdded
 * reflects dismissal. The text editor must open prefilled, pass the edited text to its listener
 * once, and then remove itself. The sticker editor must list FontCache's fonts and close on done.
 */
package minebex.girdpicture.photoframeart.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.activity.MainActivity;
import minebex.girdpicture.photoframeart.util.FontCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

    @Test
    public void textEditorHandsTheEditedTextToOnDone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextEditorDialogFragment editor = TextEditorDialogFragment.show(activity, "Hello");
        final List<String> done = new ArrayList<>();
        // The listener is set before the looper runs, so it is in place when done is clicked.
        editor.setOnTextEditorListener(done::add);
        ShadowLooper.idleMainLooper();

        EditText input = editor.getDialog().findViewById(R.id.add_text_edit_text);
        assertEquals("Hello", input.getText().toString());
        input.setText("Hello world");
        editor.getDialog().findViewById(R.id.add_text_done_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, done.size());
        assertEquals("Hello world", done.get(0));
        assertFalse(editor.isAdded());
    }

    @Test
    public void stickerEditorListsTheFontsAndDoneClosesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StickerEditorDialogFragment fragment = StickerEditorDialogFragment.show(activity, "Hi");
        ShadowLooper.idleMainLooper();

        RecyclerView fonts = fragment.getDialog().findViewById(R.id.rv_font);
        // The font list is measured and laid out by hand so that its first child row exists to
        // read.
        fonts.measure(0, 0);
        fonts.layout(0, 0, 1000, 1000);
        assertEquals(FontCache.getListFont().size(), fonts.getAdapter().getItemCount());
        assertEquals(FontCache.getListFont().get(0), ((TextView) fonts.getChildAt(0)).getText().toString());
        assertTrue(fragment.isAdded());
        fragment.getDialog().findViewById(R.id.iv_textcustom_done).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(fragment.isAdded());
    }
}

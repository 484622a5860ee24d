/*
 * Tests MainActivity and the shared contacts helpers against a real contacts.db under Robolectric.
 * store() and photo() create rows and photo files that BegaBaaTest also uses. The tests check that
 * the service is started, that each row shows either a photo or a first letter, that delete
 * removes the row and restarts the activity without animation, that an unreadable photo leaves a
 * null bitmap, and that every adapter's clearAdapter() empties the list it was given.
 */
package com.velvanex.quickpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Only id, name and uri are written, so pic reads back null and ci reads back 0. A repeated id
     * makes insert() return -1 without throwing, and the first row stays.
     */
    static void store(Context context, int id, String name, String uri) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("uri", uri);
        // The helper is AutoCloseable, so the database closes before the test goes on.
        try (ContactsHandler handler = new ContactsHandler(context)) {
            handler.getWritableDatabase().insert("contacts", null, values);
        }
    }

    static String photo(Context context) throws Exception {
        File file = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    private static View row(MainActivity activity, int position) {
        // Idling first gives the RecyclerView its layout, so the view holder lookup below finds
        // the row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(Context context) {
        List<String> names = new ArrayList<>();
        // Reads the table afresh, so the result reflects deletes made through the UI.
        for (ContactsList contact : new ContactsHandler(context).getAllContacts()) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void startsTheOverlayAndListsTheFavouritesWithPhotoOrLetter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        store(context, 1, "Ann", photo(context));
        store(context, 2, "Bob", null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(BegaBaa.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        View withPhoto = row(activity, 0);
        assertEquals("Ann", ((TextView) withPhoto.findViewById(R.id.name)).getText().toString());
        // With a decoded photo, the letter view is hidden and the image view has a drawable.
        assertEquals(View.GONE, withPhoto.findViewById(R.id.letter2323).getVisibility());
        assertNotNull(((ImageView) withPhoto.findViewById(R.id.appicon)).getDrawable());
        TextView letter = (TextView) row(activity, 1).findViewById(R.id.letter2323);
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Without a photo, the row shows the first letter of the name.
        assertEquals("B", letter.getText().toString());
    }

    @Test
    public void deleteButtonRemovesThatFavouriteAndRestartsTheActivity() {
        Context context = RuntimeEnvironment.getApplication();
        store(context, 1, "Ann", null);
        store(context, 2, "Bob", null);
        store(context, 3, "Cid", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Row 1 is Bob, because rows follow id order; checkBox1 is that row's delete control.
        row(activity, 1).findViewById(R.id.checkBox1).performClick();

        assertEquals(List.of("Ann", "Cid"), names(context));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The activity restarts with NO_ANIMATION, so refreshing the list does not play a
        // transition.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesTheContactWithoutABitmap() {
        Context context = RuntimeEnvironment.getApplication();
        // The URI is well formed but points at no file, so opening it fails and the photo becomes
        // null.
        store(context, 1, "Ann", "file:///no/such/photo.png");

        ContactsList contact = new ContactsHandler(context).getAllContacts().get(0);

        // The URI is kept even though its photo could not be read.
        assertEquals("file:///no/such/photo.png", contact.getUri());
        assertNull(contact.getBitmap());
    }

    @Test
    public void clearAdapterEmptiesEachList() {
        Context context = RuntimeEnvironment.getApplication();
        List<List<ContactsList>> lists = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each adapter gets its own mutable list, because the assertion below expects
            // clearAdapter() to empty the very list that was passed in.
            lists.add(new ArrayList<>(List.of(new ContactsList(1, "Ann", null, null, null, 0))));
        }
        new ConAdapterDel(context, lists.get(0)).clearAdapter();
        new ContactsAdapter(context, lists.get(1)).clearAdapter();
        new ContactsAdapter2(context, lists.get(2)).clearAdapter();
        new ContactsAdapter2a(context, lists.get(3)).clearAdapter();

        for (List<ContactsList> list : lists) {
            assertTrue(list.isEmpty());
        }
    }
}

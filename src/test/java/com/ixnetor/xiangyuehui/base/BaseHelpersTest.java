/*
 * Checks two shared helpers on plain input, with no server involved. jsonObjectToBean is called on
 * bare instances of the three bases with a reply holding only a result field. The image path
 * lookup runs against a content provider that returns a cursor with no rows. NoRows is registered
 * under the "picks" authority, so ImagePicker and ContentUriUtils query it through the app's
 * resolver.
 */
package com.ixnetor.xiangyuehui.base;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.image.ImagePicker;
import com.ixnetor.xiangyuehui.utils.ContentUriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared helpers on plain input: the bean conversion of the three bases, and a picked image the provider has no row for. */
@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    /** A media provider that finds nothing: an empty result with the asked columns. */
    public static class NoRows extends ContentProvider {
        /**
         * A MatrixCursor over the asked projection has the columns a lookup reads but no row, so
         * moving to the first row fails and no path can be read.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        public boolean onCreate() { return true; }
        /**
         * The remaining methods only satisfy ContentProvider; the tests only query.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void eachBaseConvertsAReplyToAResultInfo() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "200");
        // The bases are created with new, not built through Robolectric, so the conversion must
        // work without any lifecycle.
        assertNotNull(new BaseActivity().jsonObjectToBean(reply, UserInfo.class));
        assertNotNull(new BaseFragment().jsonObjectToBean(reply, UserInfo.class));
        assertNotNull(new BaseFragmentActivity().jsonObjectToBean(reply, UserInfo.class));
    }

    @Test
    public void aPickedImageWithoutARowGivesNoPath() {
        // create registers the provider under the "picks" authority, the authority of the uri
        // below.
        Robolectric.buildContentProvider(NoRows.class).create("picks");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picked = Uri.parse("content://picks/images/1");
        // A successful pick of a uri with no row must give null, not a path or an exception.
        assertNull(new ImagePicker(a).handleResult(2, Activity.RESULT_OK, new Intent().setData(picked), a));
        assertNull(ContentUriUtils.getRealPathFromUri(picked, a));
        assertNull(ContentUriUtils.getRealPathFromUri(Uri.parse("content://nobody/images/1"), a)); // no provider, no cursor
    }
}

/*
 * Runs on Robolectric the library code that needs Android: the SQLite statement wrappers on an
 * in-memory database, the lerp helpers, the children-alpha property, theme dimension and
 * font-scale lookups, and a tintable image view. The config uses a plain Application and xhdpi,
 * density 2, so pixel sizes are exact. The font-scale test resets the scale to 1 before it reads
 * text appearances.
 */
package library;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.anim.ChildrenAlphaProperty;
import app.anim.InterpolatorUtils;
import app.theme.TextAppearance;
import app.theme.ThemeResources;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.customview.TintableImageView;
import java.lang.reflect.Constructor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Library pieces that run on Android: SQLite wrappers, animation helpers, theme lookups, views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class LibraryAndroidTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statementWrappersBindAndExecute() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, s TEXT, b BLOB, n TEXT, l INTEGER, d REAL)");
        // The wrapper class is package-private in another package, so reflection is used to reach
        // its constructor.
        Constructor<?> wrap = Class.forName("sqlite.FrameworkSQLiteStatement").getDeclaredConstructor(SQLiteStatement.class);
        wrap.setAccessible(true);
        SupportSQLiteStatement insert = (SupportSQLiteStatement) wrap.newInstance(db.compileStatement("INSERT INTO t (s, b, n, l, d) VALUES (?, ?, ?, ?, ?)"));
        insert.bindString(1, "text");
        insert.bindBlob(2, new byte[] {7, 8});
        insert.bindNull(3);
        insert.bindLong(4, 42L);
        insert.bindDouble(5, 1.5);
        // The first row in a new table gets row id 1, which executeInsert returns.
        assertEquals(1L, insert.executeInsert());
        insert.close();
        Cursor cursor = db.rawQuery("SELECT s, b, n, l, d FROM t", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("text", cursor.getString(0));
        assertArrayEquals(new byte[] {7, 8}, cursor.getBlob(1));
        assertTrue(cursor.isNull(2));
        assertEquals(42L, cursor.getLong(3));
        assertEquals(1.5, cursor.getDouble(4), 0);
        cursor.close();
        // The same wrapper runs an update; one row changes, and l goes from 42 to 43.
        SupportSQLiteStatement update = (SupportSQLiteStatement) wrap.newInstance(db.compileStatement("UPDATE t SET l = l + 1 WHERE id = 1"));
        assertEquals(1, update.executeUpdateDelete());
        assertEquals(43L, DatabaseUtils.longForQuery(db, "SELECT l FROM t", null));
        db.close();
    }

    @Test
    public void lerpsMapAndClamp() {
        assertEquals(2.5f, InterpolatorUtils.lerp(0, 10, 0.25f), 0);
        // Plain lerp does not clamp: a fraction of 1.5 gives 15.
        assertEquals(15f, InterpolatorUtils.lerp(0, 10, 1.5f), 0);
        // Maps the input range 10..20 onto 0..100, so 15 gives 50; 5 and 25 are clamped to 0 and
        // 100.
        assertEquals(50f, InterpolatorUtils.clampedLerp(0, 100, 10, 20, 15), 0);
        assertEquals(0f, InterpolatorUtils.clampedLerp(0, 100, 10, 20, 5), 0);
        assertEquals(100f, InterpolatorUtils.clampedLerp(0, 100, 10, 20, 25), 0);
        // 0 to 3 at 0.5 is 1.5, which comes out as 2, so the result is rounded rather than
        // truncated.
        assertEquals(2, InterpolatorUtils.lerpInt(0, 3, 0.5f));
    }

    @Test
    public void childrenAlphaPropertySetsAndReadsTheChildrensAlpha() {
        LinearLayout group = new LinearLayout(context);
        View first = new View(context);
        View second = new View(context);
        group.addView(first);
        group.addView(second);
        // With nothing set, the children keep the default alpha of 1.
        assertEquals(1f, ChildrenAlphaProperty.childrenAlpha.get(group), 0);
        ChildrenAlphaProperty.childrenAlpha.set(group, 0.25f);
        assertEquals(0.25f, first.getAlpha(), 0);
        assertEquals(0.25f, second.getAlpha(), 0);
        assertEquals(0.25f, ChildrenAlphaProperty.childrenAlpha.get(group), 0);
    }

    @Test
    public void themeResourcesReadARealTheme() {
        // TextAppearance.Medium is 18sp; sp is scaled by density (2) only, not by the font scale
        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(36, ThemeResources.getThemeDimensionPixelSize(context, android.R.style.TextAppearance_Medium, -1));
        // A theme id of 0 gives the fallback value.
        assertEquals(7, ThemeResources.getThemeDimensionPixelSize(context, 0, 7));
        // A scale of 1.5 counts as large but not extra large.
        assertTrue(ThemeResources.isLargeFontScale(context));
        assertFalse(ThemeResources.isExtraLargeFontScale(context));
        RuntimeEnvironment.setFontScale(1f);
        assertFalse(ThemeResources.isLargeFontScale(context));

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.textColorPrimary, android.R.attr.textAppearanceLarge});
        ColorStateList colors = ThemeResources.getColorStateList(context, ta, 0);
        assertEquals(ta.getColorStateList(0).getDefaultColor(), colors.getDefaultColor());
        TextAppearance large = ThemeResources.getTextAppearance(context, ta, 1);
        // 44 pixels is the large appearance's sp size doubled by density 2, now with font scale 1.
        assertEquals(44f, large.textSize, 0);
        assertNotNull(large.textColor);
        ta.recycle();
    }

    @Test
    public void tintableImageViewRetintsOnStateChange() {
        TintableImageView view = new TintableImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@android:color/primary_text_dark").build());
        // A white drawable gives the tint something to colour.
        view.setImageDrawable(new ColorDrawable(Color.WHITE));
        ColorStateList fromLayout = context.getColorStateList(android.R.color.primary_text_dark);
        view.setEnabled(false);
        // Once disabled, the filter uses the tint list's colour for the view's current state, in
        // SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(fromLayout.getColorForState(view.getDrawableState(), 0),
                PorterDuff.Mode.SRC_ATOP), view.getColorFilter());

        // A state list passed to setColorFilter replaces the tint from the layout: blue by
        // default, red when pressed.
        view.setColorFilter(new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE}));
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
        view.setPressed(true);
        // Pressing changes the drawable state, which applies the red filter.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
    }
}

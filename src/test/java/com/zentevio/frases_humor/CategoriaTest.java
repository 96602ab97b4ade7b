/*
 * Robolectric tests that build the Categoria list activity fresh, then check the rows it shows,
 * the intent each tapped row starts, and that back finishes it. The tap and list helpers each set
 * up a new activity. A row label such as the favourites count therefore reflects whatever
 * favorites() held before the call. favorites() opens the same preferences file as the activity,
 * by its FAVORITES name. FraseTest reuses all three helpers.
 */
package com.zentevio.frases_humor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CategoriaTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    static SharedPreferences favorites() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Categoria.FAVORITES, Context.MODE_PRIVATE);
    }

    /** Taps a row of a newly opened list and returns the intent that it started, if any. */
    static Intent tap(int row) {
        Categoria categoria = Robolectric.setupActivity(Categoria.class);
        ListView list = categoria.findViewById(R.id.miLista);
        // The view is null and both position and id are the row number, so the item-click listener
        // sees only the index.
        list.performItemClick(null, row, row);
        // Null when the tap started nothing, which the empty-favourites test relies on.
        return shadowOf(categoria).getNextStartedActivity();
    }

    static ListView list() {
        return Robolectric.setupActivity(Categoria.class).findViewById(R.id.miLista);
    }

    @Test
    public void listsTheCategoriesWithTheFavouritesCount() {
        ListView list = list();
        // Row 0 is the favourites row and the last index is 35.
        assertEquals(36, list.getCount());
        assertEquals("Favoritas (0)", list.getItemAtPosition(0));
        // The last row's text is element 35 of the categoria array.
        assertEquals(res.getStringArray(R.array.categoria)[35], list.getItemAtPosition(35));

        // commit writes synchronously, so the next list() already counts these two entries.
        favorites().edit().putString("a", "a").putString("b", "b").commit();
        // A fresh list() is needed because the count is read when the activity is set up.
        assertEquals("Favoritas (2)", list().getItemAtPosition(0));
    }

    @Test
    public void categoryRowsOpenFraseWithTheirOwnQuotes() {
        Intent first = tap(1);
        assertEquals(Frase.class.getName(), first.getComponent().getClassName());
        assertArrayEquals(res.getStringArray(R.array.auno), first.getStringArrayExtra("item"));
        // Row 1 carries array auno and row 34 array dcuatro.
        assertArrayEquals(res.getStringArray(R.array.dcuatro), tap(34).getStringArrayExtra("item"));
    }

    @Test
    public void favouritesRowShowsToastWhenEmptyElseOpensTheStoredOnes() {
        assertNull(tap(0));
        assertEquals("Aquí se guardarán tus frases favoritas", ShadowToast.getTextOfLatestToast());

        favorites().edit().putString("uno", "uno").putString("dos", "dos").commit();
        Intent intent = tap(0);
        assertEquals(Frase.class.getName(), intent.getComponent().getClassName());
        // Compared as sets, so the order of quotes in the extra does not matter.
        assertEquals(new HashSet<>(Arrays.asList("uno", "dos")),
                new HashSet<>(Arrays.asList(intent.getStringArrayExtra("item"))));
    }

    @Test
    public void lastRowViewsTheDeveloperPage() {
        Intent intent = tap(35);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
    }

    @Test
    public void backClosesTheList() {
        Categoria categoria = Robolectric.setupActivity(Categoria.class);
        categoria.onBackPressed();
        assertTrue(categoria.isFinishing());
    }
}

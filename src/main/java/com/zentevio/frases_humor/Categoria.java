/*
 * Shows the category list and opens Frase with the quote array picked by list position. onCreate
 * reads the category names from resources, appends the number of saved favorites to the first
 * entry, and maps each tapped position to a string array resource, to the favorites store or to an
 * external view intent. Favorites live in the SharedPreferences file named by FAVORITES, which
 * Frase writes with the quote text as key; the helpers here only read that file, counting its
 * entries, testing it for emptiness and copying its values out. Every path that shows quotes ends
 * in obtenerItem, which passes the array to Frase under the extra "item".
 */
package com.zentevio.frases_humor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Set de categorías actual
 *
 * Es una lista simple sobre la cual se tomará el índice numérico como base para obtener los pack de
 * frases correspondientes
 *
 */

public class Categoria extends AppCompatActivity {

    /**
     * Holds the array chosen by the last tap. It is assigned only right before being handed to
     * obtenerItem, so no other method depends on it.
     */
    private String[] frases;
    /**
     * Name of the private preferences file that holds favorites. Frase uses this same constant, so
     * changing it changes the store both activities see.
     */
    public final static String FAVORITES = "FHUMOR_F";

    //onCreate para Categoría
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView lw = findViewById(R.id.miLista);
        ArrayList<String> lista = new ArrayList<>();
        // Each entry's index here is the pos the click listener switches on, so reordering this
        // resource changes which pack each row opens.
        String[] valores = getResources().getStringArray(R.array.categoria);

        //concatenamos el número de frases favoritas al string
        valores[0] = valores[0] + " (" + getNumberFavoriteQuotes() + ")";

        // The first row already carries the favorites count. It is read only when the list is
        // built, so three stored keys make that row end in " (3)" until this activity is created
        // again.
        lista.addAll(Arrays.asList(valores));
        // The adapter inflates lista_container for each row and writes the string into its
        // lista_recurso view.
        ArrayAdapter<String> manejadorLista = new ArrayAdapter<>(this, R.layout.lista_container, R.id.lista_recurso, lista);
        lw.setAdapter(manejadorLista);

        lw.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {
                // Position 0 is favorites, positions 1 through 34 each load one string array, and
                // 35 opens a link. Any other position matches no case and does nothing.
                switch (pos) {
                    case 0:
                        // No array is loaded here, because intentToFavoritas decides between
                        // opening Frase and showing a toast.
                        intentToFavoritas();
                        break;
                    case 1:
                        frases = getResources().getStringArray(R.array.auno);
                        obtenerItem(frases);
                        break;
                    case 2:
                        frases = getResources().getStringArray(R.array.ados);
                        obtenerItem(frases);
                        break;
                    case 3:
                        frases = getResources().getStringArray(R.array.atres);
                        obtenerItem(frases);
                        break;
                    case 4:
                        frases = getResources().getStringArray(R.array.acuatro);
                        obtenerItem(frases);
                        break;
                    case 5:
                        frases = getResources().getStringArray(R.array.acinco);
                        obtenerItem(frases);
                        break;
                    case 6:
                        frases = getResources().getStringArray(R.array.aseis);
                        obtenerItem(frases);
                        break;
                    case 7:
                        frases = getResources().getStringArray(R.array.asiete);
                        obtenerItem(frases);
                        break;
                    case 8:
                        frases = getResources().getStringArray(R.array.aocho);
                        obtenerItem(frases);
                        break;
                    case 9:
                        frases = getResources().getStringArray(R.array.anueve);
                        obtenerItem(frases);
                        break;
                    case 10:
                        frases = getResources().getStringArray(R.array.adiez);
                        obtenerItem(frases);
                        break;
                    case 11:
                        frases = getResources().getStringArray(R.array.buno);
                        obtenerItem(frases);
                        break;
                    case 12:
                        frases = getResources().getStringArray(R.array.bdos);
                        obtenerItem(frases);
                        break;
                    case 13:
                        frases = getResources().getStringArray(R.array.btres);
                        obtenerItem(frases);
                        break;
                    case 14:
                        frases = getResources().getStringArray(R.array.bcuatro);
                        obtenerItem(frases);
                        break;
                    case 15:
                        frases = getResources().getStringArray(R.array.bcinco);
                        obtenerItem(frases);
                        break;
                    case 16:
                        frases = getResources().getStringArray(R.array.bseis);
                        obtenerItem(frases);
                        break;
                    case 17:
                        frases = getResources().getStringArray(R.array.bsiete);
                        obtenerItem(frases);
                        break;
                    case 18:
                        frases = getResources().getStringArray(R.array.bocho);
                        obtenerItem(frases);
                        break;
                    case 19:
                        frases = getResources().getStringArray(R.array.bnueve);
                        obtenerItem(frases);
                        break;
                    case 20:
                        frases = getResources().getStringArray(R.array.bdiez);
                        obtenerItem(frases);
                        break;
                    case 21:
                        frases = getResources().getStringArray(R.array.cuno);
                        obtenerItem(frases);
                        break;
                    case 22:
                        frases = getResources().getStringArray(R.array.cdos);
                        obtenerItem(frases);
                        break;
                    case 23:
                        frases = getResources().getStringArray(R.array.ctres);
                        obtenerItem(frases);
                        break;
                    case 24:
                        frases = getResources().getStringArray(R.array.ccuatro);
                        obtenerItem(frases);
                        break;
                    case 25:
                        frases = getResources().getStringArray(R.array.ccinco);
                        obtenerItem(frases);
                        break;
                    case 26:
                        frases = getResources().getStringArray(R.array.cseis);
                        obtenerItem(frases);
                        break;
                    case 27:
                        frases = getResources().getStringArray(R.array.csiete);
                        obtenerItem(frases);
                        break;
                    case 28:
                        frases = getResources().getStringArray(R.array.cocho);
                        obtenerItem(frases);
                        break;
                    case 29:
                        frases = getResources().getStringArray(R.array.cnueve);
                        obtenerItem(frases);
                        break;
                    case 30:
                        frases = getResources().getStringArray(R.array.cdiez);
                        obtenerItem(frases);
                        break;
                    case 31:
                        frases = getResources().getStringArray(R.array.duno);
                        obtenerItem(frases);
                        break;
                    case 32:
                        frases = getResources().getStringArray(R.array.ddos);
                        obtenerItem(frases);
                        break;
                    case 33:
                        frases = getResources().getStringArray(R.array.dtres);
                        obtenerItem(frases);
                        break;
                    case 34:
                        frases = getResources().getStringArray(R.array.dcuatro);
                        obtenerItem(frases);
                        break;
                    case 35:
                        String url = "https://play.google.com/store/apps/developer?id=ExampleDev";
                        // ACTION_VIEW with the parsed URL lets the system choose which installed
                        // app opens it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        break;
                }
            }
        });
    }

    /**
     * Each stored key is one favorite.
     */
    private int getNumberFavoriteQuotes () {
        // getAll returns every entry in the file. Frase stores one key per quote text, so the size
        // is the favorites count, and identical texts saved from different categories share one
        // key.
        SharedPreferences favorites = getSharedPreferences(FAVORITES, MODE_PRIVATE);
        return favorites.getAll().size();
    }

    /**
     * Returns true as soon as the file holds any entry. It is used to keep Frase from starting
     * with an empty array.
     */
    private boolean isThereAnyFavoriteQuote () {
        SharedPreferences favorites = getSharedPreferences(FAVORITES, MODE_PRIVATE);
        return !favorites.getAll().isEmpty();

    }

    private String[] loadFavQuotes() {
        SharedPreferences favorites = getSharedPreferences(FAVORITES, MODE_PRIVATE);
        // The array is sized to the entry count and then filled from values() in the map's
        // iteration order, which is not tied to the order the favorites were saved.
        String[] favsStr = new String[favorites.getAll().size()];
        int i = 0;

        for (Object o : favorites.getAll().values()) {
            // toString yields the quote because Frase stores only strings in this file.
            favsStr[i] = o.toString();
            i++;
        }

        return favsStr;

    }

    private void intentToFavoritas() {
        // Frase reads frases[0] as soon as it starts, so an empty favorites file must not reach
        // obtenerItem, and a toast is shown instead.
        if (isThereAnyFavoriteQuote()) {
            obtenerItem(loadFavQuotes());

        } else {
            Toast t = Toast.makeText(getApplicationContext(), "Aquí se guardarán tus frases favoritas", Toast.LENGTH_SHORT);
            // NO_GRAVITY with zero offsets replaces the toast's default placement.
            t.setGravity(Gravity.NO_GRAVITY, 0, 0);
            t.show();
        }

    }

    //método traspaso lista frases a Frase.java
    protected void obtenerItem(String[] item){
        // Frase reads the array back from the "item" extra, so this key must match the one used
        // there.
        Intent i = new Intent(this, Frase.class);
        i.putExtra("item", item);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back closes this list activity, while Frase handles back by navigating up to its parent.
        finish();
    }

}

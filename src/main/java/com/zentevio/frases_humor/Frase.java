/*
 * Displays one quote at a time from the array passed in the "item" extra and lets the user step
 * through it, jump to a 1-based number, copy, share or mark a quote as favorite. pos is the only
 * navigation state: obtenerFraseConsecutiva and obtenerFrasePos change it, and updateLayout or
 * rescueLayout then redraw from it. Text size depends on the length of the text already shown, so
 * each redraw sets the text first. Favorites go into the Categoria.FAVORITES preferences keyed by
 * quote text, and the star in favItem follows isFavorite.
 */
package com.zentevio.frases_humor;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

/**
 * Clase frase
 *
 * Tiene el objetivo de mostrar cada frase de una categoría variable (según Categoria.java)
 */

public class Frase extends AppCompatActivity {

    /**
     * Zero-based index into frases that is shown to the user as pos + 1. The two methods that
     * change it keep it between 0 and frases.length - 1.
     */
    private int pos = 0;

    /**
     * Activity reference that the anonymous listeners and the dialog use as their Context.
     */
    final Context context = this;
    /**
     * Assigned only in onCreateOptionsMenu. updateFavMenuItem dereferences it, so it must not run
     * before the menu exists.
     */
    MenuItem favItem;
    TextView fraseTextView;
    RelativeLayout fraseLayout;
    EditText etPos;
    PublisherAdView adView;

    private String[] frases;
    OrientationEventListener orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frases);

        fraseLayout = findViewById(R.id.rl_frase);
        fraseTextView = findViewById(R.id.tv_frase);
        etPos = findViewById(R.id.editpos);
        adView = findViewById(R.id.adView);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // The ad starts loading here, and onDestroy releases the view through adView.destroy.
        adView.loadAd(adRequest);


        // pos is still 0 at this point, so the array needs at least one element for the first
        // setText below.
        frases = getIntent().getStringArrayExtra("item");
        // getRandomColor also sets the text color, so fraseTextView must already be bound at this
        // point.
        fraseLayout.setBackgroundColor(getRandomColor());
        Typeface font = Typeface.createFromAsset(getAssets(), "HelveticaNeue.ttf");

        // ScrollingMovementMethod lets long quotes scroll inside the TextView, and each
        // scrollTo(0, 0) resets that scroll so a new quote starts at its top.
        fraseTextView.setMovementMethod(new ScrollingMovementMethod());
        fraseTextView.setText(frases[pos]);
        fraseTextView.setTypeface(font);
        // This is called after setText because getTextSize measures the length of the text
        // currently in the view.
        fraseTextView.setTextSize(getTextSize());
        etPos.setText(Integer.toString(pos + 1));
        fraseTextView.scrollTo(0, 0);

        // Registrar en el log la orientación del device
        orientation = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                Log.i("Orientación: ", String.valueOf(i));
            }
        };
        // The listener stays active until onDestroy disables it, and it only logs the angle.
        orientation.enable();

        // The quote at index 0 has already been drawn. On recreation, pos is replaced by the saved
        // index and rescueLayout redraws everything at that index.
        if (savedInstanceState != null) {
            pos = savedInstanceState.getInt("posActual");
            rescueLayout();
        }

        // Detectar click para ir a la siguiente frase
        TextView tvSig  = findViewById(R.id.tvSig);
        tvSig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The step wraps at both ends, and the redraw follows it.
                obtenerFraseConsecutiva(+1);
                updateLayout();
            }
        });

        // Detectar click para ir a la frase anterior
        TextView tvPrev = findViewById(R.id.tvPrev);
        tvPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                obtenerFraseConsecutiva(-1);
                updateLayout();
            }
        });

        // Detectar click para elegir el número de frase
        etPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dPosicion = new Dialog(context);
                dPosicion.setContentView(R.layout.numerofrase);
                dPosicion.setTitle("Número de frase");

                TextView tvenun = dPosicion.findViewById(R.id.tVPosEnun);
                // Shows the valid range, for example "(1 ~ 20)" for twenty quotes.
                tvenun.setText(getText(R.string.enunpos) + " (1 ~ " + frases.length + ")");

                TextView bAceptar = dPosicion.findViewById(R.id.bAceptar);

                final EditText detPos = dPosicion.findViewById(R.id.eTPos);
                detPos.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent key) {
                        // Only Enter is consumed. Other keys return false so that the EditText
                        // still receives the typing.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            String posicionReq = detPos.getText().toString();
                            // An empty field leaves pos unchanged, but the layout is still
                            // redrawn, which picks a new background color.
                            if (!posicionReq.isEmpty()) {
                                try {
                                    obtenerFrasePos(Integer.parseInt(posicionReq));
                                } catch (NumberFormatException e) {
                                    // Too long for an int, so out of range: the last quote.
                                    obtenerFrasePos(Integer.MAX_VALUE);
                                }
                            }
                            updateLayout();
                            dPosicion.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                bAceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String posicionReq = detPos.getText().toString();
                        if (!posicionReq.isEmpty()) {
                            try {
                                // Same parsing as the Enter path: input beyond the int range maps
                                // to the last quote through MAX_VALUE.
                                obtenerFrasePos(Integer.parseInt(posicionReq));
                            } catch (NumberFormatException e) {
                                obtenerFrasePos(Integer.MAX_VALUE);
                            }
                        }
                        updateLayout();
                        dPosicion.dismiss();
                    }
                });
                TextView bCancelar = dPosicion.findViewById(R.id.bCancelar);
                bCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without touching pos or the layout.
                        dPosicion.dismiss();
                    }
                });

                dPosicion.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the sensor callbacks and releases the ad view, both started in onCreate.
        orientation.disable();
        adView.destroy();
        super.onDestroy();
    }

    // Obtener frase en la posición deseada
    public void obtenerFrasePos(int posicionNueva) {
        // Takes a 1-based number, so 5 gives pos 4. Zero, negative numbers and anything above the
        // length all select the last quote, so with 20 quotes both 0 and 99 give pos 19.
        if (posicionNueva > 0 && posicionNueva <= frases.length) {
            pos = posicionNueva;
            pos--;
        } else {
            pos = frases.length-1;
        }
    }

    // Avanzar o retroceder una frase, volviendo al otro extremo al llegar al final
    protected void obtenerFraseConsecutiva(int i) {
        // Only steps of +1 and -1 are handled, and any other value leaves pos unchanged. With 10
        // quotes, +1 from pos 9 wraps to 0 and -1 from pos 0 wraps to 9.
        if (i == 1) {
            if (pos + i < frases.length) {
                pos = pos + i;
            } else {
                pos = 0;
            }
        }
        if (i == -1) {
            if ((pos + i) > -1) {
                pos = pos + i;
            } else {
                pos = frases.length-1;
            }
        }
    }

    // Actualizar la vista tras cambiar de posición
    protected void updateLayout() {
        // Redraws everything that depends on pos, setting the text before getTextSize so the size
        // matches the new quote.
        etPos.setText(Integer.toString(pos + 1));
        fraseTextView.setText(frases[pos]);
        fraseTextView.scrollTo(0, 0);
        fraseTextView.setTextSize(getTextSize());
        fraseLayout.setBackgroundColor(getRandomColor());
        // Needs favItem, which only onCreateOptionsMenu assigns.
        updateFavMenuItem();
    }

    // Restaurar la frase guardada al recrear la actividad
    protected void rescueLayout(){

        // Same steps as updateLayout except the star icon, because favItem is not yet bound during
        // onCreate. onCreateOptionsMenu sets the icon once the menu is built.
        etPos.setText(Integer.toString(pos+1));
        fraseTextView.setText(frases[pos]);
        fraseTextView.scrollTo(0, 0);
        fraseTextView.setTextSize(getTextSize());
        fraseLayout.setBackgroundColor(getRandomColor());
    }

    //metodo que guarda las frases favoritas en el Shared Preference
    private void setAsFavorite() {
        SharedPreferences.Editor editor = getSharedPreferences(Categoria.FAVORITES, MODE_PRIVATE).edit();
        // The quote text is both key and value, so the same text in two categories is a single
        // favorite and isFavorite finds it in either one.
        editor.putString(frases[pos], frases[pos]);
        // apply updates the in-memory preferences at once, so an isFavorite call made right after
        // this sees the new entry.
        editor.apply();
    }

    // Remover frase de los favoritos
    private void unsetAsFavorite() {
        SharedPreferences.Editor editor = getSharedPreferences(Categoria.FAVORITES, MODE_PRIVATE).edit();
        // Removing by text clears this quote from favorites for every category that contains it.
        editor.remove(frases[pos]);
        editor.apply();
    }

    //comprobamos en el preferences si esa frase existe
    private boolean isFavorite() {
        SharedPreferences favorita = getSharedPreferences(Categoria.FAVORITES, MODE_PRIVATE);
        // Any stored value counts as a favorite, and the null default marks an absent key.
        String restoredText = favorita.getString(frases[pos], null);

        return restoredText != null;
    }

    private void updateFavMenuItem() {
        if (!isFavorite()) {
            // An empty star means the quote is not saved, and a filled star means it is saved.
            favItem.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_action_star));
        } else {
            favItem.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_action_starred));
        }
    }

    // Compartir frase
    private void compartir(String string) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, string);

        // createChooser makes the system show an app picker for the text instead of going straight
        // to a default app.
        startActivity(Intent.createChooser(sendIntent, "Selecciona app para compartir"));
    }

    // Flecha de vuelta atrás en el sistema
    @Override
    public void onBackPressed() {
        // Back goes up to the parent activity declared for this one.
        NavUtils.navigateUpFromSameTask(this);
    }

    // Que menú mostrar al inicio
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_frases, menu);

        // Kept in a field so that later redraws can update the star without the Menu object.
        favItem = menu.findItem(R.id.item_fav);
        updateFavMenuItem();
        return true;
    }

    // Rutina para acciones en el menú superior
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.item_fav) {
            // Reads the stored state at tap time, toggles it, and sets the icon directly on the
            // tapped item.
            if (!isFavorite()) {
                setAsFavorite();
                item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_action_starred));
            } else {
                unsetAsFavorite();
                item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_action_star));
            }
        }
        
        if (id == R.id.item_1) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text shown in the view, which every redraw sets to frases[pos].
            ClipData clip = ClipData.newPlainText("Frase", fraseTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast t = Toast.makeText(getApplicationContext(), "La frase se ha copiado", Toast.LENGTH_SHORT);
            t.show();

        }

        if (id == R.id.item_2) {
            compartir(frases[pos]);
        }

        if (id == android.R.id.home) {
            // The toolbar up arrow does the same as back and returns right away.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        // The favorite, copy and share items are handled above and still return the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }
                  
    // Puntero que permite "guardar" la última posición mostrada

    @Override
    protected void onSaveInstanceState(Bundle out) throws NullPointerException {
        // Beside the views' own state, only the index is saved. frases is read again from the
        // launching intent when the activity is recreated.
        super.onSaveInstanceState(out);
        // onCreate reads this value back under the same key.
        out.putInt("posActual", pos);
    }

    private int getRandomColor() {
        int minimo = 0;
        int maximo = 10;
        // Math.random is in [0, 1), so multiplying by 11 gives [0, 11) and the cast yields an
        // index from 0 to 10, one for each color below. For example, 0.35 gives 3.85 and index 3.
        int rNumber = (int) (Math.random() * (maximo + 1) + minimo);

        ArrayList<Integer> colores = new ArrayList<>();
        colores.add(0, ContextCompat.getColor(context, R.color.grisPastel));
        colores.add(1, ContextCompat.getColor(context, R.color.rojoPastel));
        colores.add(2, ContextCompat.getColor(context, R.color.naranjaPastel));
        colores.add(3, ContextCompat.getColor(context, R.color.amarilloPastel));
        colores.add(4, ContextCompat.getColor(context, R.color.limaPastel));
        colores.add(5, ContextCompat.getColor(context, R.color.verdePastel));
        colores.add(6, ContextCompat.getColor(context, R.color.verde2Pastel));
        colores.add(7, ContextCompat.getColor(context, R.color.cyanPastel));
        colores.add(8, ContextCompat.getColor(context, R.color.azulPastel));
        colores.add(9, ContextCompat.getColor(context, R.color.purpuraPastel));
        colores.add(10, ContextCompat.getColor(context, R.color.rosaPastel));

        // Indexes 3 and 4 get black text and all others get white, so every call also changes the
        // text color.
        if (rNumber == 3 || rNumber == 4) {
            fraseTextView.setTextColor(Color.parseColor("#000000"));
        } else {
            fraseTextView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The list is rebuilt on each call, and rNumber stays within 0 to 10, matching its eleven
        // entries.
        return colores.get(rNumber);
    }

    // Tamaño de texto según la longitud de la frase y el tipo de dispositivo

    private float getTextSize() {

        // This size is used only for short text on phones, since tablets return their own values.
        float defaultSize = 50;

        // Devuelve si la configuración actual es correspondiente a mobile, este valor se modifica por resource
        boolean isMobile = getResources().getBoolean(R.bool.isMobile);
        boolean isMobileLand = getResources().getBoolean(R.bool.isMobileLand);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        boolean isTabletLand = getResources().getBoolean(R.bool.isTabletLand);
        // Length of the text currently in the view, which is why every caller sets the text first.
        int chars = fraseTextView.getText().length();

        Log.v("Chars", String.valueOf(chars));

        // MOBILE
            if (isMobile) {
                if (!isMobileLand) {
                    // For example, a phone in portrait showing 75 characters passes the 40 and 60
                    // checks and gets 34.
                    if (chars < 40) {
                        return defaultSize;
                    } else if (chars < 60) {
                        return 45;
                    } else if (chars < 100) {
                        return 34;
                    } else if (chars < 150) {
                        return 30;
                    } else if (chars >= 150) {
                        return 24;
                    }
                }

                // On phones in landscape the sizes drop faster, and every length above 150
                // characters gets 20.
                if (isMobileLand) {
                    if (chars < 40) {
                        return defaultSize;
                    } else if (chars < 60) {
                        return 45;
                    } else if (chars < 100) {
                        return 30;
                    } else if (chars < 150) {
                        return 24;
                    } else if (chars <= 200) {
                        return 20;
                    } else if (chars > 200) {
                        return 20;
                    }
                }
            }

        // TABLET

            if (isTablet) {
                // Tablet portrait uses the thresholds 40, 60, 100, 150 and 200 characters, with
                // larger sizes than on phones.
                if (!isTabletLand) {
                    if (chars < 40) {
                        return 70;
                    } else if (chars < 60) {
                        return 65;
                    } else if (chars < 100) {
                        return 50;
                    } else if (chars < 150) {
                        return 55;
                    } else if (chars < 200) {
                        return 50;
                    } else if (chars >= 200) {
                        return 48;
                    }
                }

                // Tablet landscape uses the same thresholds with the values listed below.
                if (isTabletLand) {
                    if (chars < 40) {
                        return 80;
                    } else if (chars < 60) {
                        return 75;
                    } else if (chars < 100) {
                        return 50;
                    } else if (chars < 150) {
                        return 45;
                    } else if (chars < 200) {
                        return 42;
                    } else if (chars >= 200) {
                        return 46;
                    }
                }
            }

        // Reached when neither the isMobile nor the isTablet resource flag is true.
        return 20f;
    }
}

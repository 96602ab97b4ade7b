/*
 * Robolectric tests for the Frase activity, which shows one quote at a time from an "item"
 * string-array extra. Most tests open it with the intent that Categoria's row 1 starts, so the
 * quotes are auno's three. They then drive it by clicking views, the position dialog and menu
 * items. They read back the shown quote, the 1-based position field, the favourite icon and the
 * shared favourites preferences. Other tests cover the clipboard, the share chooser, recreation,
 * the accelerometer listener's lifetime, and the text size chosen for each resource qualifier.
 */
package com.zentevio.frases_humor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FraseTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /** Categoria's first category, with three quotes. */
    private final String[] auno = app.getResources().getStringArray(R.array.auno);

    /** Opens Frase from Categoria's row 1, as the app does. */
    private static ActivityController<Frase> open() {
        // setup runs the activity through create, start and resume, so its views and menu exist
        // before any test touches them.
        return Robolectric.buildActivity(Frase.class, CategoriaTest.tap(1)).setup();
    }

    private static String quote(Frase frase) {
        return ((TextView) frase.findViewById(R.id.tv_frase)).getText().toString();
    }

    private static String position(Frase frase) {
        // The position field is 1-based: it shows "1" for quote index 0.
        return ((EditText) frase.findViewById(R.id.editpos)).getText().toString();
    }

    private static void click(Frase frase, int id) {
        frase.findViewById(id).performClick();
    }

    private static Dialog openDialog(Frase frase, String number) {
        // Clicking the position field opens the dialog; the number is only typed here, and each
        // caller confirms or cancels it.
        click(frase, R.id.editpos);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.eTPos)).setText(number);
        return dialog;
    }

    private static int iconRes(Frase frase) {
        // favItem is read directly as a field of Frase, and getCreatedFromResId gives the drawable
        // resource that its icon was loaded from.
        return shadowOf(frase.favItem.getIcon()).getCreatedFromResId();
    }

    @Test
    public void showsTheFirstQuoteOnAPastelBackground() {
        Frase frase = open().get();
        TextView text = frase.findViewById(R.id.tv_frase);
        assertEquals(auno[0], quote(frase));
        assertEquals("1", position(frase));
        assertNotNull(text.getTypeface());
        // A typeface other than the default must be set on the quote.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());

        // The cast needs the layout background to be a plain color drawable.
        int background = ((ColorDrawable) frase.findViewById(R.id.rl_frase).getBackground()).getColor();
        int[] pastels = {R.color.grisPastel, R.color.rojoPastel, R.color.naranjaPastel,
                R.color.amarilloPastel, R.color.limaPastel, R.color.verdePastel, R.color.verde2Pastel,
                R.color.cyanPastel, R.color.azulPastel, R.color.purpuraPastel, R.color.rosaPastel};
        // slot ends as the index of whichever of the eleven pastel colors the background matches,
        // or stays -1 when none match.
        int slot = -1;
        for (int i = 0; i < pastels.length; i++) {
            if (frase.getResources().getColor(pastels[i], null) == background) {
                slot = i;
            }
        }
        assertTrue(slot >= 0);
        // Only slots 3 and 4 expect black text; for example, a background equal to limaPastel
        // gives slot 4 and Color.BLACK, while slot 0 gives white.
        assertEquals(slot == 3 || slot == 4 ? Color.BLACK : Color.WHITE, text.getCurrentTextColor());
    }

    @Test
    public void nextAndPreviousMoveOneQuoteAndWrapAtBothEnds() {
        Frase frase = open().get();
        click(frase, R.id.tvSig);
        assertEquals("2", position(frase));
        assertEquals(auno[1], quote(frase));
        click(frase, R.id.tvPrev);
        assertEquals("1", position(frase));
        // Previous from position 1 wraps to 3, the last of the three quotes.
        click(frase, R.id.tvPrev);
        assertEquals("3", position(frase));
        assertEquals(auno[2], quote(frase));
        // Next from 3 wraps back to 1.
        click(frase, R.id.tvSig);
        assertEquals("1", position(frase));
        assertEquals(auno[0], quote(frase));
    }

    @Test
    public void positionDialogJumpsToTheNumberTyped() {
        Frase frase = open().get();
        Dialog dialog = openDialog(frase, "2");
        // The prompt ends with the valid range, built from the quote count, here "(1 ~ 3)".
        assertEquals(frase.getString(R.string.enunpos) + " (1 ~ 3)",
                ((TextView) dialog.findViewById(R.id.tVPosEnun)).getText().toString());
        dialog.findViewById(R.id.bAceptar).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2", position(frase));
        assertEquals(auno[1], quote(frase));
    }

    @Test
    public void positionDialogOutOfRangeEmptyAndCancel() {
        Frase frase = open().get();
        Dialog dialog = openDialog(frase, "9");
        // Enter in the number field confirms like the accept button, and 9 with only three quotes
        // lands on the last quote.
        dialog.findViewById(R.id.eTPos).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(dialog.isShowing());
        assertEquals("3", position(frase));

        // Accepting an empty field leaves the position at 3.
        openDialog(frase, "").findViewById(R.id.bAceptar).performClick();
        assertEquals("3", position(frase));
        assertEquals(auno[2], quote(frase));

        dialog = openDialog(frase, "1");
        // Cancel closes the dialog without moving.
        dialog.findViewById(R.id.bCancelar).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3", position(frase));
    }

    @Test
    public void starStoresTheQuoteAndTheIconFollowsIt() {
        Frase frase = open().get();
        assertEquals(R.drawable.ic_action_star, iconRes(frase));
        // Selecting favItem toggles the star, storing the quote as both key and value.
        frase.onOptionsItemSelected(frase.favItem);
        assertEquals(auno[0], CategoriaTest.favorites().getString(auno[0], null));
        assertEquals(R.drawable.ic_action_starred, iconRes(frase));

        // The icon is re-evaluated for each quote shown, so leaving the starred quote turns it off
        // and returning turns it on.
        click(frase, R.id.tvSig);
        assertEquals(R.drawable.ic_action_star, iconRes(frase));
        click(frase, R.id.tvPrev);
        assertEquals(R.drawable.ic_action_starred, iconRes(frase));

        frase.onOptionsItemSelected(frase.favItem);
        // A second toggle removes the entry; getAll is empty because each test starts with fresh
        // preferences.
        assertTrue(CategoriaTest.favorites().getAll().isEmpty());
        assertEquals(R.drawable.ic_action_star, iconRes(frase));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        Frase frase = open().get();
        // item_1 copies the quote and item_2 shares it.
        shadowOf(frase).clickMenuItem(R.id.item_1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(auno[0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("La frase se ha copiado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheQuoteThroughAChooser() {
        Frase frase = open().get();
        shadowOf(frase).clickMenuItem(R.id.item_2);
        Intent chooser = shadowOf(frase).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(auno[0], send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAndUpReturnToTheListWithTheNewCount() {
        Frase frase = open().get();
        // Starring first makes the favourites count 1 for the list built at the end.
        frase.onOptionsItemSelected(frase.favItem);
        // Both throw when the manifest declares no parent; Robolectric records no navigateUpTo.
        frase.onBackPressed();
        // clickMenuItem returns true only when the home item was handled.
        assertTrue(shadowOf(frase).clickMenuItem(android.R.id.home));
        assertEquals(Categoria.class.getName(), frase.getParentActivityIntent().getComponent().getClassName());
        assertEquals("Favoritas (1)", CategoriaTest.list().getItemAtPosition(0));
    }

    @Test
    public void recreatingKeepsTheQuote() {
        ActivityController<Frase> controller = open();
        click(controller.get(), R.id.tvSig);
        // recreate tears the activity down and builds a new one; the moved-to position 2 must
        // survive.
        Frase frase = controller.recreate().get();
        assertEquals("2", position(frase));
        assertEquals(auno[1], quote(frase));
    }

    @Test
    public void logsTheOrientationWhileUp() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The sensor is added before open(), so Frase can find an accelerometer when it is set up.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        ActivityController<Frase> controller = open();

        shadow.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
        assertEquals("0", ShadowLog.getLogsForTag("Orientación: ").get(0).msg);

        // After pause, stop and destroy, no listener remains registered.
        controller.pause().stop().destroy();
        assertTrue(shadow.getListeners().isEmpty());
    }

    /** Text sizes, in sp, of quotes of 10, 80, 120 and 250 characters on this device. */
    private float[] sizes() {
        String[] quotes = new String[4];
        int[] lengths = {10, 80, 120, 250};
        for (int i = 0; i < lengths.length; i++) {
            // new char[n] holds n '\0' characters, so the replace yields a string of n 'x's.
            quotes[i] = new String(new char[lengths[i]]).replace('\0', 'x');
        }
        Frase frase = Robolectric.buildActivity(Frase.class,
                new Intent(app, Frase.class).putExtra("item", quotes)).setup().get();
        TextView text = frase.findViewById(R.id.tv_frase);
        float[] sizes = new float[quotes.length];
        for (int i = 0; i < quotes.length; i++) {
            // getTextSize is in pixels; dividing by scaledDensity gives sp. The size is read
            // before clicking next, so sizes[i] belongs to quote i.
            sizes[i] = text.getTextSize() / frase.getResources().getDisplayMetrics().scaledDensity;
            click(frase, R.id.tvSig);
        }
        return sizes;
    }

    @Test
    public void textSizeOnPhone() {
        // On a phone the size falls as the quote grows, within a 0.01 sp tolerance.
        assertArrayEquals(new float[] {50, 34, 30, 24}, sizes(), 0.01f);
    }

    @Test
    @Config(qualifiers = "land")
    public void textSizeOnPhoneLandscape() {
        assertArrayEquals(new float[] {50, 30, 24, 20}, sizes(), 0.01f);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void textSizeOnTablet() {
        // On a tablet the size is not assumed to fall with length: 120 characters expect 55, more
        // than the 50 for 80.
        assertArrayEquals(new float[] {70, 50, 55, 48}, sizes(), 0.01f);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void textSizeOnTabletLandscape() {
        assertArrayEquals(new float[] {80, 50, 45, 46}, sizes(), 0.01f);
    }
}

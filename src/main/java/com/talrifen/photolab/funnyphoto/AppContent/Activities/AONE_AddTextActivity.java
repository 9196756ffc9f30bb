/*
 * An editing screen where the user types text and styles it with a font, a text colour, a
 * background colour, a shadow and an opacity, all applied live to one EditText. onCreate inflates
 * the layout and calls initViews once; initViews binds views, loads the colour palettes, builds
 * the four grids and wires every toolbar button. Each toolbar button highlights its own icon and
 * label and shows its panel while hiding the others. Done renders the styled EditText to a bitmap,
 * stores it and the opacity in BitmapHolder's static fields, and finishes with RESULT_OK. Close
 * resets the editor and finishes with RESULT_CANCELED.
 */
package com.talrifen.photolab.funnyphoto.AppContent.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.R;

import java.io.IOException;

import adapters.BackgroundColorAdapter;
import adapters.FontAdapter;
import adapters.ShadowColorAdapter;
import adapters.TextColorAdapter;

@SuppressLint("Range")
public class AONE_AddTextActivity extends AppCompatActivity {
    /**
     * Filled by setupFontGrid with asset paths of the form "font/<name>". The font grid click
     * handler indexes it by grid position to load a Typeface, so its order must match the order
     * the FontAdapter was given.
     */
    public static String[] fontNames;
    private ImageView closeButton;
    LinearLayout colorButton, shadowButton, bgButton, opacityButton;
    LinearLayout shadowPanel, bgPanel, colorPanel, fontPanel, opacityPanel;
    GridView colorGrid, shadowGrid, bgGrid, fontGrid;
    /**
     * Filled by loadColorArrays. textColors feeds both the text colour grid and the background
     * grid, and shadowColors feeds the shadow grid; the grid click handlers index these arrays by
     * the clicked position.
     */
    public int[] rainbowColors, textColors, shadowColors;
    boolean fontChosen;
    /**
     * Set by the font grid click handler to the last picked position in fontNames, with fontChosen
     * marking that a pick happened.
     */
    int fontIndex;
    ImageView colorIcon, shadowIcon, bgIcon, opacityIcon, fontIcon;
    /**
     * Toggle state for the shadow button: true means the next press turns the default black shadow
     * on, false means the next press removes it.
     */
    boolean shadowEnabled = true;
    TextView fontLabel, colorLabel, shadowLabel, bgLabel, opacityLabel;
    private ImageView doneButton;
    LinearLayout fontButton;
    LinearLayout editTextLayout;
    EditText inputText;
    private SeekBar opacitySeekBar;
    /**
     * Static, so it stays visible to other code after this activity finishes; it is set to true
     * only by the Done handler when text was captured.
     */
    public static boolean textDone;

    /**
     * Must run after setContentView, because every lookup here resolves against the inflated
     * layout.
     */
    private void initViews() {
        fontIcon = findViewById(R.id.ivfont);
        colorIcon = findViewById(R.id.ivcolor);
        bgIcon = findViewById(R.id.ivbg);
        opacityIcon = findViewById(R.id.ivopacity);
        fontLabel = findViewById(R.id.tvfont);
        colorLabel = findViewById(R.id.tvcolor);
        shadowLabel = findViewById(R.id.tvshadow);
        bgLabel = findViewById(R.id.tvbg);
        opacityLabel = findViewById(R.id.tvopacity);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the editor defaults (empty text, transparent background, black text)
                // before cancelling. Setting the seek bar to 255 fires the opacity listener when
                // the progress was different, which sets the alpha back to 1.0f.
                inputText.setText("");
                inputText.clearFocus();
                inputText.setAlpha(255);
                opacitySeekBar.setProgress(255);
                inputText.setBackgroundColor(0);
                // Opaque black is the default text colour restored on close.
                inputText.setTextColor(Color.BLACK);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("Range")
            public void onClick(View v) {
                // An empty field leaves the activity open and shows an error on the field instead
                // of returning a blank bitmap.
                if (inputText.length() != 0) {
                    textDone = true;
                    BitmapHolder.textOpacity = opacitySeekBar.getProgress();
                    // The cursor is hidden first so that it is not drawn into the captured bitmap.
                    inputText.setCursorVisible(false);
                    // The capture must come before the resets below, otherwise the bitmap would
                    // show the cleared, default-styled field. The opacity is saved separately from
                    // the seek bar because the bitmap itself is drawn through view.draw.
                    BitmapHolder.textBitmap = viewToBitmap(inputText);
                    inputText.setText("");
                    inputText.clearFocus();
                    inputText.setAlpha(255);
                    opacitySeekBar.setProgress(255);
                    inputText.setBackgroundColor(0);
                    inputText.setTextColor(Color.BLACK);
                    inputText.setHintTextColor(Color.BLACK);
                    hideKeyboard(AONE_AddTextActivity.this);
                    // The caller gets RESULT_OK only after BitmapHolder.textBitmap and
                    // BitmapHolder.textOpacity are set.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                inputText.setError("Please Enter Something !!");
            }
        });
        // Tapping the area around the field toggles the soft keyboard and moves focus into the
        // EditText.
        editTextLayout = (LinearLayout) findViewById(R.id.edittextLL);
        editTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(inputText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                inputText.requestFocus();
            }
        });
        // inputText is assigned after the close, done and layout listeners that use it are
        // created. This works because those listeners only run on later clicks, after initViews
        // has returned.
        inputText = (EditText) findViewById(R.id.edittext);
        fontButton = (LinearLayout) findViewById(R.id.text_font);
        colorButton = (LinearLayout) findViewById(R.id.text_color);
        shadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        shadowIcon = findViewById(R.id.ic_shadow);
        bgButton = (LinearLayout) findViewById(R.id.text_bg);
        opacityButton = (LinearLayout) findViewById(R.id.text_opacity);


        fontPanel = (LinearLayout) findViewById(R.id.textfontLL);
        colorPanel = (LinearLayout) findViewById(R.id.textcolorLL);
        bgPanel = (LinearLayout) findViewById(R.id.textbgLL);
        shadowPanel = (LinearLayout) findViewById(R.id.textshLL);
        opacityPanel = (LinearLayout) findViewById(R.id.textopacityLL);


        fontGrid = findViewById(R.id.fontGV);
        colorGrid = findViewById(R.id.colorGV);
        bgGrid = findViewById(R.id.bgGV);
        shadowGrid = findViewById(R.id.shGV);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps seek bar progress to view alpha. For example, progress 128 gives 128 / 255
                // ≈ 0.50, so the text is drawn at half opacity, and progress 255 gives 1.0.
                inputText.setAlpha(((float) progress) / 255.0f);
            }
        });

        // Must run before the grid setups: the adapters and click handlers read textColors and
        // shadowColors, which are null until this call fills them.
        loadColorArrays();
        setupColorGrid();
        setupShadowGrid();

        setupFontGrid();
        setupBgGrid();

        // Hides every panel except the font panel, which keeps the visibility set by the layout.
        colorPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);

        // Like the other toolbar buttons, this tints its own icon and label with selimg and the
        // rest white, then hides the keyboard. The panel swap only happens while this panel is
        // gone, so pressing the button again does not close it.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fontIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.selimg));
                colorIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                shadowIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                bgIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                opacityIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));

                fontLabel.setTextColor(getResources().getColor(R.color.selimg));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                shadowLabel.setTextColor(getResources().getColor(R.color.white));
                bgLabel.setTextColor(getResources().getColor(R.color.white));
                opacityLabel.setTextColor(getResources().getColor(R.color.white));
                hideKeyboard(AONE_AddTextActivity.this);
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
            }
        });


        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fontIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                colorIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.selimg));
                shadowIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                bgIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                opacityIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));

                fontLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.selimg));
                shadowLabel.setTextColor(getResources().getColor(R.color.white));
                bgLabel.setTextColor(getResources().getColor(R.color.white));
                opacityLabel.setTextColor(getResources().getColor(R.color.white));
                hideKeyboard(AONE_AddTextActivity.this);
                if (colorPanel.getVisibility() == View.GONE) {
                    // Inside the colour panel, this makes sure the colour grid is shown and the
                    // shadow grid is hidden.
                    colorGrid.setVisibility(View.GONE);
                    colorGrid.setVisibility(View.VISIBLE);
                    shadowGrid.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
            }
        });


        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fontIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                colorIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                shadowIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                bgIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.selimg));
                opacityIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));

                fontLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                shadowLabel.setTextColor(getResources().getColor(R.color.white));
                bgLabel.setTextColor(getResources().getColor(R.color.selimg));
                opacityLabel.setTextColor(getResources().getColor(R.color.white));

                hideKeyboard(AONE_AddTextActivity.this);
                if (bgPanel.getVisibility() == View.GONE) {
                    bgPanel.setVisibility(View.VISIBLE);
                    shadowPanel.setVisibility(View.GONE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
            }
        });

        // Besides opening the shadow panel, every press also toggles the shadow, even the press
        // that just opened the panel.
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fontIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                colorIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                shadowIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.selimg));
                bgIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                opacityIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));

                fontLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                shadowLabel.setTextColor(getResources().getColor(R.color.selimg));
                bgLabel.setTextColor(getResources().getColor(R.color.white));
                opacityLabel.setTextColor(getResources().getColor(R.color.white));
                hideKeyboard(AONE_AddTextActivity.this);
                if (shadowPanel.getVisibility() == View.GONE) {
                    shadowPanel.setVisibility(View.VISIBLE);
                    shadowGrid.setVisibility(View.VISIBLE);
                    colorGrid.setVisibility(View.GONE);
                    fontPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
                // Trace: the first press, with shadowEnabled true, applies a black shadow of
                // radius 3 at offset (-1, 1), shows the filled icon and stores false. The second
                // press clears the shadow, shows the outline icon and stores true.
                if (AONE_AddTextActivity.this.shadowEnabled) {
                    AONE_AddTextActivity.this.inputText.setShadowLayer(3.0f, -1.0f, 1.0f, Color.BLACK);
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    AONE_AddTextActivity.this.shadowEnabled = false;
                    return;
                }
                // A radius of 0 removes the shadow layer entirely.
                AONE_AddTextActivity.this.inputText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                shadowIcon.setImageResource(R.drawable.ic_shadow);
                AONE_AddTextActivity.this.shadowEnabled = true;
            }
        });


        // Only opens the opacity panel; the seek bar listener applies the actual change.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fontIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                colorIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                shadowIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                bgIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.white));
                opacityIcon.setColorFilter(ContextCompat.getColor(AONE_AddTextActivity.this, R.color.selimg));

                fontLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                shadowLabel.setTextColor(getResources().getColor(R.color.white));
                bgLabel.setTextColor(getResources().getColor(R.color.white));
                opacityLabel.setTextColor(getResources().getColor(R.color.selimg));

                hideKeyboard(AONE_AddTextActivity.this);
                if (opacityPanel.getVisibility() == View.GONE) {
                    opacityPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * When nothing has focus, a new View built from the activity stands in, so there is still a
     * view to take a window token from.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The bitmap size comes from the view's current layout, so the view must already be measured
     * and laid out. Bitmap.createBitmap throws IllegalArgumentException when the width or height
     * is 0. The background is drawn first, then the view on top of it.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Without a background, the canvas is filled with colour 0, which is fully
            // transparent, so the area around the text stays see-through.
            canvas.drawColor(0);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Uses the same textColors palette as the text colour grid. A click sets the field background
     * to the picked colour and marks that cell as selected in the adapter.
     */
    private void setupBgGrid() {
        final BackgroundColorAdapter backgroundColorAdapter = new BackgroundColorAdapter(this, this.textColors);
        this.bgGrid.setAdapter(backgroundColorAdapter);
        this.bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputText.setBackgroundColor(AONE_AddTextActivity.this.textColors[position]);
                backgroundColorAdapter.setSelectedPosition(position);
                backgroundColorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists the "font" asset folder and rewrites each entry in place into a full asset path; for
     * example, "a.ttf" becomes "font/a.ttf". If the listing fails, the error is only printed. If
     * fontNames is null afterwards, no adapter or click listener is set on the font grid.
     */
    private void setupFontGrid() {
        try {
            AONE_AddTextActivity.fontNames = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (AONE_AddTextActivity.fontNames != null) {
            int i = 0;
            // Each loop pass prefixes one name. Once the index reaches the array length, the
            // adapter and listener are attached and the method returns, which is the only exit
            // from the loop.
            while (true) {
                String[] strArr = AONE_AddTextActivity.fontNames;
                if (i < strArr.length) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("font/");
                    stringBuilder.append(AONE_AddTextActivity.fontNames[i]);
                    strArr[i] = stringBuilder.toString();
                    i++;
                } else {
                    final FontAdapter fontAdapter = new FontAdapter(this, AONE_AddTextActivity.fontNames);
                    fontGrid.setAdapter(fontAdapter);
                    fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AONE_AddTextActivity activity = AONE_AddTextActivity.this;
                            // Loads the typeface from the prefixed asset path for the clicked
                            // position, so the prefixing above must happen before any click.
                            activity.inputText.setTypeface(Typeface.createFromAsset(activity.getAssets(), AONE_AddTextActivity.fontNames[position]));
                            AONE_AddTextActivity.this.fontChosen = true;
                            AONE_AddTextActivity.this.fontIndex = position;
                            fontAdapter.setSelectedPosition(position);
                            fontAdapter.notifyDataSetChanged();
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Sets both the text colour and the hint colour, so the empty field's hint already previews
     * the picked colour.
     */
    private void setupColorGrid() {
        final TextColorAdapter textColorAdapter = new TextColorAdapter(this, this.textColors);
        this.colorGrid.setAdapter(textColorAdapter);
        this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputText.setTextColor(AONE_AddTextActivity.this.textColors[position]);
                inputText.setHintTextColor(AONE_AddTextActivity.this.textColors[position]);
                textColorAdapter.setSelectedPosition(position);
                textColorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Picking a colour applies a shadow of radius 3 at offset (1, 1), which differs from the
     * shadow button's (-1, 1). It does not change shadowEnabled, so the next shadow button press
     * may either apply the black shadow or clear this one.
     */
    private void setupShadowGrid() {
        final ShadowColorAdapter shadowColorAdapter = new ShadowColorAdapter(this, this.shadowColors);
        this.shadowGrid.setAdapter(shadowColorAdapter);
        this.shadowGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputText.setShadowLayer(3.0f, 1.0f, 1.0f, AONE_AddTextActivity.this.shadowColors[position]);
                shadowColorAdapter.setSelectedPosition(position);
                shadowColorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies three colour resource arrays into int arrays. A missing or non-colour entry becomes
     * 0, which is transparent. shadowColors is read from the same textcolorarr resource as
     * textColors, so both grids offer the same palette in separate arrays. Each TypedArray is
     * recycled after use.
     */
    public void loadColorArrays() {
        TypedArray rainbowList = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        this.rainbowColors = new int[rainbowList.length()];
        for (int i = 0; i < rainbowList.length(); i++) {
            this.rainbowColors[i] = rainbowList.getColor(i, 0);
        }
        rainbowList.recycle();
        TypedArray textColorList = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        this.textColors = new int[textColorList.length()];
        for (int i = 0; i < textColorList.length(); i++) {
            this.textColors[i] = textColorList.getColor(i, 0);
        }
        textColorList.recycle();
        TypedArray shadowColorList = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        this.shadowColors = new int[shadowColorList.length()];
        for (int i = 0; i < shadowColorList.length(); i++) {
            this.shadowColors[i] = shadowColorList.getColor(i, 0);
        }
        shadowColorList.recycle();
    }

    /**
     * The layout must be set before initViews so that its view lookups succeed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        initViews();
    }
}

/*
 * Square-blur editor. onCreate decodes temp_img.png from the folder named in the intent, paints
 * squareBitmap of it into a container as wide as the screen, and wires the text tool, five option
 * tabs and the font, colour, shadow, size and style controls in their sub panels. Every control
 * acts on the single shared selectedTextView and ignores taps while it is null. addTextSticker
 * adds and selects a sticker, and touching a sticker selects it again. saveAndShare flattens the
 * container into the media store and hands the result to ShareImageActivity.
 */
package com.lanvirel.dslrblur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import imaging.blur.util.BlurUtils;

import java.io.File;

/**
 * Square blur mode: the picture fitted whole in a square filled with a blurred, enlarged copy of
 * itself, with text stickers over it. The views below are static because StickerView resets them
 * when the last sticker is deleted.
 */
public class SquareBlurActivity extends AppCompatActivity {

    /**
     * Radius handed to BlurUtils.blur for the background copy in squareBitmap.
     */
    static final int BLUR_RADIUS = 25;
    /**
     * Each colour gets two swatches in onCreate: one sets the text colour, the other the shadow
     * colour.
     */
    static final int[] COLOURS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA};
    /**
     * One "Aa" sample per entry is added to sub panel 1, drawn in that typeface.
     */
    static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF,
            Typeface.MONOSPACE, Typeface.DEFAULT_BOLD};

    /**
     * Public static and reassigned in every onCreate, so they always refer to the views of the
     * most recently created screen.
     */
    public static FrameLayout stickerContainer;
    public static StickerTextView selectedTextView;
    public static ImageView textToolIcon;
    public static TextView textToolLabel;
    public static ImageView textOptionIcon1, textOptionIcon2, textOptionIcon3, textOptionIcon4, textOptionIcon5;
    public static TextView textOptionLabel1, textOptionLabel2, textOptionLabel3, textOptionLabel4, textOptionLabel5;
    public static ImageView tintedIcon1, tintedIcon2, tintedIcon3, tintedIcon4, tintedIcon5;
    public static LinearLayout optionPanel1, optionPanel2, optionPanel3, optionPanel4, optionPanel5;
    public static LinearLayout subPanel1, subPanel2, subPanel3, subPanel4;

    /**
     * Instance fields because a shadow swatch listener reads shadowSeekBar's progress at tap time.
     */
    SeekBar shadowSeekBar, textSizeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_blur);
        SquareBlurApp.currentActivity = this;
        // A new screen starts with no stickers.
        SessionFlags.stickerCount = 0;
        // Cleared here and set only by addTextSticker or a sticker touch; every style control
        // returns early while it is null.
        selectedTextView = null;

        stickerContainer = findViewById(R.id.sticker_container);
        textToolIcon = findViewById(R.id.text_tool_icon);
        textToolLabel = findViewById(R.id.text_tool_label);
        textOptionIcon1 = findViewById(R.id.text_option_icon_1);
        textOptionIcon2 = findViewById(R.id.text_option_icon_2);
        textOptionIcon3 = findViewById(R.id.text_option_icon_3);
        textOptionIcon4 = findViewById(R.id.text_option_icon_4);
        textOptionIcon5 = findViewById(R.id.text_option_icon_5);
        textOptionLabel1 = findViewById(R.id.text_option_label_1);
        textOptionLabel2 = findViewById(R.id.text_option_label_2);
        textOptionLabel3 = findViewById(R.id.text_option_label_3);
        textOptionLabel4 = findViewById(R.id.text_option_label_4);
        textOptionLabel5 = findViewById(R.id.text_option_label_5);
        tintedIcon1 = findViewById(R.id.tinted_icon_1);
        tintedIcon2 = findViewById(R.id.tinted_icon_2);
        tintedIcon3 = findViewById(R.id.tinted_icon_3);
        tintedIcon4 = findViewById(R.id.tinted_icon_4);
        tintedIcon5 = findViewById(R.id.tinted_icon_5);
        optionPanel1 = findViewById(R.id.option_panel_1);
        optionPanel2 = findViewById(R.id.option_panel_2);
        optionPanel3 = findViewById(R.id.option_panel_3);
        optionPanel4 = findViewById(R.id.option_panel_4);
        optionPanel5 = findViewById(R.id.option_panel_5);
        subPanel1 = findViewById(R.id.sub_panel_1);
        subPanel2 = findViewById(R.id.sub_panel_2);
        subPanel3 = findViewById(R.id.sub_panel_3);
        subPanel4 = findViewById(R.id.sub_panel_4);
        shadowSeekBar = findViewById(R.id.shadow_seekbar);
        textSizeSeekBar = findViewById(R.id.text_size_seekbar);

        // "image_Uri" is the directory that holds temp_img.png, as ChooseCategory writes it.
        Bitmap picture = BitmapFactory.decodeFile(new File(getIntent().getStringExtra("image_Uri"), "temp_img.png").getPath());
        // decodeFile gives null when the file is absent or cannot be decoded, so the screen closes
        // before any view is sized or wired.
        if (picture == null) {
            finish();
            return;
        }
        // The square takes the screen width as its side, e.g. 1080 px gives a 1080 x 1080
        // container and bitmap; setting the params in onCreate, before the first layout, needs no
        // requestLayout.
        int side = getResources().getDisplayMetrics().widthPixels;
        stickerContainer.getLayoutParams().width = side;
        stickerContainer.getLayoutParams().height = side;
        ((ImageView) findViewById(R.id.square_image)).setImageBitmap(squareBitmap(picture, side));

        textToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextSticker();
            }
        });

        // The numbered static views go into arrays so one loop can wire a listener per tab; final
        // lets the inner classes capture them.
        final ImageView[] optionIcons = {textOptionIcon1, textOptionIcon2, textOptionIcon3, textOptionIcon4, textOptionIcon5};
        final TextView[] optionLabels = {textOptionLabel1, textOptionLabel2, textOptionLabel3, textOptionLabel4, textOptionLabel5};
        final LinearLayout[] optionPanels = {optionPanel1, optionPanel2, optionPanel3, optionPanel4, optionPanel5};
        final LinearLayout[] subPanels = {subPanel1, subPanel2, subPanel3, subPanel4};
        for (int i = 0; i < optionIcons.length; i++) {
            // A final copy of the loop index, so each listener remembers its own tab.
            final int chosen = i;
            optionIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < optionIcons.length; j++) {
                        // INVISIBLE rather than GONE keeps every panel's space in the layout while
                        // only the chosen one shows.
                        optionPanels[j].setVisibility(j == chosen ? View.VISIBLE : View.INVISIBLE);
                        // 0 is a fully transparent colour, clearing the highlight on the tabs not
                        // chosen.
                        optionIcons[j].setBackgroundColor(j == chosen ? getResources().getColor(R.color.sel_color) : 0);
                        optionLabels[j].setTextColor(j == chosen ? getResources().getColor(R.color.sel_color) : Color.WHITE);
                    }
                    // There are four sub panels for five tabs, so choosing the fifth tab hides all
                    // of them.
                    for (int j = 0; j < subPanels.length; j++) {
                        subPanels[j].setVisibility(j == chosen ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            });
        }

        for (final Typeface font : FONTS) {
            TextView fontChoice = new TextView(this);
            fontChoice.setText("Aa");
            fontChoice.setTypeface(font);
            fontChoice.setTextColor(Color.WHITE);
            fontChoice.setTextSize(20);
            fontChoice.setPadding(20, 0, 20, 0);
            fontChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTextView != null) {
                        selectedTextView.setFont(font);
                    }
                }
            });
            subPanel1.addView(fontChoice);
        }
        for (final int colour : COLOURS) {
            // addSwatch returns the new view, so the listener is attached straight to the swatch
            // it just added.
            addSwatch(subPanel2, colour).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTextView != null) {
                        selectedTextView.setTextColor(colour);
                    }
                }
            });
            addSwatch(subPanel3, colour).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTextView != null) {
                        // The shadow takes the swatch colour with the radius currently set on the
                        // shadow seek bar.
                        selectedTextView.setShadow(colour, shadowSeekBar.getProgress());
                    }
                }
            });
        }
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedTextView != null) {
                    // Dragging keeps the sticker's present shadow colour and changes only the
                    // radius, the counterpart of the shadow swatches.
                    selectedTextView.setShadow(selectedTextView.getShadowColor(), progress);
                }
            }
        });
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedTextView != null) {
                    // The progress value is passed on unchanged as the size, so 0 on the bar asks
                    // for size 0.
                    selectedTextView.setTextSize(progress);
                }
            }
        });

        final ImageView[] styleIcons = {tintedIcon1, tintedIcon2, tintedIcon3, tintedIcon4, tintedIcon5};
        // Entries 0 and 1 are never read: those indices take the bold and strike-through branches,
        // which leaves 2, 3 and 4 for left, centre and right.
        final int[] alignments = {0, 0, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        for (int i = 0; i < styleIcons.length; i++) {
            final int chosen = i;
            styleIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTextView == null) {
                        return;
                    }
                    if (chosen == 0) {
                        // Bold is applied on the sticker's current font type rather than on a
                        // fixed typeface.
                        selectedTextView.setFontStyle(selectedTextView.getFontType(), Typeface.BOLD);
                    } else if (chosen == 1) {
                        selectedTextView.toggleStrikeThrough();
                    } else {
                        selectedTextView.setText_Allignment(alignments[chosen]);
                    }
                    for (ImageView styleIcon : styleIcons) {
                        // Only the tapped icon is tinted. A transparent filter colour under
                        // setColorFilter's default SRC_ATOP mode leaves the other icons as drawn.
                        styleIcon.setColorFilter(styleIcon == v ? getResources().getColor(R.color.sel_color) : 0);
                    }
                }
            });
        }

        findViewById(R.id.square_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndShare();
            }
        });
    }

    /**
     * The picture fitted whole and centred in a square of the given side, over a blurred copy of it
     * scaled to cover the square.
     */
    static Bitmap squareBitmap(Bitmap picture, int side) {
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        // cover scales the picture to fill the square and fit scales it to lie wholly inside it;
        // e.g. a 200 x 100 picture with side 400 gives cover 4 and fit 2.
        float cover = Math.max(side / (float) picture.getWidth(), side / (float) picture.getHeight());
        float fit = Math.min(side / (float) picture.getWidth(), side / (float) picture.getHeight());
        // With those numbers the background is scaled to 800 x 400 and then blurred, and the front
        // is scaled to 400 x 200.
        Bitmap background = BlurUtils.blur(Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * cover),
                Math.round(picture.getHeight() * cover), true), BLUR_RADIUS);
        Bitmap front = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * fit),
                Math.round(picture.getHeight() * fit), true);
        // Each image is centred by half the size difference. The 800-wide background lands at x
        // -200, so equal strips fall outside the square on both sides; it is drawn first so the
        // front covers it.
        canvas.drawBitmap(background, (side - background.getWidth()) / 2f, (side - background.getHeight()) / 2f, null);
        // The 400 x 200 front sits at (0, 100), leaving 100 px of blur above and below it.
        canvas.drawBitmap(front, (side - front.getWidth()) / 2f, (side - front.getHeight()) / 2f, null);
        return square;
    }

    private View addSwatch(LinearLayout panel, int colour) {
        View swatch = new View(this);
        swatch.setBackgroundColor(colour);
        // 28 dp in pixels: at density 2 that is 56 px, with margins of 56 / 8 = 7 px on each side.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, 0, size / 8, 0);
        panel.addView(swatch, params);
        return swatch;
    }

    void addTextSticker() {
        final StickerTextView sticker = new StickerTextView(this);
        sticker.setText("Double tap to Edit");
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onStickerSelected(View.OnTouchListener listener) {
            }

            @Override
            public void onStickerDoubleTap(MotionEvent event) {
                // Opens the edit dialog on selectedTextView, not on this sticker directly.
                editSelectedText();
            }

            @Override
            public void onStickerTouched(View.OnTouchListener listener) {
                // A touch moves the selection to this sticker, so later tool taps act on it.
                selectedTextView = sticker;
            }
        });
        stickerContainer.addView(sticker);
        // Zeroed in onCreate and counted up once per sticker added.
        SessionFlags.stickerCount++;
        // The new sticker is selected at once, so the style controls apply to it without a tap.
        selectedTextView = sticker;
        // Highlights the text tool with the same selection colour the tabs use.
        textToolIcon.setBackgroundColor(getResources().getColor(R.color.sel_color));
        textToolLabel.setTextColor(getResources().getColor(R.color.sel_color));
    }

    public void editSelectedText() {
        StickerTextEditDialog dialog = new StickerTextEditDialog(this);
        dialog.editSticker(selectedTextView);
        dialog.show();
    }

    /**
     * Hides the sticker handles, saves the square with its texts to the gallery and opens the
     * share screen with it.
     */
    void saveAndShare() {
        // Only StickerView children are changed; any other child of the container is drawn as it
        // is.
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            if (stickerContainer.getChildAt(i) instanceof StickerView) {
                ((StickerView) stickerContainer.getChildAt(i)).setControlItemsHidden(true);
            }
        }
        // The bitmap has the container's laid-out size, side x side from onCreate, and draw
        // renders its children into it.
        Bitmap result = Bitmap.createBitmap(stickerContainer.getWidth(), stickerContainer.getHeight(), Bitmap.Config.ARGB_8888);
        stickerContainer.draw(new Canvas(result));
        // insertImage returns the new image's content Uri as a string, or null if the insert
        // fails; that string is passed on unchanged.
        String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(), result, "BlurInstaSquare", null);
        Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("imageToShare-uri", savedUri);
        // REORDER_TO_FRONT brings back a share screen already in the task, which then receives
        // this intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * A seek bar listener that only needs progress changes.
     */
    abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

/*
 * Lets the user compose a text overlay and returns it as PNG bytes to the calling activity.
 * onCreate wires the font spinner, style and alignment buttons, size seek bar and colour picker so
 * that each edit is applied straight to the EditText. The chosen font is kept in myFont so later
 * style buttons reapply it. On OK, non-empty text causes imglayout to be drawn into a bitmap,
 * compressed and put in the result Intent under "overlay". Cancel finishes with RESULT_CANCELED
 * and no data.
 */
package titan.love.waterfall.frames;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import titan.love.waterfall.frames.utils.Constant;

public class AddTextActiity extends AppCompatActivity implements View.OnClickListener {

    EditText tatootext;
    ImageView imgtextcolor;
    TextView llcancelbutton, yes;
    ImageView textstypebold,textstypenormal,textstypeitalik,textstypebolditalik;
    ImageView alignleft,acenter,aright;
    /**
     * Font last picked in the spinner; the four style buttons pass it along with their style so
     * that bolding or italicising keeps the chosen family.
     */
    Typeface myFont;
    Spinner fontspinner;
    DiscreteSeekBar seekbarTextSize;
    /**
     * Container whose current drawing, at its laid-out size, becomes the returned overlay bitmap.
     */
    RelativeLayout imglayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_activity);

        // Font file names under assets/fonts; the spinner rows and the selection handler both
        // index into this same list, so their positions line up.
        final List<String> fontCategories = Arrays.asList(getResources().getStringArray(R.array.fontcategory));

        imglayout = findViewById(R.id.imglayout);
        yes = findViewById(R.id.llokbutton);
        tatootext = findViewById(R.id.tatootext);
        imgtextcolor = findViewById(R.id.imgtextcolor);
        llcancelbutton = findViewById(R.id.llcancelbutton);
        textstypebold = findViewById(R.id.textstypebold);
        textstypeitalik = findViewById(R.id.textstypeitalik);
        textstypebolditalik = findViewById(R.id.textstypebolditalik);
        textstypenormal = findViewById(R.id.textstypenormal);
        alignleft = findViewById(R.id.alignleft);
        acenter = findViewById(R.id.acenter);
        aright = findViewById(R.id.aright);
        fontspinner = findViewById(R.id.buttonchange);


        SpinerAdapter ca = new SpinerAdapter(this, fontCategories);
        fontspinner.setAdapter(ca);


        fontspinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Loads the font file at the selected position from assets/fonts, e.g.
                        // position 2 loads the third name in the fontcategory array; a new
                        // Typeface is created on every selection.
                        myFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontCategories.get(position));
                        tatootext.setTypeface(myFont);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        aright.setOnClickListener(this);
        alignleft.setOnClickListener(this);
        acenter.setOnClickListener(this);
        yes.setOnClickListener(this);
        llcancelbutton.setOnClickListener(this);
        imgtextcolor.setOnClickListener(this);
        textstypebold.setOnClickListener(this);
        textstypeitalik.setOnClickListener(this);
        textstypebolditalik.setOnClickListener(this);
        textstypenormal.setOnClickListener(this);


        seekbarTextSize = findViewById(R.id.seekbarbrightness);
        // Set before the listener is attached, so this starting value only moves the bar and is
        // not passed to the text size by the callback.
        seekbarTextSize.setProgress(25);
        seekbarTextSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // setTextSize with one argument treats the value as scaled pixels, so a bar value
                // of 25 means 25sp.
                tatootext.setTextSize(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.aright) {
            tatootext.setGravity(Gravity.RIGHT);

        } else if (view.getId() == R.id.alignleft) {
            tatootext.setGravity(Gravity.LEFT);

        } else if (view.getId() == R.id.acenter) {
            tatootext.setGravity(Gravity.CENTER);

        }
        else if (view.getId() == R.id.llokbutton) {
            // Only the exact empty string is refused; text made only of spaces still produces an
            // overlay.
            if (!tatootext.getText().toString().equals("")) {
                // Hides the caret so it is not captured when the layout is rendered into the
                // bitmap below.
                tatootext.setCursorVisible(false);
                Bitmap b1 = textAsBitmap(tatootext.getText().toString(), tatootext.getTextSize(), tatootext.getCurrentTextColor(), tatootext.getTypeface());

                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 does not change the output; the
                // bytes go into the result Intent rather than to a file.
                b1.compress(Bitmap.CompressFormat.PNG, 100, bs);
                byte[] byteArray = bs.toByteArray();

                Intent a = new Intent();
                a.putExtra("overlay", byteArray);
                // The caller reads the PNG bytes from the "overlay" extra, which is only set
                // together with RESULT_OK.
                setResult(RESULT_OK, a);
                finish();

            } else {
                Constant.ShowSnackBar("Please write text.", this);
            }

        }
        else if (view.getId() == R.id.llcancelbutton) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else if (view.getId() == R.id.imgtextcolor) {

            openDialog();

        }
        else if (view.getId() == R.id.textstypebold) {
            // Each style button replaces the whole typeface from myFont, so pressing bold and then
            // italic gives italic only; bold-italic has its own button.
            tatootext.setTypeface(myFont, Typeface.BOLD);
        }
        else if (view.getId() == R.id.textstypeitalik) {
            tatootext.setTypeface(myFont, Typeface.ITALIC);
        }
        else if (view.getId() == R.id.textstypebolditalik) {
            tatootext.setTypeface(myFont, Typeface.BOLD_ITALIC);
        }
        else if (view.getId() == R.id.textstypenormal) {
            tatootext.setTypeface(myFont, Typeface.NORMAL);
        }
    }

    /**
     * Renders imglayout as it currently appears into an ARGB_8888 bitmap of the layout's size,
     * whose alpha channel lets areas the layout leaves undrawn stay transparent.
     * Bitmap.createBitmap throws if the layout has zero width or height, so this must run after
     * the layout has been measured.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface myfont) {

        Bitmap bit = Bitmap.createBitmap(imglayout.getWidth(), imglayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);

        imglayout.draw(canvas);

        return bit;
    }

    /**
     * Supplies spinner rows that each show the sample text "Abc" in one font from the list, so the
     * user previews the fonts instead of reading file names.
     */
    private class SpinerAdapter extends BaseAdapter {
        List<String> fontList;
        AddTextActiity addTextActiity;

        private SpinerAdapter(AddTextActiity addTextActiity, List<String> categoryArrayList) {
            this.addTextActiity = addTextActiity;
            this.fontList = categoryArrayList;

        }

        @Override
        public int getCount() {
            return fontList.size();
        }

        @Override
        public Object getItem(int position) {
            return fontList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, which is the id the selection listener receives.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing the passed-in view, and a new
            // Typeface is loaded from assets each time.
            view = LayoutInflater.from(addTextActiity).inflate(R.layout.spinneritem, null);
            TextView name = view.findViewById(R.id.txttype);
            name.setText("Abc");
            name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontList.get(position)));

            return view;
        }
    }

    /**
     * Shows a circular colour wheel that starts at white. Only the positive button changes the
     * text colour; picking on the wheel and pressing cancel leave it unchanged.
     */
    public void openDialog() {
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // selectedColor is the packed ARGB int of the wheel's colour at the moment
                        // OK was pressed.
                        setEditextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }


    /**
     * Colours the EditText, and the rendered overlay bitmap then shows this colour.
     */
    private void setEditextColor(int ecolor) {

        tatootext.setTextColor(ecolor);

    }


}

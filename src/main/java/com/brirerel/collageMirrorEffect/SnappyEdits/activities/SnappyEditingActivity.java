/*
 * Runs the collage editing screen. It loads the filter and frame lists, shows a strip of collage
 * thumbnails whose position picks the fragment that fills the container, and starts loading an
 * interstitial ad. A filter pick runs GPUImage over the source image, writes the result back into
 * MainActivity.bitmap and reloads the current collage fragment. Typed text is rendered into a
 * cropped bitmap and added to save_layout as an overlay, and so are the stickers returned from
 * AddStickerActivity. Save flattens save_layout into a temp file for ImageSaveActivity, and back
 * and save both record pendingAction so the ad-dismissed callback can finish the action the user
 * asked for.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.model.ColorModel;
import com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.model.TextModel;
import com.brirerel.collageMirrorEffect.mirrorphoto.adapter.FilterAdapter;
import com.brirerel.collageMirrorEffect.SnappyEdits.adapter.FrameAdapter;
import com.brirerel.collageMirrorEffect.SnappyEdits.adapter.HLCollageAdpter;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_1;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_10;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_12;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_13;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_14;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_2;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_3;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_4;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_5;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_6;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_7;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_8;
import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.Collage_9;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.Glob_Sticker;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.SnappyEdits.view.HorizontalListView;
import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.CustomStckerTextView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.FontStyleAdapter;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.Filter;
import com.brirerel.collageMirrorEffect.collagebland.Frame;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.DataBinder;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.RecyclerItemClickListener;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class SnappyEditingActivity extends AppCompatActivity implements View.OnClickListener, FilterAdapter.FilterCallback {
    /**
     * Decides what the save button does: while true it restores the bottom bar and hides the text
     * tools instead of saving. Tapping save_layout also clears it.
     */
    private static boolean flagForTextNew;
    /**
     * Last bitmap captured by FilterMethod with the chosen filter applied, also copied into
     * MainActivity.bitmap.
     */
    public static Bitmap gpuBitmap;
    /**
     * Compared with idTemp in the save branch to decide whether the second bottom bars are hidden
     * as well.
     */
    public static int touchedViewId;
    /**
     * Request code for AddStickerActivity, matched in onActivityResult to add the picked stickers.
     */
    private static final int FROM_STICKER = 12;
    public static CharSequence sharedCaption;
    public static Bitmap finalBitmap;
    /**
     * Holds the most recent bitmap produced by loadBitmapFromView, shared across instances because
     * it is static.
     */
    private static Bitmap viewBitmap;
    /**
     * Thumbnail drawable ids for the collage strip, where position i corresponds to branch i in
     * loadFragment.
     */
    private static ArrayList<Integer> collageArraylist;
    /**
     * Width and height in pixels of each colour swatch cell in the text dialog's colour grid.
     */
    private static int columnWidth = 80;
    /**
     * Image sticker currently in edit mode; setCurrentEdit and the sticker onEdit callback swap
     * it.
     */
    private StickerView mCurrentView;
    private Bitmap bitmap;

    private Dialog dialog;// text

    private ImageView ivFontstyle, ivDone, ivColor, ivGravity;

    private EditText edittext;
    private ImageView ivKeyboard;
    private ImageView iv_align;
    ImageView iv_filter;
    private GridView gridFontlist;
    private LinearLayout linearFontlist;
    private LinearLayout linearColorlist;
    private HorizontalListView hlv_font;
    private GridView gv_font2;
    private HorizontalListView colorPicker;
    private LinearLayout ll_dialog1, ll_drwr, ll_abc;
    private FrameLayout container;
    private InputMethodManager inputmethodmanager;
    private HLCollageAdpter collageAdapter;
    private static Bitmap textBitmap;
    private HorizontalListView hlv_Collage;
    RecyclerView recyclerViewMirrorFrame, recyclerViewMirrorFilter;
    LinearLayout frame;
    FrameAdapter frameAdapter;
    GPUImageView gpuImageView;
    RelativeLayout borderRelative;
    /**
     * Typeface chosen in the font grid. It stays null until a font is picked, and Done applies
     * whatever it holds.
     */
    private Typeface pickedTypeface;
    private RelativeLayout save_layout;
    /**
     * pendingAction holds R.id.ivBack for leaving or 100 for saving, set just before an ad may be
     * shown and read when the ad is dismissed.
     */
    private int idTemp, pendingAction;
    private ImageView iv_save;
    private LinearLayout ll_bottom, ll_bottom2;
    private GridView gridColorlist;
    /**
     * Text colour used by the Done handler, white until a swatch is tapped.
     */
    private int pickedColor = Color.WHITE;
    private SeekBar seek_text_size;

    /**
     * Text sticker currently in edit mode; setCurrentEditForText and the text sticker onEdit
     * callback replace it.
     */
    private CustomStckerTextView customStckerTextView;

    // Font Asset List
    String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.TTF", "font9.ttf",
            "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf",
            "font20.ttf"
    };

    /**
     * alignmentStep is the position in the alignment cycle of the text dialog: 0 center, 1 right,
     * 2 left. stickerId holds the drawable id of the sticker being added.
     */
    private int alignmentStep = 0, stickerId;
    private boolean flag1 = true, flagForFlip = true;
    /**
     * Position picked in the thumbnail strip, and it starts at 0 so onCreate first shows
     * Collage_1.
     */
    int collageIndex = 0;
    /**
     * Replaced in onCreate by DataBinder.fetchMirrorFrame before bindView builds the FrameAdapter
     * from it, so the adapter sees the filled list.
     */
    ArrayList<Frame> frameArrayList = new ArrayList<>();
    ArrayList<Filter> filterArrayList = new ArrayList<>();
    String[] fontFileNames = new String[]{
            "BLANCH_CONDENSED.otf",
            "MavenProLight-200.otf",
            "Sullivan-Regular.otf",
            "vevey.ttf",
            "font22.ttf",
            "4.ttf",
            "font26.ttf",
            "font27.ttf",
            "font30.ttf",
            "font31.otf",
            "font36.TTF",
            "font2.ttf",
            "3.ttf",
            "font9.ttf",
            "font12.ttf",
            "font16.TTF",
            "font20.ttf"
    };
    int selectedFrame = 0;
    ArrayList<TextModel> textModels = new ArrayList<>();
    ArrayList<ColorModel> colorModelArrayList = new ArrayList<>();
    int filterPosition = 0;

    /**
     * Compressed snapshot of save_layout written by Create_save_image; its path is handed to
     * ImageSaveActivity.
     */
    File tempImage;
    String imagePath = "",
            outputPath = "",
            storePath = "";
    /**
     * Image stickers in stacking order; onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    private boolean isfilterpressed = false;
    /**
     * Text stickers in stacking order, kept the same way as mStickers.
     */
    private ArrayList<View> stickers = new ArrayList<>();
    /**
     * Used as the Context for adapters and layout managers built inside anonymous listeners, where
     * this would mean the listener.
     */
    Activity activity = this;

    /**
     * Rebuilds the 13 thumbnail ids in the order loadFragment maps them, so inserting or
     * reordering an entry here shifts which fragment each thumbnail opens.
     */
    public static void CollageListIcon() {

        collageArraylist = new ArrayList<>();
        collageArraylist.add(R.drawable.thum1);
        collageArraylist.add(R.drawable.thum2);
        collageArraylist.add(R.drawable.thum3);
        collageArraylist.add(R.drawable.thum4);
        collageArraylist.add(R.drawable.thum5);
        collageArraylist.add(R.drawable.thum6);
        collageArraylist.add(R.drawable.thum7);
        collageArraylist.add(R.drawable.thum8);
        collageArraylist.add(R.drawable.thum9);
        collageArraylist.add(R.drawable.thum10);
        collageArraylist.add(R.drawable.thum11);
        collageArraylist.add(R.drawable.thum12);
        collageArraylist.add(R.drawable.thum13);
    }

    /**
     * Copies save_layout's drawing cache through its current matrix, writes it to a temp file via
     * CompressImage and opens ImageSaveActivity. save_layout must already be laid out with a
     * nonzero size, because Bitmap.createBitmap throws on a zero width or height.
     */
    private void Create_save_image() {
        save_layout.setDrawingCacheEnabled(true);

        // The drawing cache leaves out the view's own transform, so the flip is applied to it here.
        tempImage = CompressImage.tempImage(getApplicationContext(), Bitmap.createBitmap(save_layout.getDrawingCache(), 0, 0, save_layout.getWidth(), save_layout.getHeight(), save_layout.getMatrix(), false));
        // Only the file path and a name string from resources travel in the intent, not the bitmap
        // itself.
        Intent intent = new Intent(getApplicationContext(), ImageSaveActivity.class);
        intent.putExtra(LibConst.INT_IMAGEPATH, tempImage.getAbsolutePath());
        intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_4));
        startActivity(intent);
    }

    /**
     * Looks up the views and wires the frame, filter and save controls, then shows the collage
     * strip. It needs setContentView, filled frame and filter lists and MainActivity.bitmap first.
     * The frame and filter listeners touch hlv_Collage, which is assigned further down, and this
     * works only because they run on a later click.
     */
    private void bindView() {
        ll_abc = (LinearLayout) findViewById(R.id.ll_abc);
        recyclerViewMirrorFilter = (RecyclerView) findViewById(R.id.recyclerViewMirrorFilter);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        frame = (LinearLayout) findViewById(R.id.frame);
        recyclerViewMirrorFrame = (RecyclerView) findViewById(R.id.recyclerViewMirrorFrame);
        borderRelative = (RelativeLayout) findViewById(R.id.borderRelative);

        // This manager is for the filter list. Each RecyclerView gets its own LinearLayoutManager
        // because a layout manager can serve only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewMirrorFrame.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(activity, frameArrayList);
        recyclerViewMirrorFrame.setAdapter(frameAdapter);
        recyclerViewMirrorFilter.setLayoutManager(layoutManager);
        // The frame, filter and collage strips share the bottom area, so opening one hides the
        // other two.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hlv_Collage.setVisibility(View.GONE);
                recyclerViewMirrorFilter.setVisibility(View.GONE);
                recyclerViewMirrorFrame.setVisibility(View.VISIBLE);

            }
        });
        // This activity implements FilterAdapter.FilterCallback, and its FilterMethod applies the
        // picked filter.
        recyclerViewMirrorFilter.setAdapter(new FilterAdapter(activity, filterArrayList));


        // Position 0 clears the frame with a transparent background. Any other position uses that
        // entry's drawable, so position 3 sets frameArrayList.get(3).getImage() as the border
        // background.
        recyclerViewMirrorFrame.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (position == 0) {
                    borderRelative.setBackgroundResource(R.drawable.transparent_background);
                } else {
                    borderRelative.setBackgroundResource(frameArrayList.get(position).getImage());
                }
                // The adapter receives the position as a string and is redrawn so the selected
                // frame shows as picked.
                frameAdapter.selection(String.valueOf(position));

                frameAdapter.notifyDataSetChanged();
            }
        }));
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hlv_Collage.setVisibility(View.GONE);
                recyclerViewMirrorFrame.setVisibility(View.GONE);
                recyclerViewMirrorFilter.setVisibility(View.VISIBLE);
                isfilterpressed = true;
            }
        });
        // GPUImage filters always work on this image, the source bitmap held in
        // MainActivity.bitmap at bind time.
        gpuImageView.setImage(MainActivity.bitmap);

        save_layout = (RelativeLayout) findViewById(R.id.save_layout);
        // Tapping the canvas brings back the main bottom bar, clears flagForTextNew and shows the
        // done icon on the save button.
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout ll_bottom_main = (LinearLayout) findViewById(R.id.ll_bottom_main);
                ll_bottom_main.setVisibility(View.VISIBLE);
                flagForTextNew = false;
                iv_save.setImageResource(R.drawable.ic_done);
            }
        });
        container = (FrameLayout) findViewById(R.id.container);
        hlv_Collage = (HorizontalListView) findViewById(R.id.hlv_Collage);

        // Save clicks go to this activity's onClick, in the ivSave case.
        iv_save = (ImageView) findViewById(R.id.ivSave);
        iv_save.setOnClickListener(this);
        callCollage();
    }

    /**
     * Shows only the thumbnail strip and builds its adapter from a fresh icon list. A tap marks
     * the picked thumbnail, stores its position in collageIndex and swaps in the matching
     * fragment.
     */
    private void callCollage() {
        recyclerViewMirrorFilter.setVisibility(View.GONE);
        recyclerViewMirrorFrame.setVisibility(View.GONE);
        hlv_Collage.setVisibility(View.VISIBLE);
        CollageListIcon();
        collageAdapter = new HLCollageAdpter(this, collageArraylist);
        hlv_Collage.setAdapter(collageAdapter);

        hlv_Collage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
                // The adapter is told the picked position and redrawn before the fragment swap.
                collageAdapter.background(position);
                collageAdapter.notifyDataSetChanged();
                collageIndex = position;
                loadFragment();

            }
        });
    }

    /**
     * Maps collageIndex to a collage fragment and replaces whatever fragment is in the container,
     * so only one layout is shown at a time. The mapping is not numeric: 2 gives Collage_12, 3
     * gives Collage_13, 10 gives Collage_3, 11 gives Collage_4 and 12 gives Collage_14. An index
     * outside 0 to 12 leaves the container unchanged.
     */
    private void loadFragment() {
        if (collageIndex == 0) {
            // These calls only ask the runtime to collect garbage before the new layout is
            // created; they do not guarantee a collection.
            System.gc();
            Runtime.getRuntime().gc();

            // Framework fragments via getFragmentManager need API 11, so on older systems no
            // collage is loaded at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_1(), "Collage_1").commit();
            }
        } else if (collageIndex == 1) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_2(), "Collage_2").commit();
            }
        } else if (collageIndex == 2) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_12(), "Collage_12").commit();
            }
        } else if (collageIndex == 3) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_13(), "Collage_13").commit();
            }
        } else if (collageIndex == 4) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_5(), "Collage_5").commit();
            }
        } else if (collageIndex == 5) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_6(), "Collage_6").commit();
            }
        } else if (collageIndex == 6) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_7(), "Collage_7").commit();
            }
        } else if (collageIndex == 7) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_8(), "Collage_8").commit();
            }
        } else if (collageIndex == 8) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_9(), "Collage_9").commit();
            }
        } else if (collageIndex == 9) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_10(), "Collage_10").commit();
            }
        } else if (collageIndex == 10) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_3(), "Collage_3").commit();
            }
        } else if (collageIndex == 11) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_4(), "Collage_4").commit();
            }
        } else if (collageIndex == 12) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Create fragment here
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_14(), "Collage_14").commit();
            }
        }
    }

    /**
     * Hides all three bottom strips and plays the bottom animation on ll_abc. Callers re-show the
     * panel they need afterwards, as the collage button does with hlv_Collage.
     */
    private void openAnimation() {
        recyclerViewMirrorFilter.setVisibility(View.GONE);
        recyclerViewMirrorFrame.setVisibility(View.GONE);
        hlv_Collage.setVisibility(View.GONE);
        ll_abc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }

    /**
     * Records the back action before a possible ad so the dismiss callback can complete it. With
     * no loaded ad it leaves at once.
     */
    @Override
    public void onBackPressed() {
        pendingAction = R.id.ivBack;
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            interstitialAd.show();
        else {
            // NEW_TASK with CLEAR_TASK clears the task and starts MainActivity fresh, so this
            // editor cannot be returned to with back.
            startActivity(new Intent(SnappyEditingActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    /**
     * Builds the full-screen text dialog with a font grid, a colour grid, keyboard, font, colour
     * and alignment toggles, and Done. Done renders the typed text into a cropped bitmap and
     * places it on save_layout as a movable text sticker. Each call creates a new dialog and
     * replaces the edittext and panel fields.
     */
    private void selectText() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The keyboard is forced open as the dialog appears, so typing can start at once in the
        // focused edittext.
        inputmethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmethodmanager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView textView = new TextView(this);
        edittext = (EditText) dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        //Font

        linearFontlist = (LinearLayout) dialog.findViewById(R.id.llfontlist);
        // The font and colour panels start hidden, and the toggles below keep at most one of them
        // visible.
        linearFontlist.setVisibility(View.GONE);

        // Grid position indexes the fonts array, and the file is loaded from assets on each tap.
        gridFontlist = (GridView) dialog.findViewById(R.id.FontGrid);
        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(this, fonts);
        gridFontlist.setAdapter(fontStyleAdapter);
        gridFontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                // pickedTypeface stays null until a font is picked, and Done applies whatever it holds.
                pickedTypeface = Typeface.createFromAsset(getAssets(), fonts[position]);
                edittext.setTypeface(pickedTypeface);
                textView.setTypeface(pickedTypeface);
            }
        });
        // Color

        linearColorlist = (LinearLayout) dialog.findViewById(R.id.ll_colorlist);
        linearColorlist.setVisibility(View.GONE);

        gridColorlist = (GridView) dialog.findViewById(R.id.ColorGridView);
        // HSVColors returns a raw ArrayList of ARGB ints, which is why the values are cast to int
        // when read back.
        final ArrayList colorList = HSVColors();

        gridColorlist = (GridView) dialog.findViewById(R.id.ColorGridView);
        // Reuses simple_list_item_1's TextView as a plain swatch: background set to the colour,
        // text blanked and the cell fixed to a columnWidth square, for example 80 by 80 pixels.
        gridColorlist.setAdapter(new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colorList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundColor((int) colorList.get(position));
                view.setText("");
                // These FILL_PARENT params only give the cell a GridView.LayoutParams to edit, and
                // width and height are then overwritten with columnWidth.
                view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.FILL_PARENT, GridView.LayoutParams.FILL_PARENT));
                GridView.LayoutParams cellParams = (GridView.LayoutParams) view.getLayoutParams();
                cellParams.width = columnWidth;
                cellParams.height = columnWidth;
                view.setLayoutParams(cellParams);
                view.requestLayout();
                return view;

            }
        });
        // The item at a position is the Integer from colorList, so the picked colour is applied to
        // the edittext preview and stored for Done.
        gridColorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickedColor = (int) parent.getItemAtPosition(position);
                edittext.setTextColor(pickedColor);
                textView.setTextColor(pickedColor);
            }

        });

        // Keyboard mode shows the soft keyboard and hides both panels.
        ivKeyboard = (ImageView) dialog.findViewById(R.id.ivKeyboard);
        ivKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
                linearFontlist.setVisibility(View.GONE);
                linearColorlist.setVisibility(View.GONE);
            }
        });

        // Font mode shows the font panel and hides the keyboard so the grid is not covered.
        ivFontstyle = (ImageView) dialog.findViewById(R.id.ivFontstyle);
        ivFontstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearFontlist.setVisibility(View.VISIBLE);
                linearColorlist.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });

        // Colour mode mirrors font mode with the colour panel shown instead.
        ivColor = (ImageView) dialog.findViewById(R.id.ivColor);
        ivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                linearColorlist.setVisibility(View.VISIBLE);
                linearFontlist.setVisibility(View.GONE);

            }
        });

        // Each tap moves one step through the alignment cycle and updates the icon, the edittext
        // and the offscreen textView together.
        ivGravity = (ImageView) dialog.findViewById(R.id.ivGravity);
        ivGravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // alignmentStep cycles the alignment: 0 switches to right, 1 to left, 2 back to center.
                // The icon always shows the alignment now in effect.
                if (alignmentStep == 0) {
                    alignmentStep = 1;
                    ivGravity.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    edittext.setGravity(Gravity.RIGHT);
                    textView.setGravity(Gravity.RIGHT);
                } else if (alignmentStep == 1) {
                    ivGravity.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    edittext.setGravity(Gravity.LEFT);
                    textView.setGravity(Gravity.LEFT);
                    alignmentStep = 2;
                } else if (alignmentStep == 2) {
                    alignmentStep = 0;
                    ivGravity.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    edittext.setGravity(Gravity.CENTER);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        });

        ivDone = (ImageView) dialog.findViewById(R.id.ivDone);
        // This TextView from the dialog layout is the render source for the sticker bitmap, so its
        // drawing cache is enabled before Done uses it.
        final TextView txtEnteredText = (TextView) dialog.findViewById(R.id.tvEnterText);
        txtEnteredText.setDrawingCacheEnabled(true);


        // Done renders the text, adds it as a text sticker on save_layout and closes the dialog.
        // Empty text only shows a toast and keeps the dialog open.
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String enteredText = edittext.getText().toString();
                if (enteredText.isEmpty()) {
                    Toast.makeText(SnappyEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The typed text, chosen typeface and colour are copied onto the render TextView,
                // always centered.
                txtEnteredText.setText(enteredText);
                txtEnteredText.setTypeface(pickedTypeface);
                txtEnteredText.setTextColor(pickedColor);
                txtEnteredText.setGravity(Gravity.CENTER);

                // The drawing cache is wrapped in a new, unmeasured ImageView, so
                // loadBitmapFromView measures it at its content size and draws it into a fresh
                // bitmap.
                ImageView iv = new ImageView(SnappyEditingActivity.this);
                txtEnteredText.buildDrawingCache();
                iv.setImageBitmap(txtEnteredText.getDrawingCache());

                textBitmap = loadBitmapFromView(iv);

                // Cropping trims transparent margins so the sticker bounds hug the glyphs. It
                // returns null if every pixel is transparent.
                textBitmap = CropBitmapTransparency(textBitmap);

                // textBitmap is already a separate copy drawn by loadBitmapFromView, so turning
                // off the cache here does not affect it.
                txtEnteredText.setDrawingCacheEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                // The new sticker fills save_layout so it is captured by Create_save_image. It
                // joins the stickers list and becomes the text sticker in edit mode.
                CustomStckerTextView stickerTextView = new CustomStckerTextView(SnappyEditingActivity.this);
                stickerTextView.setBitmap(textBitmap);

                save_layout.addView(stickerTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                stickers.add(stickerTextView);
                stickerTextView.setInEdit(true);
                setCurrentEditForText(stickerTextView);
                // Delete removes the sticker from both the list and save_layout.
                stickerTextView.setOperationListener(new CustomStckerTextView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        stickers.remove(stickerTextView);
                        save_layout.removeView(stickerTextView);
                    }

                    // Edit mode moves from the previous text sticker to the tapped one.
                    @Override
                    public void onEdit(CustomStckerTextView stickerTextView) {
                        customStckerTextView.setInEdit(false);
                        customStckerTextView = stickerTextView;
                        customStckerTextView.setInEdit(true);
                    }

                    // Moves the sticker to the end of the list unless it is already last; for [A,
                    // B, C], onTop(A) gives [B, C, A].
                    @Override
                    public void onTop(CustomStckerTextView stickerTextView) {
                        int position = stickers.indexOf(stickerTextView);
                        if (position == stickers.size() - 1) {
                            return;
                        }
                        CustomStckerTextView movedStickerTextView = (CustomStckerTextView) stickers.remove(position);
                        stickers.add(stickers.size(), movedStickerTextView);
                    }
                });
                dialog.dismiss();
            }
        });

        // Checking ACTION_UP and isCanceled closes the dialog once per completed back press
        // instead of on both key down and key up.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)
                        && !event.isCanceled()) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        // After show, the dialog window's current attributes are copied and only width and height
        // are widened to MATCH_PARENT, keeping its other window settings.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Records the sticker as the current text sticker and turns on its edit mode; a null argument
     * only clears the field.
     */
    private void setCurrentEditForText(CustomStckerTextView stickerTextView) {
        customStckerTextView = stickerTextView;
        if (customStckerTextView != null)
            customStckerTextView.setInEdit(true);
    }

    /**
     * Finds the bounding box of pixels with nonzero alpha and returns that region as a new bitmap.
     * It reads every pixel through getPixel, so cost grows with width times height. For a 100 by
     * 40 bitmap whose opaque pixels span x 10 to 89 and y 5 to 34, the crop starts at (10, 5) with
     * size 80 by 30.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // Minimums start past the last index and maximums at -1, so the first opaque pixel sets
        // all four bounds and none are left unset when any pixel is opaque.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 leaves the alpha byte, 0
                // to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // If no pixel was opaque, the max bounds stay below the min bounds, and the method returns
        // null instead of a bitmap.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * A view with no measured height, such as a newly created ImageView, is measured and laid out
     * at its measured size before drawing. An already measured view is drawn at its current width
     * and height. Both paths return a new ARGB_8888 bitmap and also store it in viewBitmap. A zero
     * width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return viewBitmap;
        } else {
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
            return viewBitmap;
        }

    }

    // This method creates a HSV Colour Spectrum upto given precision.
    public static ArrayList HSVColors() {
        // With a step of 20 degrees each hue loop visits 0, 20, up to 360, which is 19 hues, and
        // 360 is included because the test is less than or equal.
        int precision = 20;
        // colors will be used to hold the colour values
        ArrayList colors;
        colors = new ArrayList();
        // set the value constant to maximum,i.e 1
        float value = 1;
        // iterate through hue in S=1 and V=1.
        for (int hRange = 0; hRange <= 360; hRange += precision) {
            // First block: 19 fully saturated, full value colours.
            colors.add(HSVColor(hRange, 1, value));
        }

        // we will vary saturation now so for each saturation value we will
        // iterate through hue at constant V = 1
        for (int hRange = 0; hRange <= 360; hRange += precision) {
            // Second block: three lighter tints per hue at saturation 0.25, 0.5 and 0.75, giving
            // 57 colours interleaved by hue.
            colors.add(HSVColor(hRange, 0.25f, value));
            colors.add(HSVColor(hRange, 0.5f, value));
            colors.add(HSVColor(hRange, 0.75f, value));

        }

        // we will vary the value now so for each value we will
        // iterate through hue at constant S = 1
        for (int hRange = 0; hRange <= 360; hRange += precision) {
            // Third block: two darker shades per hue at value 0.5 and 0.75, giving 38 colours.
            colors.add(HSVColor(hRange, 1, 0.5f));
            colors.add(HSVColor(hRange, 1, 0.75f));

        }

        // grey colours H = 0,S = 0,V varies
        float number = 0f;
        // Greys run from black upward in value steps of 0.1 with hue and saturation at 0, appended
        // last.
        while (number <= 1) {
            colors.add(HSVColor(0, 0, number));
            number += 0.1f;
        }
        return colors;
    }

    /**
     * Packs hue, saturation and value into the float array in the order Color.HSVToColor expects
     * and returns an opaque ARGB int.
     */
    public static int HSVColor(float h, float s, float v) {

        float[] hsv = new float[3];
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
        // note that we are using 255 for alpha ,i.e 100% visibility.
        return Color.HSVToColor(255, hsv);
    }

    /**
     * Order matters here: layout first, then the filter and frame lists that bindView passes to
     * its adapters, then loadFragment for collageIndex 0 and finally the ad request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_activity_collage_editing);
        // The lists are cleared and then replaced by the DataBinder results, so bindView sees only
        // freshly fetched entries.
        filterArrayList.clear();
        frameArrayList.clear();
        filterArrayList = DataBinder.fetchFilters();
        frameArrayList = DataBinder.fetchMirrorFrame();
        bindView();
        loadFragment();
        loadAd();
    }

    // Interstitial ad shown before going back or saving
    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial with the id from resources and starts loading it. Only the dismiss
     * callback does work: it runs the deferred pendingAction and requests the next ad. If loading
     * fails nothing retries, and back and save then act at once because isAdLoaded is false.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // R.id.ivBack returns to MainActivity, and 100 runs the save; any other value does
                // nothing after the ad.
                switch (pendingAction) {
                    case R.id.ivBack:
                        startActivity(new Intent(SnappyEditingActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        break;
                    case 100:
                        Create_save_image();
                        break;
                }
                // A new ad starts loading after each dismissal so the next back or save can show
                // one.
                requestNewInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Reloads the same InterstitialAd object created in loadAd, so loadAd must have run first.
     */
    private void requestNewInterstitial() {
        interstitialAd.loadAd();
    }

    /**
     * Applies the chosen filter to gpuImageView, then after a 100 ms delay on this thread's
     * Handler reads the filtered bitmap. It stores the result in gpuBitmap and MainActivity.bitmap
     * and reloads the current collage fragment. Because gpuImageView keeps the image set in
     * bindView, each pick filters that original image instead of the previous result.
     */
    @Override
    public void FilterMethod(int filterIndex) {
        gpuImageView.setFilter(DataBinder.applyFilter(filterIndex, activity));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gpuBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                MainActivity.bitmap = gpuBitmap;
                loadFragment();
            }
        }, 100);
    }


    /**
     * Turns off edit mode on the current text sticker and the previous image sticker, then marks
     * the given sticker current. stickerView must not be null.
     */
    private void setCurrentEdit(StickerView stickerView) {

        if (customStckerTextView != null) {
            customStckerTextView.setInEdit(false);
        }

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Acts only on RESULT_OK. Request 11 passes success back to the caller and finishes.
     * FROM_STICKER adds one StickerView for each entry in Glob_Sticker.SelectedSticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 11:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case FROM_STICKER:

                    // The llsticker button clears SelectedSticker before starting
                    // AddStickerActivity, so only stickers picked on this trip are added.
                    for (int i = 0; i < Glob_Sticker.SelectedSticker.size(); i++) {

                        final StickerView stickerView = new StickerView(this);
                        stickerId = Glob_Sticker.SelectedSticker.get(i).getStickerId();
                        stickerView.setImageResource(stickerId);
                        stickerView.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                                mStickers.remove(stickerView);
                                save_layout.removeView(stickerView);
                            }

                            // mCurrentView is set whenever a sticker is added, so it is not null
                            // by the time a sticker reports an edit.
                            @Override
                            public void onEdit(StickerView stickerView) {
                                mCurrentView.setInEdit(false);
                                mCurrentView = stickerView;
                                mCurrentView.setInEdit(true);
                            }

                            // Same reordering as text stickers: the sticker moves to the end of
                            // mStickers unless it is already last.
                            @Override
                            public void onTop(StickerView stickerView) {
                                int position = mStickers.indexOf(stickerView);
                                if (position == mStickers.size() - 1) {
                                    return;
                                }
                                StickerView movedStickerView = (StickerView) mStickers.remove(position);
                                mStickers.add(mStickers.size(), movedStickerView);
                            }
                        });

                        // addView uses these params, so each sticker view spans save_layout and is
                        // captured with it on save.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
                        stickerView.setLayoutParams(new LinearLayout.LayoutParams(200, 200, Gravity.CENTER));

                        save_layout.addView(stickerView, params);

                        mStickers.add(stickerView);
                        // Each new sticker becomes current in turn, so after the loop only the
                        // last one added is left in edit mode.
                        setCurrentEdit(stickerView);
                    }
                    break;
            }
        }
    }

    /**
     * Routes the toolbar buttons by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same path as onBackPressed: the action is recorded first so an ad dismissal can
            // complete it.
            case R.id.ivBack:
                pendingAction = R.id.ivBack;
                if (interstitialAd != null && interstitialAd.isAdLoaded())
                    interstitialAd.show();
                else {
                    startActivity(new Intent(SnappyEditingActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
                break;
            // Both current stickers leave edit mode before save_layout is captured.
            case R.id.ivSave:
                if (customStckerTextView != null)
                    customStckerTextView.setInEdit(false);
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                // While flagForTextNew is set, save only restores the bottom bar and hides the
                // text tool views instead of saving.
                if (flagForTextNew) {
                    LinearLayout ll_bottom_main = (LinearLayout) findViewById(R.id.ll_bottom_main);
                    ll_bottom_main.setVisibility(View.VISIBLE);
                    flagForTextNew = false;
                    iv_save.setImageResource(R.drawable.ic_done);
                    colorPicker.setVisibility(View.GONE);
                    hlv_font.setVisibility(View.GONE);
                    gv_font2.setVisibility(View.GONE);
                    ll_dialog1.setVisibility(View.GONE);
                    ll_drwr.setVisibility(View.GONE);
                    if (!flag1 || touchedViewId == idTemp) {
                        flag1 = true;
                        ll_bottom.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                        ll_bottom2.setVisibility(View.GONE);
                    }
                } else {
                    // Marks the pending action as a save. If an ad is loaded its dismissal calls
                    // Create_save_image; otherwise the image is saved at once.
                    openAnimation();
                    pendingAction = 100;
                    if (interstitialAd != null && interstitialAd.isAdLoaded())
                        interstitialAd.show();
                    else
                        Create_save_image();
                }

                break;
            // openAnimation hides every strip, so the collage strip is made visible again right
            // after it.
            case R.id.llcollage:
                openAnimation();
                hlv_Collage.setVisibility(View.VISIBLE);
                break;
            // Clears the shared selection before requesting stickers so onActivityResult adds only
            // the new picks.
            case R.id.llsticker:
                openAnimation();
                Glob_Sticker.SelectedSticker.clear();
                Intent intent = new Intent(this, AddStickerActivity.class);
                startActivityForResult(intent, FROM_STICKER);
                break;
            case R.id.lltext:
                selectText();

                break;
            // Alternates the canvas rotationY between 180 and 360, where 360 looks like no flip.
            // Create_save_image copies through save_layout.getMatrix, so the saved image keeps the
            // current flip.
            case R.id.llflip:
                openAnimation();
                if (flagForFlip) {
                    save_layout.setRotationY(180);
                    flagForFlip = false;
                } else {
                    save_layout.setRotationY(360);
                    flagForFlip = true;
                }
                break;
        }
    }
}

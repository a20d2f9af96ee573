/*
 * Runs the mirror editor screen. It loads one image from the path carried by the launching Intent
 * and lays out flipped copies of it in two-panel, four-panel or 3D-shape sets of TouchImageViews,
 * whose pan and zoom are kept in step. The user can then filter the image, add stickers, text and
 * a border frame. A six-tab bottom pager picks the mode: its page changes toggle four option
 * panels, while the Sticker and Text tabs open a picker or a dialog and then send the pager back
 * to the last other tab. Filters render through a GPUImageView, and the filtered bitmap is fed
 * back into the mirror or 3D effect that was chosen last. Done captures the capture layout to a
 * temp file and opens the save screen, after an interstitial ad if one is loaded.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brirerel.collageMirrorEffect.SnappyEdits.activities.AddStickerActivity;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.Glob_Sticker;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.CustomStckerTextView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.FontStyleAdapter;
import com.brirerel.collageMirrorEffect.mirrorphoto.adapter.FilterAdapter;
import com.brirerel.collageMirrorEffect.SnappyEdits.adapter.FrameAdapter;
import com.brirerel.collageMirrorEffect.mirrorphoto.adapter.MirrorAdapter;
import com.brirerel.collageMirrorEffect.mirrorphoto.adapter.ThreeDEffectAdapter;
import com.brirerel.collageMirrorEffect.mirrorphoto.fragment.Fragment_Empty;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.Filter;
import com.brirerel.collageMirrorEffect.collagebland.Frame;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.Mirror;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.ThreeDEffect;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CustomViewPager;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.DataBinder;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.RecyclerItemClickListener;
import com.brirerel.collageMirrorEffect.photoEdit.grid3d.TouchImageView;
import com.brirerel.collageMirrorEffect.photoEdit.stickerview.TextSticker;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements the three adapter callbacks MirrorMethod, ThreeDMethod and FilterMethod, each of
 * which takes a list position. The adapters are built with this activity. Most state lives in
 * fields shared by the tab listener, the effect methods and the sticker and text code.
 */
public class MirrorActivity extends AppCompatActivity implements FilterAdapter.FilterCallback, MirrorAdapter.MirrorCallback, ThreeDEffectAdapter.ThreeDCallback {
    /**
     * Last selected tab other than Sticker (3) and Text (4). Those two tabs only start an action,
     * so the pager is sent back to this index afterwards.
     */
    int currentTab;

    CustomViewPager viewPagerText;
    /**
     * Container that receives the text sticker views added in selecttext and the image stickers
     * added in onActivityResult; their delete callbacks remove them from it again.
     */
    FrameLayout mainframlay;
    /**
     * Two-panel mirror layout holding imageView1 and imageView2. MirrorMethod sets its orientation
     * from the chosen Mirror item.
     */
    LinearLayout mainFrameLayout;
    StickerView stickerView;
    LinearLayout mainLayout, textFullLayout;
    EditText addTxEditText;
    InputMethodManager inputMethodManager;
    /**
     * First panel of the two-panel mirror, and the only one shown when the mirror code is 0.
     */
    TouchImageView imageView1;
    /**
     * Measured once, after the first layout pass, to size captureLayout as a square.
     */
    LinearLayout topLayer;

    /**
     * Shows the chosen border frame as its background; frame index 0 sets a transparent background
     * instead.
     */
    RelativeLayout borderRelative;
    /**
     * gpuBitmap is the output of the last filter and stays null until a filter has run. bitmap is
     * the working copy that the effect methods start from and that changeImageMirror may replace
     * with a flipped copy.
     */
    Bitmap gpuBitmap, bitmap;
    /**
     * Shows the drawable of the chosen 3D effect; it is visible only while the 3D tab is selected.
     */
    ImageView shapeImageView;
    /**
     * Shape panels of the 3D effect. Panels 3 and 4 are visible only for four-shape effects.
     */
    TouchImageView shapeImageView1, shapeImageView2, shapeImageView3, shapeImageView4;
    /**
     * Holds the shape panels. Its weight sum is set to 2 or 4 to match the number of visible
     * shapes.
     */
    LinearLayout shapeLayout;
    TouchImageView imageView2;
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Four-panel mirror layout whose views are in ivViewArray. Exactly one of this and
     * mainFrameLayout is visible on the Mirror tab, as chosen by the visible field.
     */
    LinearLayout mainLayout1;


    /**
     * Horizontal option lists for the Mirror, 3D, Filter and Frame tabs, bound in bindControls.
     */
    RecyclerView recyclerViewMirror;
    RecyclerView recyclerViewMirror3D;
    RecyclerView recyclerViewMirrorFilter;
    RecyclerView recyclerViewMirrorFrame;
    MirrorAdapter mirrorAdapter;
    FrameAdapter frameAdapter;
    ThreeDEffectAdapter threeDEffectAdapter;

    /**
     * Option panels for the Mirror, 3D, Filter and Frame tabs. changeVisibility shows one of them
     * at a time.
     */
    LinearLayout mirrorLayout, mirror_3d_Layout, mirror_filterLayout, mirror_frameLayout;


    /**
     * Text field of the text dialog. It is rebound each time selecttext builds a new dialog.
     */
    private EditText edittext;
    private InputMethodManager inputmethodmanager;
    private LinearLayout linearFontlist, linearColorlist;
    private GridView gridFontlist, gridColorlist;
    /**
     * Colour applied to the next text sticker. It starts as white and keeps the last pick across
     * dialogs, because it is a field of the activity.
     */
    private int pickedColor = Color.WHITE;
    /**
     * Asset file names for the font grid. A grid position indexes this same array, so the
     * FontStyleAdapter order and Typeface.createFromAsset stay aligned. Each entry must match its
     * asset file name as written, including the case of the extension.
     */
    String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf",
            "font6.TTF", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF",
            "font16.TTF", "font17.ttf", "font20.ttf"};

    /**
     * Text entry dialog; selecttext creates a new one on every visit to the Text tab.
     */
    private Dialog dialog;
    private int alignmentStep = 0;
    /**
     * Text sticker views in the order they were added. onDeleteClick removes an entry and onTop
     * moves an entry to the end.
     */
    private ArrayList<View> stickers = new ArrayList<>();

    /**
     * Side length in pixels of each colour cell in the colour grid; the grid adapter uses it for
     * both width and height.
     */
    private static int columnWidth = 80;
    /**
     * Square size for captureLayout, built in the global layout callback in onCreate.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Side of the square capture area in dp. The two values are always equal: they hold the
     * smaller of top_width and top_height.
     */
    int capWidth, capHeight;
    /**
     * Measured size of topLayer converted to dp, with the fraction truncated.
     */
    int top_width, top_height;
    /**
     * Region that is drawn into the saved image when Done is tapped, so everything inside it,
     * including stickers, text and the frame, ends up in the output.
     */
    LinearLayout captureLayout;
    /**
     * Path of the source image, read from the Intent extra Const.imgList. MirrorMethod and
     * ThreeDMethod decode it again on every call.
     */
    String imgPath;
    /**
     * Temp file written from captureLayout when Done is tapped. The ad dismissal handler reads it
     * again to open the save screen.
     */
    File imgFile;
    private Typeface pickedTypeface;
    private ImageView ivKeyboard, ivFontstyle, ivColor, ivGravity, ivDone;
    /**
     * Context handle used inside anonymous listeners, where this would refer to the listener
     * itself.
     */
    Activity activity = this;
    float dx = 0.5f, dy = 0.05f, radious = .5f;
    int textColor = Color.BLACK;
    /**
     * Image stickers from the sticker picker, kept in the order they were added; delete and onTop
     * update it the same way stickers is updated for text.
     */
    private ArrayList<View> stickersArryaList = new ArrayList<>();
    ArrayList<Filter> filterArrayList = new ArrayList<>();
    /**
     * True until the 3D tab is first selected. The first visit runs filter 0 once so that
     * gpuBitmap exists.
     */
    boolean firstTime = true;
    /**
     * lastEffectTab is 0 after the Mirror tab and 1 after the 3D tab. It picks which effect a filter is
     * reapplied to.
     */
    int lastEffectTab = 0;
    /**
     * Frame items for the Frame list; index 0 stands for no frame.
     */
    ArrayList<Frame> frameArrayList = new ArrayList<>();
    private int stickerId;
    /**
     * The four panels of the four-panel mirror, in the order of fourPanelIds. changeImageMirror
     * and the move sync loop index them by this order.
     */
    TouchImageView[] ivViewArray = new TouchImageView[4];
    ArrayList<Mirror> mirrorArrayList = new ArrayList<>();
    /**
     * pos is the layout code of the current mirror item, taken from Mirror.getPosition; 0 means a
     * single panel with no partner to keep in step. positionMirror and position3D are list
     * indexes, kept so that a filter can rebuild the last effect.
     */
    int pos = 0, position3D = 0, positionMirror = 0;
    /**
     * View ids filling ivViewArray. The loop in bindControls relies on this array and ivViewArray
     * both having four entries.
     */
    int[] fourPanelIds = {R.id.ivMyCreation, R.id.imageView4, R.id.imageView5, R.id.imageView6};
    /**
     * 0 while a two-shape 3D effect is shown. Otherwise it holds the effect's position code, and
     * the move listeners of shapes 1 and 2 then update all four shapes.
     */
    int shapePos = 0;
    TextSticker tempSticker = null;

    ArrayList<ThreeDEffect> threeDEffectArrayList = new ArrayList<>();
    /**
     * three_visible becomes 1 once any 3D effect has been applied and never goes back to 0.
     * visible is 0 when the two-panel mirror is current and 1 when the four-panel mirror is
     * current.
     */
    int three_visible = 0, visible = 0;
    /**
     * Returns a new bitmap of the same size, mirrored by a scale of -1 on one axis; the matrix
     * keeps the result in place, and the filter flag smooths sampling. HORIZONTAL swaps left and
     * right: on a 100 px wide image, column 0 becomes column 99. VERTICAL swaps top and bottom.
     * Any other direction, including null, returns src itself. Flipping both ways is the same as
     * turning the image 180 degrees.
     */
    public static Bitmap flip(Bitmap src, Direction direction) {

        Matrix matrix = new Matrix();

        if (direction == Direction.VERTICAL) {
            matrix.preScale(1, -1);
        } else if (direction == Direction.HORIZONTAL) {
            matrix.preScale(-1, 1);
        } else {
            return src;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * The order matters: bindControls finds the views and loads the image, clickEvent then
     * attaches listeners to those views, and bindPager wires the tabs. The capture size is set
     * only after the first layout pass, because topLayer has no measured size before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        bindToolbar();
        bindControls();

        clickEvent();
        bindPager();

        loadAd();
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Ensure you call it only once :
                        topLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The measured pixels are converted to dp, the smaller side is taken as a
                        // square, and the result is converted back to pixels. Example: a topLayer
                        // of 1080x1500 px at density 3 gives 360x500 dp, a side of 360 dp, and a
                        // captureLayout of 1080x1080 px. Integer truncation can drop up to
                        // density-minus-one pixels.
                        top_width = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                        top_height = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);
                        if (top_width < top_height) {
                            capWidth = top_width;
                            capHeight = top_width;
                        } else {
                            capWidth = top_height;
                            capHeight = top_height;

                        }
                        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, capWidth, activity.getResources().getDisplayMetrics());
                        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, capHeight, activity.getResources().getDisplayMetrics());
                        layoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);
                        captureLayout.setLayoutParams(layoutParams);
                    }
                });
    }

    /**
     * Installs the toolbar as the action bar with an up arrow. A tap on the arrow arrives as
     * android.R.id.home in onOptionsItemSelected, which routes it to onBackPressed.
     */
    private void bindToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTittle = (TextView) toolbar.findViewById(R.id.tvTittle);
        tvTittle.setText(getResources().getString(R.string.MirrorActivity_Title));
    }

    /**
     * Loads the four option lists from DataBinder, finds every view, gives each RecyclerView its
     * adapter, and decodes the source image. The launching Intent must carry extras holding
     * Const.imgList; getExtras() returns null when an Intent has none, and the getString call
     * would then throw.
     */
    private void bindControls() {

        mirrorArrayList.clear();
        threeDEffectArrayList.clear();
        filterArrayList.clear();
        frameArrayList.clear();

        // The fields are reassigned before the adapters are created, so each adapter receives the
        // same list object that MirrorMethod, ThreeDMethod and the frame click handler index into.
        mirrorArrayList = DataBinder.fetchMirrorData();
        threeDEffectArrayList = DataBinder.fetch3dData();
        filterArrayList = DataBinder.fetchFilters();
        frameArrayList = DataBinder.fetchMirrorFrame();

        mainFrameLayout = (LinearLayout) findViewById(R.id.mainFrameLayout);
        topLayer = (LinearLayout) findViewById(R.id.topLayer);
        mainframlay = (FrameLayout) findViewById(R.id.mainframlay);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        mainLayout1 = (LinearLayout) findViewById(R.id.mainLayout1);
        borderRelative = (RelativeLayout) findViewById(R.id.borderRelative);


        shapeLayout = (LinearLayout) findViewById(R.id.shapeLayout);
        shapeImageView = (ImageView) findViewById(R.id.shapeImageView);
        shapeImageView1 = (TouchImageView) findViewById(R.id.shapeImageView1);
        shapeImageView2 = (TouchImageView) findViewById(R.id.shapeImageView2);
        shapeImageView3 = (TouchImageView) findViewById(R.id.shapeImageView3);
        shapeImageView4 = (TouchImageView) findViewById(R.id.shapeImageView4);

        imageView1 = (TouchImageView) findViewById(R.id.imageView1);
        imageView2 = (TouchImageView) findViewById(R.id.imageView2);

        // fourPanelIds and ivViewArray must keep the same length, 4, or this loop goes out of bounds.
        for (int i = 0; i < fourPanelIds.length; i++) {
            ivViewArray[i] = (TouchImageView) findViewById(fourPanelIds[i]);
        }

        mirrorLayout = (LinearLayout) findViewById(R.id.layout_mirror);
        mirror_3d_Layout = (LinearLayout) findViewById(R.id.layout_mirror_3d);
        mirror_filterLayout = (LinearLayout) findViewById(R.id.layout_mirror_filter);
        mirror_frameLayout = (LinearLayout) findViewById(R.id.MirrorFrameLayout);

        mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "123", Toast.LENGTH_SHORT).show();
            }
        });

        recyclerViewMirror = (RecyclerView) findViewById(R.id.recyclerViewMirror);
        recyclerViewMirror3D = (RecyclerView) findViewById(R.id.recyclerViewMirror3D);
        recyclerViewMirrorFilter = (RecyclerView) findViewById(R.id.recyclerViewMirrorFilter);
        recyclerViewMirrorFrame = (RecyclerView) findViewById(R.id.recyclerViewMirrorFrame);

        // Each RecyclerView gets its own LayoutManager, because one LayoutManager cannot be
        // attached to two RecyclerViews at once.
        RecyclerView.LayoutManager mirrorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager threeDLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager frameLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewMirror.setLayoutManager(mirrorLayoutManager);
        recyclerViewMirror3D.setLayoutManager(threeDLayoutManager);
        recyclerViewMirrorFilter.setLayoutManager(filterLayoutManager);
        recyclerViewMirrorFrame.setLayoutManager(frameLayoutManager);

        mirrorAdapter = new MirrorAdapter(activity, mirrorArrayList);
        recyclerViewMirror.setAdapter(mirrorAdapter);
        threeDEffectAdapter = new ThreeDEffectAdapter(activity, threeDEffectArrayList);
        recyclerViewMirror3D.setAdapter(threeDEffectAdapter);
        FilterAdapter filterAdapter = new FilterAdapter(activity, filterArrayList);
        recyclerViewMirrorFilter.setAdapter(filterAdapter);
        frameAdapter = new FrameAdapter(activity, frameArrayList);
        recyclerViewMirrorFrame.setAdapter(frameAdapter);

        // Starts in two-panel mode, matching the default visible value of 0 used when the Mirror
        // tab is reselected.
        this.visible = 0;
        mainFrameLayout.setVisibility(View.VISIBLE);
        mainLayout1.setVisibility(View.GONE);

        imgPath = getIntent().getExtras().getString(Const.imgList);
        // The panels show a compressed decode of the file. The GPUImageView gets a separate full
        // decode passed through CompressImage.originalBitmap, and every filter is rendered from
        // that.
        bitmap = CompressImage.getCompressedBitmap(imgPath);
        imageView2.setVisibility(View.GONE);
        imageView1.setImageBitmap(bitmap);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        gpuImageView.setImage(CompressImage.originalBitmap(BitmapFactory.decodeFile(imgPath)));
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);

        // Shows only the Mirror options panel, to match tab 0, which is selected at start.
        changeVisibility(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);
    }

    /**
     * Wires frame selection and the move listeners that keep the pan and zoom of linked panels in
     * step. It must run after bindControls, which assigns every view used here.
     */
    private void clickEvent() {
        recyclerViewMirrorFrame.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Position 0 clears the frame with a transparent background; any other position
                // uses that item's image resource as the background of borderRelative.
                if (position == 0) {
                    borderRelative.setBackgroundResource(R.drawable.transparent_background);
                } else {
                    borderRelative.setBackgroundResource(frameArrayList.get(position).getImage());
                }
                // The adapter receives the selected position as a string, and the list is then
                // redrawn so it shows the selection.
                frameAdapter.selection(String.valueOf(position));
                frameAdapter.notifyDataSetChanged();
            }
        }));
        // In two-shape mode (shapePos 0) only the partner shape follows. Otherwise shapes 2 to 4
        // are updated from shape 1. The calls pass the moved panel, its slot number and the
        // receiving panel's slot number, with slots numbered 1 to 4.
        shapeImageView1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (shapePos != 0) {
                    shapeImageView2.setFourShapeImagePosition(shapeImageView1, 1, 2);
                    shapeImageView3.setFourShapeImagePosition(shapeImageView1, 1, 3);
                    shapeImageView4.setFourShapeImagePosition(shapeImageView1, 1, 4);
                } else shapeImageView2.setShapeImagePosition(shapeImageView1);

            }
        });
        shapeImageView2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (shapePos != 0) {
                    shapeImageView1.setFourShapeImagePosition(shapeImageView2, 2, 1);
                    shapeImageView3.setFourShapeImagePosition(shapeImageView2, 2, 3);
                    shapeImageView4.setFourShapeImagePosition(shapeImageView2, 2, 4);
                } else shapeImageView1.setShapeImagePosition(shapeImageView2);
            }
        });
        // Shapes 3 and 4 always update all three others without checking shapePos. They are only
        // visible, and so can only be touched, when a four-shape effect is shown.
        shapeImageView3.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                shapeImageView1.setFourShapeImagePosition(shapeImageView3, 3, 1);
                shapeImageView2.setFourShapeImagePosition(shapeImageView3, 3, 2);
                shapeImageView4.setFourShapeImagePosition(shapeImageView3, 3, 4);
            }
        });
        shapeImageView4.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                shapeImageView1.setFourShapeImagePosition(shapeImageView4, 4, 1);
                shapeImageView2.setFourShapeImagePosition(shapeImageView4, 4, 2);
                shapeImageView3.setFourShapeImagePosition(shapeImageView4, 4, 3);
            }
        });

        // With pos 0 imageView2 is hidden, so there is nothing to keep in step. Otherwise the
        // other panel is repositioned with the current mirror code so that it follows the one
        // being dragged.
        imageView1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (pos != 0)
                    imageView2.setImagePosition(imageView1, pos);

            }
        });
        imageView2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (pos != 0)
                    imageView1.setImagePosition(imageView2, pos);
            }
        });
        // Each of the four panels pushes its position to the other three. finalI is a final copy
        // of i so the anonymous listener can use it. The slot numbers passed are the array index
        // plus 3, giving 3 to 6; for example, moving panel 0 updates panels 1, 2 and 3 with source
        // slot 3 and target slots 4, 5 and 6.
        for (int i = 0; i < ivViewArray.length; i++) {
            final int finalI = i;
            ivViewArray[i].setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                @Override
                public void onMove() {
                    for (int j = 0; j < ivViewArray.length; j++) {
                        if (finalI != j) {
                            ivViewArray[j].setFourPanelImagePosition(ivViewArray[finalI], pos, finalI + 3, j + 3);
                        }
                    }
                }
            });
        }

    }

    /**
     * Request code for the sticker picker; onActivityResult matches on it to add the chosen
     * stickers.
     */
    private static final int STICKER_ITEM = 105;
    SmartTabLayout viewPagerBottomTab;

    /**
     * Builds the six-tab bottom bar. The pages are all empty fragments, so the pager is used only
     * for its selection events, and onPageSelected carries out each tab's action.
     */
    private void bindPager() {

        ViewGroup tabHeadLayout = (ViewGroup) this.findViewById(R.id.ImagebottomLayout);
        tabHeadLayout.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom, tabHeadLayout, false));
        final CustomViewPager viewPagerBottom = (CustomViewPager) findViewById(R.id.viewPagerBottom);

        viewPagerBottomTab = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);
        viewPagerBottom.setPagingEnabled(false);

        // Gives each tab an icon and a label for positions 0 to 5. Any other position throws, so
        // the page list below must keep exactly six entries.
        viewPagerBottomTab.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                View tabIcon = LayoutInflater.from(viewPagerBottomTab.getContext()).inflate(R.layout.custom_tab_bottom_single_item, container, false);

                final ImageView imageView = (ImageView) tabIcon.findViewById(R.id.imageView);
                final TextView textView = (TextView) tabIcon.findViewById(R.id.textView);
                switch (position) {
                    case 0: {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flipp));
                        textView.setText("Mirror");
                        break;
                    }
                    case 1: {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cube));
                        textView.setText("3D Mirror");
                        break;
                    }
                    case 2: {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                        textView.setText("Filter");
                        break;
                    }
                    case 3: {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        textView.setText("Sticker");
                        break;
                    }
                    case 4: {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_text));
                        textView.setText("Text");
                        break;
                    }

                    case 5: {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.frame_btn));
                        textView.setText("Frame");
                        break;
                    }
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tabIcon;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);

        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        viewPagerBottom.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        viewPagerBottomTab.setViewPager(viewPagerBottom);

        viewPagerBottom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Sticker and Text are actions rather than modes, so they are not remembered as
                // the tab to return to.
                if (position != 3 && position != 4) {
                    currentTab = position;
                }

                switch (position) {
                    case 0:
                        lastEffectTab = 0;
                        changeVisibility(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);
                        shapeImageView.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.GONE);
                        // Restores whichever mirror layout, two-panel or four-panel, was last
                        // chosen by MirrorMethod.
                        if (visible == 0) {
                            mainFrameLayout.setVisibility(View.VISIBLE);
                            mainLayout1.setVisibility(View.GONE);
                        } else if (visible == 1) {
                            mainFrameLayout.setVisibility(View.GONE);
                            mainLayout1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        lastEffectTab = 1;
                        changeVisibility(Const.goneLayout, Const.visibleLayout, Const.goneLayout, Const.goneLayout);
                        // After any 3D effect has been applied, both mirror layouts are hidden so
                        // that only the shape views show. Before that, the mirror layout stays
                        // visible along with the shape views.
                        if (three_visible == 1) {
                            mainFrameLayout.setVisibility(View.GONE);
                            mainLayout1.setVisibility(View.GONE);
                        }
                        shapeImageView.setVisibility(View.VISIBLE);
                        shapeLayout.setVisibility(View.VISIBLE);
                        // On the first visit to the 3D tab, this runs filter 0 so a bitmap exists
                        // for the shapes. lastEffectTab has just been set to 1, so the delayed callback
                        // calls ThreeDMethod(position3D).
                        if (firstTime) {
                            FilterMethod(0);
                            firstTime = false;
                        }
                        break;
                    case 2:
                        changeVisibility(Const.goneLayout, Const.goneLayout, Const.visibleLayout, Const.goneLayout);
                        break;
                    case 3:
                        // The shared selection is cleared before the picker opens, so
                        // onActivityResult adds only the stickers picked this time.
                        Glob_Sticker.SelectedSticker.clear();
                        startActivityForResult(new Intent(MirrorActivity.this, AddStickerActivity.class), STICKER_ITEM);
                        Log.d("zxc", "AddSticker Activity call");
                        // Moving back to currentTab fires onPageSelected for that tab again, which
                        // restores its option panel and layouts while the picker is open.
                        viewPagerBottom.setCurrentItem(currentTab, true);
                        break;
                    case 4:

                        // selecttext opens the dialog, and the pager returns to the previous tab
                        // at once, as in the Sticker case.
                        selecttext();
                        viewPagerBottom.setCurrentItem(currentTab, true);
                        break;

                    case 5:
                        changeVisibility(Const.goneLayout, Const.goneLayout, Const.goneLayout, Const.visibleLayout);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Asks for confirmation before leaving. Yes records action 100 and shows the interstitial if
     * one is loaded, leaving navigation to the dismissal handler; otherwise it goes straight to
     * MainActivity in a fresh task and finishes. The dialog cannot be cancelled, so only its two
     * buttons close it.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getResources().getString(R.string.alert_save_image));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pendingAction = 100;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    startActivity(new Intent(MirrorActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Applies the mirror item at position. The working bitmap is reset from the file, or from
     * gpuBitmap once a filter has run, so flips made by an earlier call do not pile up; gpuBitmap
     * itself is never flipped. Items with dimen 4 use the four-panel layout and items with dimen 2
     * use the two-panel layout with the item's orientation.
     */
    @Override
    public void MirrorMethod(int position) {
        this.positionMirror = position;

        bitmap = CompressImage.getCompressedBitmap(imgPath);
        if (gpuBitmap != null) {
            bitmap = gpuBitmap;
        }
        // Code 0 means one unflipped image, so imageView2 is hidden and pos is cleared, which
        // stops the move sync between the two panels.
        if (mirrorArrayList.get(position).getPosition() != 0) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
            pos = 0;
            imageView1.setImageBitmap(bitmap);
            imageView1.invalidate();
        }
        if (mirrorArrayList.get(position).getDimen() == 4) {
            mainFrameLayout.setVisibility(View.GONE);
            mainLayout1.setVisibility(View.VISIBLE);
            visible = 1;
        } else if (mirrorArrayList.get(position).getDimen() == 2) {
            mainFrameLayout.setVisibility(View.VISIBLE);
            mainLayout1.setVisibility(View.GONE);
            visible = 0;
            mainFrameLayout.setOrientation(mirrorArrayList.get(position).getOrientation());
        }
        // Runs for code 0 as well. In the two-panel branch, code 0 matches no case and only
        // invalidates both panels.
        changeImageMirror(mirrorArrayList.get(position).getPosition(), mirrorArrayList.get(position).getDimen());
    }

    /**
     * Fills the panels for a layout code. dimen 2 handles codes 1 to 4 and 9 to 12 with imageView1
     * and imageView2; any other dimen handles codes 5 to 8 and 13 to 16 with ivViewArray. Example:
     * code 1 shows the original in imageView1 and a left-right mirror in imageView2. Unknown codes
     * change no image. Some codes leave the bitmap field holding a flipped copy.
     */
    public void changeImageMirror(int pos, int dimen) {
        this.pos = pos;

        if (dimen == 2) {
            if (pos == 1) {
                imageView1.setImageBitmap(bitmap);
                imageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            } else if (pos == 2) {
                imageView1.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                imageView2.setImageBitmap(bitmap);
            } else if (pos == 3) {
                imageView1.setImageBitmap(bitmap);
                imageView2.setImageBitmap(flip(bitmap, Direction.VERTICAL));
            } else if (pos == 4) {
                imageView2.setImageBitmap(bitmap);
                // bitmap itself now holds the vertical flip. MirrorMethod and ThreeDMethod reset
                // it before their next use.
                bitmap = flip(bitmap, Direction.VERTICAL);
                imageView1.setImageBitmap(bitmap);
            } else if (pos == 9 || pos == 10) {
                imageView1.setImageBitmap(bitmap);
                imageView2.setImageBitmap(bitmap);
            } else if (pos == 11) {
                // imageView2 gets a left-right flip that is then flipped top to bottom, which is
                // the original turned 180 degrees.
                imageView1.setImageBitmap(bitmap);
                bitmap = flip(bitmap, Direction.HORIZONTAL);
                imageView2.setImageBitmap(flip(bitmap, Direction.VERTICAL));
            } else if (pos == 12) {
                imageView1.setImageBitmap(bitmap);
                bitmap = flip(bitmap, Direction.VERTICAL);
                imageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            }

            imageView1.invalidate();
            imageView2.invalidate();
        } else {
            // Code 5 fills panels 0 to 3 with the original, a left-right flip, a top-bottom flip,
            // and the same turned 180 degrees. Codes 6 to 8 place the same four variants starting
            // from a different panel.
            if (pos == 5) {
                ivViewArray[0].setImageBitmap(bitmap);
                ivViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                bitmap = flip(bitmap, Direction.VERTICAL);
                ivViewArray[2].setImageBitmap(bitmap);
                ivViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            } else if (pos == 6) {
                ivViewArray[1].setImageBitmap(bitmap);
                ivViewArray[3].setImageBitmap(flip(bitmap, Direction.VERTICAL));
                bitmap = flip(bitmap, Direction.HORIZONTAL);
                ivViewArray[0].setImageBitmap(bitmap);
                ivViewArray[2].setImageBitmap(flip(bitmap, Direction.VERTICAL));
            } else if (pos == 7) {
                ivViewArray[2].setImageBitmap(bitmap);
                ivViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                bitmap = flip(bitmap, Direction.VERTICAL);
                ivViewArray[0].setImageBitmap(bitmap);
                ivViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            } else if (pos == 8) {
                ivViewArray[3].setImageBitmap(bitmap);
                ivViewArray[1].setImageBitmap(flip(bitmap, Direction.VERTICAL));
                bitmap = flip(bitmap, Direction.HORIZONTAL);
                ivViewArray[2].setImageBitmap(bitmap);
                ivViewArray[0].setImageBitmap(flip(bitmap, Direction.VERTICAL));
            } else if (pos == 13) {
                ivViewArray[3].setImageBitmap(bitmap);
                ivViewArray[1].setImageBitmap(bitmap);
                ivViewArray[2].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                ivViewArray[0].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));

            } else if (pos == 14) {
                ivViewArray[0].setImageBitmap(bitmap);
                ivViewArray[3].setImageBitmap(bitmap);
                ivViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                ivViewArray[2].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            } else if (pos == 15) {
                ivViewArray[1].setImageBitmap(bitmap);
                ivViewArray[2].setImageBitmap(bitmap);
                ivViewArray[0].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                ivViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            } else if (pos == 16) {
                ivViewArray[0].setImageBitmap(bitmap);
                ivViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                ivViewArray[2].setImageBitmap(bitmap);
                ivViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            }
            ivViewArray[0].invalidate();
            ivViewArray[1].invalidate();
            ivViewArray[2].invalidate();
            ivViewArray[3].invalidate();
        }
    }

    /**
     * Applies the 3D effect at position. The bitmap is reset as in MirrorMethod, both mirror
     * layouts are hidden, the effect's shape drawable is shown, and the shape panels are filled by
     * changeImage3D.
     */
    @Override
    public void ThreeDMethod(int position) {
        this.position3D = position;
        bitmap = CompressImage.getCompressedBitmap(imgPath);
        if (gpuBitmap != null) {
            bitmap = gpuBitmap;
        }

        three_visible = 1;
        mainFrameLayout.setVisibility(View.GONE);
        mainLayout1.setVisibility(View.GONE);

        shapeImageView.setImageResource(threeDEffectArrayList.get(position).getShape());
        changeImage3D(threeDEffectArrayList.get(position).getPosition(), threeDEffectArrayList.get(position).getDimen());
    }

    /**
     * Fills the shape panels. With dimen 2, two shapes are shown, shapePos is cleared and shapes 3
     * and 4 are hidden. Any other dimen shows four shapes. The parity of the position code decides
     * which panels get the left-right flip: for example, an odd code 3 shows the original in shape
     * 1 and the flipped copy in shape 2.
     */
    private void changeImage3D(int position, int dimen) {
        if (dimen == 2) {
            shapePos = 0;
            shapeLayout.setWeightSum(2);

            shapeImageView3.setVisibility(View.GONE);
            shapeImageView4.setVisibility(View.GONE);

            if (position % 2 == 0) {
                shapeImageView1.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                shapeImageView2.setImageBitmap(bitmap);
            } else {
                shapeImageView1.setImageBitmap(bitmap);
                shapeImageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            }
            shapeImageView1.invalidate();
            shapeImageView2.invalidate();
        } else {
            // The position code is stored as shapePos. The move listeners of shapes 1 and 2 treat
            // any nonzero value as four-shape mode.
            shapePos=position;
            shapeLayout.setWeightSum(4);

            shapeImageView3.setVisibility(View.VISIBLE);
            shapeImageView4.setVisibility(View.VISIBLE);


            if (position % 2 == 0) {
                shapeImageView1.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                shapeImageView2.setImageBitmap(bitmap);
                shapeImageView3.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                shapeImageView4.setImageBitmap(bitmap);
            } else {
                shapeImageView1.setImageBitmap(bitmap);
                shapeImageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
                shapeImageView3.setImageBitmap(bitmap);
                shapeImageView4.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            }
            shapeImageView1.invalidate();
            shapeImageView2.invalidate();
            shapeImageView3.invalidate();
            shapeImageView4.invalidate();

        }
    }

    /**
     * Called from the Filter list with a list index, and from the first visit to the 3D tab with
     * index 0. gpuImageView keeps the image given to it in bindControls, so each filter starts
     * from that image rather than from the previous filter's output.
     */
    @Override
    public void FilterMethod(int position) {

        // DataBinder supplies the filter object for the list index. The filtered pixels are read
        // later, inside the delayed runnable, not here.
        gpuImageView.setFilter(DataBinder.applyFilter(position, activity));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 100 ms after setFilter, on the main looper. The filtered bitmap then
                // becomes both gpuBitmap and bitmap. lastEffectTab decides which effect is rebuilt from it:
                // 0 rebuilds the mirror at positionMirror, 1 rebuilds the 3D effect at position3D.
                // The Filter tab never changes lastEffectTab, so a filter is applied to whichever of the
                // two was visited last.
                gpuBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                bitmap = gpuBitmap;
                if (lastEffectTab == 0)
                    MirrorMethod(positionMirror);
                else if (lastEffectTab == 1)
                    ThreeDMethod(position3D);
            }
        }, 100);
    }

    /**
     * Opens a full-screen dialog for typing a text sticker, with a font grid, a colour grid,
     * keyboard and alignment toggles, and a Done button. Done renders the styled text to a cropped
     * bitmap and adds it to mainframlay as a CustomStckerTextView that becomes the one being
     * edited. Each call builds new views and listeners.
     */
    protected void selecttext() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputmethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears, so typing can start at once.
        inputmethodmanager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final TextView textView = new TextView(this);
        edittext = (EditText) dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        // The font and colour lists start hidden. The toolbar buttons below show at most one of
        // them at a time, and hide the keyboard when they do.
        linearFontlist = (LinearLayout) dialog.findViewById(R.id.llfontlist);
        linearFontlist.setVisibility(View.GONE);

        gridFontlist = (GridView) dialog.findViewById(R.id.FontGrid);
        gridFontlist.setAdapter(new FontStyleAdapter(this, fonts));
        gridFontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Loads the font at the tapped grid position from assets. It stays in
                // pickedTypeface for the rendered sticker, including later dialogs.
                pickedTypeface = Typeface.createFromAsset(getAssets(), fonts[position]);
                edittext.setTypeface(pickedTypeface);
                textView.setTypeface(pickedTypeface);

            }
        });

        linearColorlist = (LinearLayout) dialog.findViewById(R.id.ll_colorlist);
        linearColorlist.setVisibility(View.GONE);

        gridColorlist = (GridView) dialog.findViewById(R.id.ColorGridView);
        // Builds the palette from HSVColors. The list is final so the adapter and click listener
        // below can both read it.
        final ArrayList colorList=HSVColors();
        gridColorlist = (GridView) dialog.findViewById(R.id.ColorGridView);
        // simple_list_item_1 is a single TextView, so the cast in getView holds. Each cell shows
        // no text and is filled with its colour.
        gridColorlist.setAdapter(new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colorList) {
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundColor((int) colorList.get(position));
                view.setText("");

                // GridView.LayoutParams is the inherited AbsListView.LayoutParams class, so
                // reading it back with that cast succeeds. Width and height are then forced to
                // columnWidth pixels.
                view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));

                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                layoutParams.width = columnWidth;
                layoutParams.height = columnWidth;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
                return view;
            }
        });

        gridColorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid item is the boxed Integer colour from colorList, unboxed by the cast.
                pickedColor = (int) parent.getItemAtPosition(position);
                edittext.setTextColor(pickedColor);
                textView.setTextColor(pickedColor);
            }
        });

        ivKeyboard = (ImageView) dialog.findViewById(R.id.ivKeyboard);
        ivKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the keyboard for the text field and closes both pickers, so only one input
                // area is open.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
                linearFontlist.setVisibility(View.GONE);
                linearColorlist.setVisibility(View.GONE);
            }
        });

        ivFontstyle = (ImageView) dialog.findViewById(R.id.ivFontstyle);
        ivFontstyle.setOnClickListener(new View.OnClickListener() {
            // Opens the font list, closes the colour list, and hides the keyboard so the list has
            // room.
            public void onClick(View v) {
                linearFontlist.setVisibility(View.VISIBLE);
                linearColorlist.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });

        ivColor = (ImageView) dialog.findViewById(R.id.ivColor);
        ivColor.setOnClickListener(new View.OnClickListener() {
            // Opens the colour list, closes the font list, and hides the keyboard, mirroring the
            // font button.
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                linearColorlist.setVisibility(View.VISIBLE);
                linearFontlist.setVisibility(View.GONE);
            }
        });

        ivGravity = (ImageView) dialog.findViewById(R.id.ivGravity);
        ivGravity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // alignmentStep cycles 0 → 1 → 2 → 0. The alignment goes right, then left, then centre.
                // The field lives on the activity, so the step carries over to the next dialog.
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
        final TextView txtEnteredText = (TextView) dialog.findViewById(R.id.tvEnterText);
        // The drawing cache must be on before buildDrawingCache is called in the Done handler.
        txtEnteredText.setDrawingCacheEnabled(true);
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputmethodmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Empty text shows a toast and keeps the dialog open; nothing is added.
                String enteredText = edittext.getText().toString();
                if (enteredText.isEmpty()) {
                    Toast.makeText(MirrorActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The label in the dialog is styled with the picked font and colour and is
                    // always centred; the alignment cycle only changes the edit field.
                    txtEnteredText.setText(enteredText);
                    txtEnteredText.setTypeface(pickedTypeface);
                    txtEnteredText.setTextColor(pickedColor);
                    txtEnteredText.setGravity(Gravity.CENTER);

                    // The label's cached bitmap is put in a new ImageView that is never attached.
                    // Its measured height is therefore zero, so loadBitmapFromView takes its
                    // measuring branch.
                    ImageView imageView = new ImageView(MirrorActivity.this);
                    txtEnteredText.buildDrawingCache();
                    imageView.setImageBitmap(txtEnteredText.getDrawingCache());
                    textBitmap = loadBitmapFromView(imageView);
                    // Trims fully transparent edges so the sticker wraps just the text. The result
                    // is null when every pixel is transparent.
                    textBitmap = CropBitmapTransparency(textBitmap);
                    // The cache is turned off only after loadBitmapFromView has drawn its pixels
                    // into a new bitmap.
                    txtEnteredText.setDrawingCacheEnabled(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                    // The new text sticker fills mainframlay, centred, and is put in edit mode
                    // through setCurrentEditForText.
                    final CustomStckerTextView stickerTextView = new CustomStckerTextView(MirrorActivity.this);


                    stickerTextView.setBitmap(textBitmap);
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mainframlay.addView(stickerTextView, frameLayoutParams);

                    stickers.add(stickerTextView);
                    stickerTextView.setInEdit(true);
                    setCurrentEditForText(stickerTextView);

                    stickerTextView.setOperationListener(new CustomStckerTextView.OperationListener() {
                        @Override public void onDeleteClick() {
                            stickers.remove(stickerTextView);
                            mainframlay.removeView(stickerTextView);
                        }

                        // Moves edit mode from the current text sticker to the tapped one.
                        // customStckerTextView is already set, because setCurrentEditForText ran
                        // before this listener could fire.
                        @Override public void onEdit(CustomStckerTextView editedStickerTextView) {
                            customStckerTextView.setInEdit(false);
                            customStckerTextView = editedStickerTextView;
                            customStckerTextView.setInEdit(true);
                        }

                        @Override public void onTop(CustomStckerTextView toppedStickerTextView) {
                            // Moves the sticker to the end of stickers unless it is already last.
                            // Example: [a, b, c] with a topped becomes [b, c, a]; topping c
                            // changes nothing.
                            int position = stickers.indexOf(toppedStickerTextView);
                            if (position != stickers.size() - 1) {
                                CustomStckerTextView movedStickerTextView = (CustomStckerTextView) stickers.remove(position);
                                stickers.add(stickers.size(), movedStickerTextView);
                            }
                        }
                    });

                    dialog.dismiss();
                }
            }
        });
        // Back closes the dialog on key-up, unless the press was cancelled, and consumes that
        // event; no sticker is added. Key-down returns false and goes on to the default handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        dialog.cancel();
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.show();
        // The window attributes are set after show() so that the width and height are applied,
        // making the dialog fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Builds the palette in four runs, each stepping the hue from 0 to 360 in steps of 20, which
     * gives 19 hues per step. The runs are 19 fully saturated colours, 57 lighter tints at
     * saturation 0.25, 0.5 and 0.75, 38 darker shades at value 0.5 and 0.75, and then greys from
     * black upward. Hue 360 is the same as hue 0, so each hue run repeats red. Whether the last
     * grey reaches 1.0 depends on float rounding of the repeated 0.1f sum.
     */
    public static ArrayList HSVColors() {

        final ArrayList <Integer>colors = new ArrayList <>();

        for (int i = 0; i <= 360; i += 20) {
            colors.add(HSVColor(i, 1f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) {
            colors.add(HSVColor(i, 0.25f, 1f));
            colors.add(HSVColor(i, 0.5f, 1f));
            colors.add(HSVColor(i, 0.75f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) {
            colors.add(HSVColor(i, 1f, 0.5f));
            colors.add(HSVColor(i, 1f, 0.75f));
        }
        for (float i = 0; i <= 1; i += 0.1f) {
            colors.add(HSVColor(0, 0, i));
        }

        return colors;
    }

    /**
     * Returns an opaque ARGB colour. h is in degrees and s and v run from 0 to 1; for example,
     * HSVColor(120, 1, 1) gives pure green, 0xFF00FF00.
     */
    public static int HSVColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Makes the given text sticker current and puts it in edit mode. A null argument only clears
     * the current reference.
     */
    private void setCurrentEditForText(CustomStckerTextView stickerTextView) {
        customStckerTextView = stickerTextView;
        if (customStckerTextView != null) {
            customStckerTextView.setInEdit(true);
        }
    }

    /**
     * Shows or hides the four option panels at once. Each argument is a View visibility value,
     * passed here as Const.visibleLayout or Const.goneLayout.
     */
    private void changeVisibility(int mirror, int mirror_3d, int mirror_filter, int mirror_frame) {
        mirrorLayout.setVisibility(mirror);
        mirror_3d_Layout.setVisibility(mirror_3d);
        mirror_filterLayout.setVisibility(mirror_filter);
        mirror_frameLayout.setVisibility(mirror_frame);
    }

    /**
     * Text sticker now in edit mode. It is null until the first text is added, and the Done menu
     * item checks for that.
     */
    private CustomStckerTextView customStckerTextView;

    /**
     * Interstitial created in loadAd and reloaded after every dismissal. Both save and back check
     * isAdLoaded before showing it.
     */
    private InterstitialAd interstitialAd;

    public enum Direction {
        VERTICAL, HORIZONTAL;
    }

    /**
     * Static scratch bitmaps and canvas, shared by all instances and kept after the activity ends.
     * textBitmap holds the last rendered text sticker.
     */
    private static Bitmap viewBitmap;
    private static Bitmap textBitmap;
    private static Canvas canvas;

    /**
     * Draws a view into a new ARGB_8888 bitmap, 4 bytes per pixel, so a 300x80 view takes 96,000
     * bytes. A view with no measured height is first measured and laid out at its own size from
     * (0, 0); a measured view is drawn at its current width, height and bounds.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v.getMeasuredHeight() <= 0) {
            v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(viewBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(canvas);
            return viewBitmap;

        } else

        {
            viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(viewBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(canvas);

            return viewBitmap;
        }

    }

    /**
     * Returns the smallest sub-bitmap holding every pixel that is not fully transparent, by
     * scanning all pixels with getPixel. Example: in a 10x10 image whose only visible pixels are
     * at (2, 3) and (5, 7), the box spans x 2 to 5 and y 3 to 7, giving a 4x5 crop taken at (2,
     * 3).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int. The mask removes the sign bits that the
                // right shift brings in.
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
        // The minimums start at the image size and the maximums at -1, so a max below its min
        // means no pixel was visible.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

    }
    /**
     * Follow-up to run when the interstitial closes. It is 0 until Back-Yes or Done sets it just
     * before the ad is shown.
     */
    private int pendingAction;
    /**
     * Adds the Done item from menu_done to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up goes to the back confirmation. Done takes the current text and image stickers out of edit
     * mode, writes captureLayout to a temp file and opens the save screen with that path, after
     * the ad when one is loaded. Other items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        else if (itemId == R.id.menu_done) {
            if (customStckerTextView != null) {
                customStckerTextView.setInEdit(false);
            }
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            // Enabling the cache lets getDrawingCache render captureLayout, including its stickers
            // and frame, into the bitmap that CompressImage.tempImage stores.
            captureLayout.setDrawingCacheEnabled(true);
            imgFile = CompressImage.tempImage(getApplicationContext(), captureLayout.getDrawingCache());
            // Set before the ad is shown so that the dismissal handler knows to open the save
            // screen.
            pendingAction = R.id.menu_done;

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();

            } else {
                Intent resultsaveintent = new Intent(getApplicationContext(), ImageSaveActivity.class);
                resultsaveintent.putExtra(LibConst.INT_IMAGEPATH, imgFile.getAbsolutePath());
                resultsaveintent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_1));
                startActivity(resultsaveintent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }

            return true;
        }
        return false;
    }

    /**
     * Only RESULT_OK is handled. Request code 12 passes the OK result up and finishes.
     * STICKER_ITEM adds one StickerView for each picked sticker to mainframlay and leaves the last
     * one added in edit mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == STICKER_ITEM) {

                for (int i = 0; i < Glob_Sticker.SelectedSticker.size(); i++) {
                    final StickerView stickerView = new StickerView(this);
                    stickerId = Glob_Sticker.SelectedSticker.get(i).getStickerId();
                    stickerView.setImageResource(stickerId);

                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            stickersArryaList.remove(stickerView);
                            mainframlay.removeView(stickerView);
                        }

                        @Override
                        public void onEdit(StickerView editedStickerView) {
                            // mCurrentView is not null here, because setCurrentEdit has already
                            // run for this sticker.
                            MirrorActivity.this.mCurrentView.setInEdit(false);
                            MirrorActivity.this.mCurrentView = editedStickerView;
                            MirrorActivity.this.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView toppedStickerView) {
                            // Same move-to-end rule as for text stickers: a sticker that is not
                            // already last is moved to the end of stickersArryaList.
                            int position = stickersArryaList.indexOf(toppedStickerView);
                            if (position != stickersArryaList.size() - 1) {
                                StickerView movedStickerView = (StickerView) stickersArryaList.remove(position);
                                stickersArryaList.add(stickersArryaList.size(), movedStickerView);
                            }
                        }
                    });
                    LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    LinearLayout.LayoutParams stickerParams = new LinearLayout.LayoutParams(200, 200, Gravity.CENTER);
                    stickerView.setLayoutParams(stickerParams);
                    mainframlay.addView(stickerView, frameLayoutParams);

                    // Each new sticker becomes the current one in turn, so after a batch only the
                    // last one is in edit mode.
                    stickersArryaList.add(stickerView);
                    setCurrentEdit(stickerView);
                }
            }
        }
    }

    /**
     * Image sticker now in edit mode; it is null until the first sticker is added.
     */
    private StickerView mCurrentView;

    /**
     * Takes the previous sticker out of edit mode and puts the given one in it. stickerView must
     * not be null.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Creates the interstitial from the placement id in the FB_inter string resource and starts
     * loading it. Only the dismissal callback acts. If loading fails, isAdLoaded stays false and
     * the save and back paths navigate directly.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The pendingAction field picks the follow-up once the ad closes. R.id.menu_done leads to the
                // save screen and 100 leads back to MainActivity. App resource ids are large
                // values starting with 0x7f, so they do not collide with 100. For any other id,
                // only a new ad is requested.
                switch (pendingAction) {
                    case R.id.menu_done:
                        Intent resultsaveintent = new Intent(getApplicationContext(), ImageSaveActivity.class);
                        resultsaveintent.putExtra(LibConst.INT_IMAGEPATH, imgFile.getAbsolutePath());
                        resultsaveintent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_1));
                        startActivity(resultsaveintent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        break;
                    case 100:
                        startActivity(new Intent(MirrorActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                        break;
                }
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
     * Reloads the same interstitial object, so the next save or back press can show an ad again.
     */
    private void requestNewInterstitial() {
        interstitialAd.loadAd();
    }

    /**
     * Holds the source image and the current filter; FilterMethod reads the filtered bitmap from
     * it.
     */
    GPUImageView gpuImageView;
}

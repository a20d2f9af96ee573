/*
 * Builds a sticker picker from twelve Glob_Sticker lists and shows them as a strip of group icons
 * above a grid of stickers. Each non-empty list becomes a group, and its first sticker becomes the
 * group's icon. A tap in the strip loads that group into the grid through
 * Glob_Sticker.setStickers. A tap in the grid flips the sticker's flag and adds or removes its
 * entry in Glob_Sticker.SelectedSticker, which outlives group switches.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirerel.collageMirrorEffect.SnappyEdits.adapter.HLCollageAdpter;
import com.brirerel.collageMirrorEffect.SnappyEdits.adapter.MultipleStickerAdapter;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.Glob_Sticker;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerModel;
import com.brirerel.collageMirrorEffect.SnappyEdits.view.HorizontalListView;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

/**
 * Lets the user pick stickers from Glob_Sticker's groups. A tap toggles a sticker; the picks are
 * kept in Glob_Sticker.SelectedSticker across groups. Done returns RESULT_OK to the editor, which
 * adds the picks; Back returns nothing.
 */
public class AddStickerActivity extends AppCompatActivity {

    /**
     * Non-empty lists in the order List1..List12; index i here is position i in the strip, because
     * groupIcons is filled in the same loop.
     */
    private final ArrayList<ArrayList<Integer>> groups = new ArrayList<>();
    private MultipleStickerAdapter stickerAdapter;
    private HLCollageAdpter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);

        Glob_Sticker.setLists();
        ArrayList<Integer> groupIcons = new ArrayList<>();
        // Empty lists are skipped so list.get(0) cannot throw. If List3 is empty, strip position 2
        // and groups index 2 both hold List4, so the two stay aligned.
        for (ArrayList<Integer> list : new ArrayList[]{Glob_Sticker.List1, Glob_Sticker.List2, Glob_Sticker.List3,
                Glob_Sticker.List4, Glob_Sticker.List5, Glob_Sticker.List6, Glob_Sticker.List7, Glob_Sticker.List8,
                Glob_Sticker.List9, Glob_Sticker.List10, Glob_Sticker.List11, Glob_Sticker.List12}) {
            if (!list.isEmpty()) {
                groups.add(list);
                groupIcons.add(list.get(0));
            }
        }

        // The first non-empty group is shown at start; if all twelve lists are empty,
        // groups.get(0) throws here.
        Glob_Sticker.setStickers(groups.get(0));
        GridView gridView = (GridView) findViewById(R.id.gvSticker);
        stickerAdapter = new MultipleStickerAdapter(this, Glob_Sticker.stickerList);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the group now loaded into the grid, so the model toggled is the
                // one the adapter draws.
                toggle(Glob_Sticker.stickerList.get(position));
            }
        });

        HorizontalListView groupList = (HorizontalListView) findViewById(R.id.hlvStickerGroup);
        groupAdapter = new HLCollageAdpter(this, groupIcons);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupAdapter.background(position);
                groupAdapter.notifyDataSetChanged();
                // groups shares the strip's order, so the tapped icon's position picks its own
                // list.
                Glob_Sticker.setStickers(groups.get(position));
                stickerAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.ivStickerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivStickerDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Flips the flag on the grid's model and mirrors the change in SelectedSticker. Selecting adds
     * a new StickerModel holding the id; unselecting removes every entry with that id.
     */
    private void toggle(StickerModel sticker) {
        sticker.setSelected(!sticker.isSelected());
        if (sticker.isSelected()) {
            Glob_Sticker.SelectedSticker.add(new StickerModel(sticker.getStickerId(), true));
        } else {
            // The walk runs from the end so a removal never shifts an entry not yet checked: with
            // ids [5, 7, 5], unselecting 5 removes index 2, then index 0, leaving [7].
            for (int i = Glob_Sticker.SelectedSticker.size() - 1; i >= 0; i--) {
                if (Glob_Sticker.SelectedSticker.get(i).getStickerId() == sticker.getStickerId()) {
                    Glob_Sticker.SelectedSticker.remove(i);
                }
            }
        }
        // Redraws the grid so the tapped cell shows its new selected state.
        stickerAdapter.notifyDataSetChanged();
    }
}

/*
 * Fills one pager tab with a grid of sticker thumbnails, using the tab index from the fragment
 * arguments to pick a numbered range of drawable names. fillSticker sets the range, and
 * fetchSticker builds "s" + number names off the UI thread and then attaches a new StickerAdapter.
 * A tap toggles the selected flag of the matching shared sticker entry and changes the shared
 * MainActivity.stickerValue count, which is capped at 10. When the host is PhotoOverlayActivity,
 * the new count is passed to it. The adapter colors each cell by that flag and loads the drawable
 * by its name through Glide.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab page of sticker thumbnails. Selection state lives on the shared
 * MainActivity.stickerArrayList, not in this fragment.
 */
public class Fragment_Sticker extends Fragment {

    /**
     * Inclusive bounds of the sticker numbers for the current tab. fillSticker writes them and
     * fetchSticker reads them on its background thread.
     */
    int endPos=0;
    int start_pos=0;
    /**
     * Holds the names for the current tab, such as "s1". The adapter is given this same list
     * object, so clearing it also empties the grid's data.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    GridView gridView;
    ArrayList<String> selectedStrings;
    StickerAdapter stickerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bland_fragment_sticker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tab index from the FragmentPagerItem arguments decides which sticker range this page
        // shows.
        int tabPosition = FragmentPagerItem.getPosition(getArguments());

        gridView = (GridView) view.findViewById(R.id.gridView);

        fillSticker(tabPosition);
        selectedStrings = new ArrayList<>();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Looks for the shared entry whose name equals the tapped name. A name with no
                // shared entry changes nothing. Both branches return after the first match, so
                // later entries with the same name are never touched.
                for (int i = 0; i < MainActivity.stickerArrayList.size(); i++) {
                    if (MainActivity.stickerArrayList.get(i).getName().equals(stringArrayList.get(position))) {

                        if (MainActivity.stickerArrayList.get(i).isSelected()) {
                            MainActivity.stickerArrayList.get(i).setSelected(false);
                            // Deselecting is always allowed and lowers the shared count by one,
                            // for example from 10 to 9, which opens room for another selection.
                            MainActivity.stickerValue = MainActivity.stickerValue - 1;

                            if (getActivity() instanceof PhotoOverlayActivity) {

                                ((PhotoOverlayActivity)getActivity()).stickerCounting(String.valueOf(MainActivity.stickerValue));
                            }
                            stickerAdapter.notifyDataSetChanged();
                            return;

                        } else {


                            // With 10 already selected, a new pick only shows the toast and leaves
                            // the flags and the count as they are.
                            if (MainActivity.stickerValue == 10) {
                                Toast.makeText(getActivity(), "Can't select more than " + 10 + " sticker.", Toast.LENGTH_SHORT).show();

                            } else {
                                MainActivity.stickerArrayList.get(i).setSelected(true);
                                MainActivity.stickerValue = MainActivity.stickerValue + 1;
                                if (getActivity() instanceof PhotoOverlayActivity) {
                                    ((PhotoOverlayActivity)getActivity()).stickerCounting(String.valueOf(MainActivity.stickerValue));
                                }
                                stickerAdapter.notifyDataSetChanged();
                            }
                            return;

                        }


                    }
                }

            }
        });

    }

    /**
     * Maps tabs 0 to 9 to inclusive number ranges; for example, tab 2 gives s61 through s88, which
     * is 28 names. Numbers 89 and 90 fall in no tab. Any other tab keeps the previous bounds, so
     * on a first call they are 0 to 0 and yield the single name "s0".
     */
    public void fillSticker(int tab_no) {
        stringArrayList.clear();

        if (tab_no == 0) {
            start_pos = 1;
            endPos = 30;
        }
        if (tab_no == 1) {
            start_pos = 31;
            endPos = 60;
        }
        if (tab_no == 2) {
            start_pos = 61;
            endPos = 88;
        }
        if (tab_no == 3) {
            start_pos = 91;
            endPos = 129;
        }
        if (tab_no == 4) {
            start_pos = 130;
            endPos = 150;
        }
        if (tab_no == 5) {
            start_pos = 151;
            endPos = 175;
        }
        if (tab_no == 6) {
            start_pos = 176;
            endPos = 200;
        }
        if (tab_no == 7) {
            start_pos = 201;
            endPos = 229;
        }
        if (tab_no == 8) {
            start_pos = 230;
            endPos = 241;
        }
        if (tab_no == 9) {
            start_pos = 242;
            endPos = 259;
        }
        // Runs asynchronously, so stringArrayList and the adapter are only ready after
        // onPostExecute.
        new fetchSticker().execute();

    }

    public class fetchSticker extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The upper bound is inclusive; for example, tab 8 (230 to 241) adds 12 names.
                for (int i = start_pos; i <= endPos; i++) {
                    stringArrayList.add("s" + i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            // Clears the list again on the UI thread right before the background fill, so a repeat
            // fetch never appends to old names.
            stringArrayList.clear();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A new adapter is built for every fetch, wrapping the same shared list.
            stickerAdapter = new StickerAdapter(getActivity(), stringArrayList);
            gridView.setAdapter(stickerAdapter);
            super.onPostExecute(aVoid);
        }
    }

    public class StickerAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<String> stickers;
        Context contxt;
        List<Integer> selectedPositions = new ArrayList<>();

        public StickerAdapter(Context context, ArrayList<String> stringlist) {
            this.stickers = stringlist;
            inflater = LayoutInflater.from(context);
            contxt = context;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the sticker name.
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call and ignores convertView, so no views are
            // recycled.
            convertView = inflater.inflate(R.layout.bland_adapter_sticker, parent, false);

            MyViewHolder holder = new MyViewHolder();


            holder.imageView = (ImageView) convertView.findViewById(R.id.ivStickers);

            // The cell background comes from the selected flag of the shared entry with the same
            // name. A name with no shared entry gets no background and falls through to the plain
            // load below.
            for (int i = 0; i < MainActivity.stickerArrayList.size(); i++) {
                if (MainActivity.stickerArrayList.get(i).getName().equals(stickers.get(position))) {

                    if (MainActivity.stickerArrayList.get(i).isSelected()) {
                        holder.imageView.setBackgroundResource(R.color.Sticker_Selected_Color);
                    } else {
                        holder.imageView.setBackgroundResource(R.color.Sticker_BG_Color);
                    }

                    // getIdentifier resolves a name such as "s12" to a drawable resource id in the
                    // app package, and returns 0 when no such drawable exists.
                    Glide.with(getActivity())
                            .load((getResources().getIdentifier(stickers.get(position), "drawable", getActivity().getPackageName())))
                            .into(holder.imageView);

                    return convertView;
                }
            }

            Glide.with(getActivity()).load((getResources().getIdentifier(stickers.get(position), "drawable", getActivity().getPackageName()))).into(holder.imageView);

            return convertView;
        }

        private class MyViewHolder {
            ImageView imageView;
        }
    }
}
